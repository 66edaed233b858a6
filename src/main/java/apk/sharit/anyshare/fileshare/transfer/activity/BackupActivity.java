package apk.sharit.anyshare.fileshare.transfer.activity;

import android.os.Environment;

import apk.sharit.anyshare.fileshare.transfer.fmanager.utils.FileUtils;

import java.io.File;

/**
 * Where app backups go.
 */
public class BackupActivity {
    /** The folder BackupTask copies APKs into. */
    public static String backupPath = Environment.getExternalStorageDirectory() + File.separator
            + FileUtils.FOLDER_NAME + File.separator + "Backup";
}
