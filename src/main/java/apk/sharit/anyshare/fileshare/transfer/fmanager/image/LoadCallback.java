/*
 * Receives the list position and file path of a finished load.
 */
package apk.sharit.anyshare.fileshare.transfer.fmanager.image;

public interface LoadCallback {
	public void onLoaded(int position, String filePath);
}
