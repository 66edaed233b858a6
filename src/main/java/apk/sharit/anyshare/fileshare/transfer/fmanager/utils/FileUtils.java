package apk.sharit.anyshare.fileshare.transfer.fmanager.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.widget.Toast;

import apk.sharit.anyshare.fileshare.transfer.R;
import apk.sharit.anyshare.fileshare.transfer.fmanager.DateSorter;

import java.io.File;
import java.io.FileFilter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formatting, icons and file and app launching shared by the lists.
 */
public class FileUtils {
    /**
     * Folder under external storage that received files and backups go to.
     */
    public static final String FOLDER_NAME = "ShareNow";

    /**
     * Hides dot files.
     */
    public static final FileFilter fileFilter = new FileFilter() {
        @Override
        public boolean accept(File file) {
            return !file.getName().startsWith(".");
        }
    };

    /**
     * Ads are requested only with a network connection.
     */
    public static boolean canShowAds(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * A date in milliseconds as "16 Dec 2026".
     */
    public static String formatDate(long millis) {
        return new SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(new Date(millis));
    }

    public static String formatFileSize(File file) {
        return formatSize(file.length());
    }

    /**
     * Bytes in the largest unit that keeps the value at or above 1, e.g. 1536 gives "1.5 KB".
     */
    public static String formatSize(long size) {
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        double value = size;
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return unit == 0 ? size + " B" : String.format(Locale.US, "%.1f %s", value, units[unit]);
    }

    /**
     * Icon of a media type: 1 image, 2 video, 3 audio, 4 app, anything else a document.
     */
    public static int getMediaTypeIcon(int mediaType) {
        switch (mediaType) {
            case 1:
                return R.drawable.fmanager_ic_cat_image;
            case 2:
                return R.drawable.fmanager_ic_cat_video;
            case 3:
                return R.drawable.fmanager_ic_cat_music;
            case 4:
                return R.drawable.fmanager_ic_cat_app;
            default:
                return R.drawable.fmanager_ic_cat_document;
        }
    }

    /**
     * The folder's name, or its whole path for the file system root.
     */
    public static String getDisplayName(File file) {
        return file.getName().isEmpty() ? file.getAbsolutePath() : file.getName();
    }

    /**
     * True when the folder holds at least one image or video.
     */
    public static boolean isMediaFolder(File folder) {
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                int type = DateSorter.getMediaType(IntentUtils.getMimeType(file));
                if (type == 1 || type == 2)
                    return true;
            }
        }
        return false;
    }

    public static void launchApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null)
            context.startActivity(intent);
    }

    /**
     * Views the file with the given MIME type; a toast says so when no app can open it.
     */
    public static void openFile(Context context, String path, String mimeType) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), mimeType);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, context.getString(R.string.no_app_to_open), Toast.LENGTH_SHORT).show();
        }
    }
}
