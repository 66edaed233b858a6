/*
 * Adds to MediaListener a callback carrying keys alongside a list of item lists.
 */
package apk.sharit.anyshare.fileshare.transfer.fmanager;

import java.util.List;

public interface ExtendedMediaListener extends MediaListener {
	void onMediaGrouped(int type, List<String> keys, List<List<MediaItem>> items);
}
