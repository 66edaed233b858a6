/*
 * Extracts one video thumbnail per path: onPreExecute marks the path pending in the owning
 * ImageCache, doInBackground grabs a frame, scales it to a square and caches it, and onPostExecute
 * clears the mark and refreshes whichever target was given. The constructor used decides which one
 * of the three adapters or the ImageView is set; setPosition must be called before execute so the
 * right item is refreshed.
 */
package apk.sharit.anyshare.fileshare.transfer.fmanager.image;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.widget.ImageView;

import apk.sharit.anyshare.fileshare.transfer.fmanager.adapters.BucketAdapter;
import apk.sharit.anyshare.fileshare.transfer.fmanager.adapters.MediaAdapter2;
import apk.sharit.anyshare.fileshare.transfer.fmanager.adapters.SearchAdapter;

/**
 * Loads a thumbnail image for a given local path on a background thread. Also
 * maintains a list of paths that have pending thumbnail requests running to
 * prevent flooding the background thread.
 */
class ThumbnailTask extends AsyncTask<Void, Void, Bitmap> {

	final ImageCache owner;
	private String path;
	private MediaAdapter2 listAdapter;
	private BucketAdapter bucketAdapter;
	private ImageView imageView;
	private int mPosition;
	private SearchAdapter gridAdapter;


	public ThumbnailTask(ImageCache owner, String path,
			MediaAdapter2 mediaAdapter) {
		super();
		this.owner = owner;
		this.listAdapter = mediaAdapter;
		this.path = path;
	}

	public ThumbnailTask(ImageCache owner, String path, BucketAdapter adapter) {
		super();
		this.owner = owner;
		this.bucketAdapter = adapter;
		this.path = path;
	}

	
	public ThumbnailTask(ImageCache owner, String path, SearchAdapter adapter) {
		super();
		this.owner = owner;
		this.gridAdapter = adapter;
		this.path = path;
	}
	
	public ThumbnailTask(ImageCache owner, String path, ImageView imageView) {
		super();
		this.owner = owner;
		this.imageView = imageView;
		this.path = path;
	}
	
	public void setPosition(int position) {
		mPosition = position;
	}

	@Override
	protected void onPreExecute() {
		owner.pendingPaths.add(path);
	}

	protected Bitmap createThumbnail(Void... args) {
		Bitmap thumb = null;
		try {
			// Returns null when no frame can be read, which leaves the view on its placeholder.
			thumb = ThumbnailUtils.createVideoThumbnail(path,
					MediaStore.Images.Thumbnails.FULL_SCREEN_KIND);
			if (thumb != null) {
				// Both sides use mMaxWidth, so aspect ratio is not kept: a 1920x1080 frame with
				// width 200 becomes 200x200.
				thumb = Bitmap.createScaledBitmap(thumb, owner.mMaxWidth,
						owner.mMaxWidth, false);
				// Runs on the background thread; android.util.LruCache synchronizes its own get
				// and put.
				owner.cacheBitmap(path, thumb);
			}

		} catch (Exception e) {
			// Any failure yields null, so no refresh happens but the pending mark is still cleared
			// afterwards.
			e.printStackTrace();
			thumb = null;
		}
		return thumb;
	}

	@Override
	protected Bitmap doInBackground(Void... voids) {
		return createThumbnail(voids);
	}

	@Override
	protected void onPostExecute(Bitmap thumbnail) {
		deliverThumbnail(thumbnail);
	}

	protected void deliverThumbnail(Bitmap thumbnail) {
		// Cleared before the null check so a failed path can be retried by a later loadImage call.
		owner.pendingPaths.remove(path);
		if (thumbnail != null) {
			if (listAdapter != null) {
				listAdapter.notifyItemChanged(mPosition);
			} else if (bucketAdapter != null) {
				bucketAdapter.notifyItemChanged(mPosition);
			} else if (gridAdapter != null) {
				gridAdapter.notifyItemChanged(mPosition);
			} else if (mPosition == -1) { // Details
				imageView.setImageBitmap(thumbnail);
			}
		}
	}
}
