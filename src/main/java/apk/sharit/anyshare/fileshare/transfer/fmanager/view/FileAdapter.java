/*
 * Binds each File of the given list to a folder row, and inflates a row only when no recycled row
 * is passed in. Each bind sets the name and a details line, which holds the item count or size
 * followed by the modified date. It also sets an icon through bindIcon, which subclasses may
 * override, and shows a check mark only for files in the selected set.
 */
package apk.sharit.anyshare.fileshare.transfer.fmanager.view;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import apk.sharit.anyshare.fileshare.transfer.R;
import apk.sharit.anyshare.fileshare.transfer.fmanager.DateSorter;
import apk.sharit.anyshare.fileshare.transfer.fmanager.utils.FileUtils;
import apk.sharit.anyshare.fileshare.transfer.fmanager.utils.IntentUtils;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * Rows of a folder: icon, name, details (item count or size, and date) and a check mark on the
 * selected files.
 */
public class FileAdapter extends BaseAdapter {
	protected final Context context;
	protected final DisplayMetrics displayMetrics;
	private final List<File> files;
	/**
	 * Starts as an empty set, so getView can call contains before any selection is given.
	 * setSelectedFiles stores the caller's set itself, so later changes to that set show on the
	 * next bind.
	 */
	private Set<File> selectedFiles = Collections.emptySet();
	private FileListener listener;
	/**
	 * Optional: when it is null, new rows keep the fonts of the layout.
	 */
	private TypefaceApplier fontApplier;

	public FileAdapter(Context context, List<File> files, DisplayMetrics displayMetrics) {
		this.context = context;
		this.files = files;
		this.displayMetrics = displayMetrics;
	}

	public void setSelectedFiles(Set<File> selectedFiles) {
		this.selectedFiles = selectedFiles;
	}

	public void setListener(FileListener listener) {
		this.listener = listener;
	}

	public void setFontApplier(TypefaceApplier fontApplier) {
		this.fontApplier = fontApplier;
	}

	@Override
	public int getCount() {
		return files.size();
	}

	@Override
	public File getItem(int position) {
		return files.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.fmanager_file_row, parent, false);
			// The finder is kept on the row as its tag, so a recycled row skips both the inflate
			// and the font pass, which only fresh rows get.
			convertView.setTag(new ViewFinder(convertView));
			if (fontApplier != null)
				fontApplier.applyTo(convertView);
		}
		ViewFinder finder = (ViewFinder) convertView.getTag();
		final File file = getItem(position);
		((TextView) finder.findView(R.id.txt_name)).setText(file.getName());
		((TextView) finder.findView(R.id.txt_details)).setText(getDetails(file));
		bindIcon(finder.findView(R.id.imgFileIcon), file);
		View check = finder.findView(R.id.img_check);
		check.setVisibility(selectedFiles.contains(file) ? View.VISIBLE : View.GONE);
		return convertView;
	}

	protected void bindIcon(ImageView icon, File file) {
		icon.setImageResource(file.isDirectory() ? R.drawable.fmanager_ic_folder
				: FileUtils.getMediaTypeIcon(DateSorter.getMediaType(IntentUtils.getMimeType(file))));
	}

	private String getDetails(File file) {
		String date = FileUtils.formatDate(file.lastModified());
		if (file.isDirectory()) {
			String[] children = file.list();
			// list gives null when the folder can't be read, and that counts as 0 items instead of
			// failing. The count both picks the plural form and fills in the number.
			int count = children == null ? 0 : children.length;
			return context.getResources().getQuantityString(R.plurals.item_count, count, count) + ", " + date;
		}
		return FileUtils.formatFileSize(file) + ", " + date;
	}
}
