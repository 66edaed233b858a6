/*
 * Passes a file path unchanged through the background step, then on the main thread has Picasso
 * load that file into the ImageView, resized and center-cropped to a square with memory caching
 * turned off. A null path loads the placeholder resource through the same chain instead.
 */
package apk.sharit.anyshare.fileshare.transfer.fmanager.image;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.io.File;

public class PicassoLoadTask extends AsyncLoadTask {

	private ImageView imageView;
	private Context mContext;
	private int mWidth;
	private int mHeight;
	private int placeholderRes;

	public PicassoLoadTask(Context context, ImageView imageView, int width,
			int placeholder) {
		this.imageView = imageView;
		this.mContext = context;
		this.placeholderRes = placeholder;
		this.mWidth = width;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return extractPath((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		showImage((String) result);
	}

	protected String extractPath(String... paths) {
		return paths[0];
	}

	protected void showImage(String path) {
		// mHeight is never set elsewhere, so the output is square: width 120 gives a 120x120
		// image.
		if (mHeight == 0)
			mHeight = mWidth;
		if(path != null){
			// Cancels any earlier request for this view so a reused view cannot receive an older
			// file's image after this one.
			Picasso.with(mContext).cancelRequest(imageView);
			Picasso.with(mContext).load(new File(path))
				.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
				.resize(mWidth, mHeight).centerCrop().placeholder(placeholderRes)
				.into(imageView);
		} else {
			Picasso.with(mContext).load(placeholderRes)
			.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
			.resize(mWidth, mHeight).centerCrop().placeholder(placeholderRes)
			.into(imageView);
		}
	}

}
