/*
 * Keeps video thumbnails in a size-bounded LRU map keyed by file path, and for each loadImage call
 * either shows the cached bitmap at once or shows a placeholder and starts a ThumbnailTask. The
 * task marks its path in pendingPaths before running, stores the scaled bitmap through
 * cacheBitmap, clears the mark, then refreshes the adapter or view it was given, so the next
 * loadImage for that path finds the bitmap. Only the fragment and activity kinds checked by
 * instanceof start tasks; any other caller just gets the placeholder.
 */
package apk.sharit.anyshare.fileshare.transfer.fmanager.image;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.util.LruCache;
import android.widget.ImageView;

import apk.sharit.anyshare.fileshare.transfer.R;
import apk.sharit.anyshare.fileshare.transfer.activity.DetailsActivity;
import apk.sharit.anyshare.fileshare.transfer.activity.ReceivedFilesActivityNew;
import apk.sharit.anyshare.fileshare.transfer.activity.SearchActivityNew;
import apk.sharit.anyshare.fileshare.transfer.fragments.FileListFragment2;
import apk.sharit.anyshare.fileshare.transfer.fragments.VideoBucketFragment;

import java.util.ArrayList;

public class ImageCache {

	/**
	 * Values are counted in bytes through sizeOf, so the constructor's size is a byte budget
	 * rather than an entry count.
	 */
	private LruCache<String, Bitmap> bitmapCache;
	/**
	 * Paths with a task started but not yet delivered; tasks add and remove them in onPreExecute
	 * and onPostExecute, which AsyncTask runs on the main thread.
	 */
	ArrayList<String> pendingPaths;
	/**
	 * Side length of the square every thumbnail is scaled to by ThumbnailTask.
	 */
	int mMaxWidth;

	public ImageCache(int size, int maxWidth, int maxHeight) {
		mMaxWidth = maxWidth;

		bitmapCache = new LruCache<String, Bitmap>(size) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return bitmapSize(key, value);
			}

			protected int bitmapSize(String key, Bitmap value) {
				// Assumes 4 bytes per pixel, so a 200x200 thumbnail counts 160,000 bytes toward
				// the budget.
				return value.getHeight() * value.getWidth() * 4;
			}
		};
		pendingPaths = new ArrayList<String>();
	}

	final void cacheBitmap(String key, Bitmap value) {
		// A path already cached keeps its first bitmap; a later one for the same key is dropped
		// instead of replacing it.
		if (getCached(key) == null) {
			bitmapCache.put(key, value);
		}
	}

	private Bitmap getCached(String path) {
		return bitmapCache.get(path);
	}

	public void loadImage(Fragment fragment, String path, ImageView target,
			boolean displayOnly, int position) {
		Bitmap result = getCached(path);
		if (result != null) {
			// we have a cached version, so deliver
			target.setImageBitmap(result);
		} else {
			// The placeholder is set before any task starts so a reused view never keeps showing
			// another path's bitmap while loading.
			target.setImageResource(R.drawable.fmanager_ic_cat_video);

			// displayOnly means show only what is cached; the pending check stops a second task
			// for a path whose first has not delivered yet.
			if (!displayOnly && !pendingPaths.contains(path)) {
				if (fragment instanceof FileListFragment2) {
					ThumbnailTask task = new ThumbnailTask(this, path,
							((FileListFragment2) fragment).getAdapter());
					task.setPosition(position);
					task.execute();
				} else if (fragment instanceof VideoBucketFragment) {
					ThumbnailTask task = new ThumbnailTask(this, path,
							((VideoBucketFragment) fragment).getAdapter());
					task.setPosition(position);
					task.execute();
				}
			}
		}
	}

	public void loadImage(Activity activity, String path, ImageView target,
			boolean displayOnly, int position) {
		Bitmap result = getCached(path);
		if (result != null) {
			// we have a cached version, so deliver
			target.setImageBitmap(result);
		} else {
			target.setImageResource(R.drawable.fmanager_ic_cat_video);

			if (!displayOnly && !pendingPaths.contains(path)) {
				if (activity instanceof SearchActivityNew) {
					ThumbnailTask task = new ThumbnailTask(this, path,
							((SearchActivityNew) activity)
									.getAdapter());
					task.setPosition(position);
					task.execute();
				} else if (activity instanceof ReceivedFilesActivityNew) {
					ThumbnailTask task = new ThumbnailTask(
							this,
							path,
							((ReceivedFilesActivityNew) activity).getAdapter());
					task.setPosition(position);
					task.execute();
				} else if (activity instanceof DetailsActivity) {
					// The details screen gets its ImageView directly instead of an adapter, and
					// ThumbnailTask sets it only when the position is -1.
					ThumbnailTask task = new ThumbnailTask(
							this,
							path,
							((DetailsActivity) activity).imageView);
					task.setPosition(position);
					task.execute();
				}

			}
		}
	}

}
