/*
 * Hands a path from the background step to the main thread and there passes it to the process-wide
 * ImageCache for either a fragment or an activity. Each constructor sizes that cache at one eighth
 * of the app's memory class and builds it only when ImageCacheHolder has none yet, so the first
 * loader's width sets the thumbnail size for every later one.
 */
package apk.sharit.anyshare.fileshare.transfer.fmanager.image;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

/**
 * An AsyncLoadTask that loads video thumbnails into an ImageView through a
 * shared ImageCache.
 */
public class ThumbnailLoader extends AsyncLoadTask {

	private ImageView imageView;
	private int mWidth;
	public Fragment fragment;
	public Activity activity;
	/**
	 * When true, only a cached bitmap or the placeholder is shown and no thumbnail task is
	 * started.
	 */
	private boolean skipLoad;
	private int mPosition;
	/**
	 * Static and refreshed from the holder by every constructor, so all loaders share one cache.
	 */
	private static ImageCache sharedCache;

	public ThumbnailLoader(Fragment fragment, ImageView imageView,
			boolean displayOnly, int width, int position) {
		this.imageView = imageView;
		this.fragment = fragment;
		this.mWidth = width;
		this.skipLoad = displayOnly;
		this.mPosition = position;

		int memClass = ((ActivityManager) fragment.getActivity()
				.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();

		// Memory class is in megabytes, so a 64 MB class gives 1024*1024*64/8 = 8,388,608 bytes.
		int cacheSize = 1024 * 1024 * memClass / 8;

		ImageCacheHolder holder = ImageCacheHolder.getInstance();
		sharedCache = holder.bitmapCache;

		if (sharedCache == null) {
			sharedCache = new ImageCache(cacheSize, mWidth, mWidth);
			holder.bitmapCache = sharedCache;
		}

	}

	public ThumbnailLoader(Activity activity, ImageView imageView,
			boolean displayOnly, int width, int position) {
		this.imageView = imageView;
		this.activity = activity;
		this.mWidth = width;
		this.skipLoad = displayOnly;
		this.mPosition = position;

		int memClass = ((ActivityManager) activity
				.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
		int cacheSize = 1024 * 1024 * memClass / 8;

		ImageCacheHolder holder = ImageCacheHolder.getInstance();
		sharedCache = holder.bitmapCache;

		if (sharedCache == null) {
			sharedCache = new ImageCache(cacheSize, mWidth, mWidth);
			holder.bitmapCache = sharedCache;
		}

	}

	@Override
	protected Object doInBackground(Object[] params) {
		return extractPath((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		showImage((String) result);
	}

	/**
	 * Only the first path is used; executing with no arguments would throw
	 * ArrayIndexOutOfBoundsException.
	 */
	protected String extractPath(String... paths) {
		return paths[0];
	}

	// *************** Displaying the Loaded Image

	protected void showImage(String path) {
		// Each constructor sets only one of fragment or activity, so exactly one branch runs for a
		// constructed loader.
		if (fragment != null)
			sharedCache.loadImage(fragment, path, imageView, skipLoad,
					mPosition);
		else if (activity != null)
			sharedCache.loadImage(activity, path, imageView, skipLoad,
					mPosition);
		
	}

}
