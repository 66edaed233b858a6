package apk.sharit.anyshare.fileshare.transfer;

import android.app.Application;
import android.util.DisplayMetrics;

import apk.sharit.anyshare.fileshare.transfer.fmanager.utils.Settings;

/**
 * Keeps the screen width for the grids and the settings the file browser reads.
 */
public class ShareNowApplication extends Application {
    public static int width;
    private Settings settings;

    @Override
    public void onCreate() {
        super.onCreate();
        width = getResources().getDisplayMetrics().widthPixels;
        settings = new Settings(this);
    }

    public Settings getSettings() {
        return settings;
    }

    /**
     * The screen metrics that the file rows size their icons and thumbnails with.
     */
    public DisplayMetrics getDisplaySettings() {
        return getResources().getDisplayMetrics();
    }
}
