package apk.sharit.anyshare.fileshare.transfer.fmanager.view;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * File thumbnails by path, within an eighth of the memory the VM may use, counted in KB.
 */
public class ThumbnailCache extends LruCache<String, Bitmap> {

	public ThumbnailCache() {
		super((int) (Runtime.getRuntime().maxMemory() / 1024 / 8));
	}

	@Override
	protected int sizeOf(String key, Bitmap value) {
		return value.getByteCount() / 1024;
	}
}
