/*
 * Keeps one instance per application context and builds AppBackupItem lists from the package
 * manager's installed applications, split into system and user apps. Icons become bitmaps only on
 * request, since that draws every app's drawable.
 */
package apk.sharit.anyshare.fileshare.transfer.fmanager.appsbackup;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the installed apps through the package manager.
 */
public class AppsManager {
    private static AppsManager instance;
    private final Context context;

    private AppsManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized AppsManager getInstance(Context context) {
        // A new instance replaces the cached one when that one was built from a different
        // application context.
        if (instance == null || instance.context != context.getApplicationContext())
            instance = new AppsManager(context);
        return instance;
    }

    /**
     * The system apps when system is true, the user apps otherwise, each with its APK path.
     */
    public List<AppBackupItem> getApps(boolean system, boolean withIcons) {
        PackageManager pm = context.getPackageManager();
        List<AppBackupItem> apps = new ArrayList<>();
        for (ApplicationInfo info : pm.getInstalledApplications(0)) {
            boolean isSystem = (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
            // System-flagged apps go only into system lists and the rest only into user lists;
            // apps with no source path are dropped, since that path is what a backup copies.
            if (isSystem != system || info.sourceDir == null)
                continue;
            Bitmap icon = withIcons ? toBitmap(pm.getApplicationIcon(info)) : null;
            apps.add(new AppBackupItem(String.valueOf(pm.getApplicationLabel(info)), info.packageName, info.sourceDir, icon));
        }
        return apps;
    }

    private static Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null)
            return ((BitmapDrawable) drawable).getBitmap();
        // A drawable with no intrinsic size reports -1, and createBitmap rejects sizes below 1, so
        // each side is kept at one pixel or more.
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }
}
