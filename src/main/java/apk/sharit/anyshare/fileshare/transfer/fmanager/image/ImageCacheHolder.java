/*
 * Lazily creates one shared holder whose bitmapCache stays null until a caller assigns it.
 */
package apk.sharit.anyshare.fileshare.transfer.fmanager.image;

public class ImageCacheHolder {

	private static ImageCacheHolder instance;
	public ImageCache bitmapCache;
	
	public static ImageCacheHolder getInstance() {
		if(instance==null) {
			instance=new ImageCacheHolder();
		}
		return instance;
	}

}
