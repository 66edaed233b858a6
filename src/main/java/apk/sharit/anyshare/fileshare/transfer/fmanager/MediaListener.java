/*
 * Callback that receives loaded media items with a type, a path and a folder item list.
 */
package apk.sharit.anyshare.fileshare.transfer.fmanager;

import java.util.List;

public interface MediaListener {

	void onMediaLoaded(int type, List<MediaItem> items, String path, List<MediaItem> folder);

}
