package apk.sharit.anyshare.fileshare.transfer.fmanager.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;

import java.io.File;
import java.util.Comparator;

/**
 * The file browser's settings, kept in the default shared preferences.
 */
public class Settings {
    private static final String DEFAULT_DIRECTORY = "default_directory";
    private static final String VIEW_MODE = "view_mode";
    private final SharedPreferences prefs;

    public Settings(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * The folder the file browser opens at: the one last chosen, else external storage.
     */
    public File getDefaultDirectory() {
        return new File(prefs.getString(DEFAULT_DIRECTORY, Environment.getExternalStorageDirectory().getAbsolutePath()));
    }

    public void setDefaultDirectory(String path) {
        prefs.edit().putString(DEFAULT_DIRECTORY, path).apply();
    }

    /**
     * Folders before files, then by name ignoring case.
     */
    public Comparator<File> getSortComparator() {
        return new Comparator<File>() {
            @Override
            public int compare(File lhs, File rhs) {
                if (lhs.isDirectory() != rhs.isDirectory())
                    return lhs.isDirectory() ? -1 : 1;
                return lhs.getName().compareToIgnoreCase(rhs.getName());
            }
        };
    }

    /**
     * 0 shows thumbnails in media folders, 1 in every folder, any other value a plain list.
     */
    public int getViewMode() {
        return prefs.getInt(VIEW_MODE, 0);
    }
}
