/*
 * Image rows show a decoded, scaled-down copy of the picture instead of the type icon. Folders,
 * other types and images that fail to decode fall back to the parent's icon. Decoded bitmaps go
 * into the given cache under their absolute path, so later binds reuse them.
 */
package apk.sharit.anyshare.fileshare.transfer.fmanager.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import apk.sharit.anyshare.fileshare.transfer.fmanager.DateSorter;
import apk.sharit.anyshare.fileshare.transfer.fmanager.utils.IntentUtils;

import java.io.File;
import java.util.List;

/**
 * A FileAdapter whose image rows show the picture itself, scaled down to the icon size and kept
 * in the shared cache.
 */
public class ThumbnailFileAdapter extends FileAdapter {
	private final ThumbnailCache cache;

	public ThumbnailFileAdapter(Context context, List<File> files, ThumbnailCache cache, DisplayMetrics displayMetrics) {
		super(context, files, displayMetrics);
		this.cache = cache;
	}

	@Override
	protected void bindIcon(ImageView icon, File file) {
		Bitmap thumbnail = file.isFile() && DateSorter.getMediaType(IntentUtils.getMimeType(file)) == 1 ? getThumbnail(file) : null;
		if (thumbnail != null)
			icon.setImageBitmap(thumbnail);
		else
			super.bindIcon(icon, file);
	}

	private Bitmap getThumbnail(File file) {
		Bitmap thumbnail = cache.get(file.getAbsolutePath());
		if (thumbnail == null) {
			// The target edge is 48 dp in pixels, e.g. 96 at density 2.
			int size = Math.round(48 * displayMetrics.density);
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(file.getAbsolutePath(), options);
			// The first pass reads only the bounds. The sample size is the shorter side divided by
			// the target, and at least 1: a 1000x800 image at 96 px gives 8, so it decodes at
			// 125x100.
			options.inSampleSize = Math.max(1, Math.min(options.outWidth, options.outHeight) / size);
			options.inJustDecodeBounds = false;
			thumbnail = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
			if (thumbnail != null)
				cache.put(file.getAbsolutePath(), thumbnail);
		}
		return thumbnail;
	}
}
