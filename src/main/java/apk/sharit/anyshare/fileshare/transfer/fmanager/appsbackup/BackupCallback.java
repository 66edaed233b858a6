package apk.sharit.anyshare.fileshare.transfer.fmanager.appsbackup;

import java.util.List;

/**
 * Receives the copies a BackupTask made, on the UI thread.
 */
public interface BackupCallback {
    void onBackupCompleted(List<AppBackupItem> backupItems);
}
