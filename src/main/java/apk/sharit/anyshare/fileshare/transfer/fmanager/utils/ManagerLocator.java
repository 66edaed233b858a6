/*
 * Holds, for the whole process, the app backup entry or media entry that a details screen shows. A
 * caller sets the item before it opens that screen, and the screen reads the item back from the
 * same single instance.
 */
package apk.sharit.anyshare.fileshare.transfer.fmanager.utils;

import apk.sharit.anyshare.fileshare.transfer.fmanager.MediaItem;
import apk.sharit.anyshare.fileshare.transfer.fmanager.appsbackup.AppBackupItem;

/**
 * Holds the item the details screen shows.
 */
public class ManagerLocator {
    /**
     * Created when the class loads, so getInstance never returns null and needs no lazy setup.
     */
    private static final ManagerLocator instance = new ManagerLocator();
    private AppBackupItem backupItem;
    private MediaItem mediaItem;

    public static ManagerLocator getInstance() {
        return instance;
    }

    public AppBackupItem getBackupItem() {
        return backupItem;
    }

    public void setBackupItem(AppBackupItem backupItem) {
        this.backupItem = backupItem;
    }

    public MediaItem getMediaItem() {
        return mediaItem;
    }

    public void setMediaItem(MediaItem mediaItem) {
        this.mediaItem = mediaItem;
    }
}
