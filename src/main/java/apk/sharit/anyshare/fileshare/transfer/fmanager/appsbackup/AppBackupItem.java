package apk.sharit.anyshare.fileshare.transfer.fmanager.appsbackup;

import android.graphics.Bitmap;

/**
 * An installed app, or a backup copy of one: its name, package, APK file and icon (null when not
 * loaded).
 */
public class AppBackupItem {
    private final String appName;
    private final String packageName;
    private final String path;
    private final Bitmap iconBitmap;

    public AppBackupItem(String appName, String packageName, String path, Bitmap iconBitmap) {
        this.appName = appName;
        this.packageName = packageName;
        this.path = path;
        this.iconBitmap = iconBitmap;
    }

    public String getAppName() {
        return appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getPath() {
        return path;
    }

    public Bitmap getIconBitmap() {
        return iconBitmap;
    }
}
