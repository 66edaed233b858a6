package apk.sharit.anyshare.fileshare.transfer;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import apk.sharit.anyshare.fileshare.transfer.activity.BackupActivity;
import apk.sharit.anyshare.fileshare.transfer.activity.MainActivity;
import apk.sharit.anyshare.fileshare.transfer.activity.SendActivity;
import apk.sharit.anyshare.fileshare.transfer.fmanager.utils.FileUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import mediastore.MediaStoreProvider;

/**
 * The host's part for the tests: the media store stand-in, files on external storage, and running
 * the app's background work to its end. MIME types come from the platform's own table.
 */
public final class TestSupport {
    public static final long DAY = 24L * 60 * 60 * 1000;
    /** Noon of a fixed day, so that files a whole number of days apart fall on distinct days. */
    public static final long NOON = 1_765_886_400_000L;

    private TestSupport() {
    }

    /**
     * Background tasks run on the main thread, so settle() sees them through.
     */
    public static void setUpHost() {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        String root = Environment.getExternalStorageDirectory().getAbsolutePath();
        SendActivity.storageDirectory = root + File.separator + FileUtils.FOLDER_NAME;
        BackupActivity.backupPath = SendActivity.storageDirectory + File.separator + "Backup";
        MainActivity.pinLockDue = false;
    }

    /**
     * A file under external storage with the given size, modified daysAgo days before NOON.
     */
    public static File file(String path, int size, int daysAgo) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        file.setLastModified(NOON - daysAgo * DAY);
        return file;
    }

    /**
     * Runs the main looper and the app's thread pools until nothing is left to do.
     */
    public static void settle() {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Taps the middle of view as a finger would, through parent's touch handling, and lets the
     * tap's delayed work run.
     */
    public static void tap(ViewGroup parent, View view) {
        press(parent, view, 0);
    }

    /**
     * As tap, with the finger held down for holdMillis before it is lifted.
     */
    public static void press(ViewGroup parent, View view, long holdMillis) {
        Rect bounds = new Rect();
        view.getDrawingRect(bounds);
        parent.offsetDescendantRectToMyCoords(view, bounds);
        long now = SystemClock.uptimeMillis();
        parent.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, bounds.centerX(), bounds.centerY(), 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(holdMillis));
        parent.dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, bounds.centerX(), bounds.centerY(), 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        settle();
    }

    /**
     * The texts of the TextViews shown under root, in tree order.
     */
    public static List<String> shownTexts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView && view.isShown())
            texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), texts);
    }

    /**
     * Lays the list out at full size, so that every row has a view.
     */
    public static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list;
    }

    public static View row(RecyclerView list, int position) {
        return laidOut(list).findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * The items of the dialog shown last.
     */
    public static List<String> dialogItems() {
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        List<String> items = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            items.add(list.getAdapter().getItem(i).toString());
        return items;
    }

    public static void chooseDialogItem(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, which, which);
        settle();
    }

    /**
     * The queries saved in the recent search suggestions.
     */
    public static List<String> recentQueries() {
        List<String> queries = new ArrayList<>();
        Uri uri = Uri.parse("content://apk.sharit.anyshare.fileshare.transfer.MySuggestionProvider/suggestions");
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(uri, null, null, null, null)) {
            while (cursor.moveToNext())
                queries.add(cursor.getString(cursor.getColumnIndex("query")));
        }
        return queries;
    }

    /**
     * Waits up to five seconds for the suggestions' own thread to save that many queries.
     */
    public static List<String> awaitRecentQueries(int count) throws InterruptedException {
        for (int i = 0; i < 500 && recentQueries().size() < count; i++)
            Thread.sleep(10);
        return recentQueries();
    }

    /**
     * The day header of files modified daysAgo days before NOON.
     */
    public static String dayTitle(int daysAgo) {
        return FileUtils.formatDate(NOON - daysAgo * DAY);
    }

    /**
     * Installs an app whose APK, with these bytes, lies in the app's own files.
     */
    public static File installApp(String packageName, String label, boolean system, byte[] apkBytes) throws IOException {
        File apk = new File(RuntimeEnvironment.getApplication().getFilesDir(), packageName + ".apk");
        java.nio.file.Files.write(apk.toPath(), apkBytes);
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.sourceDir = apk.getAbsolutePath();
        info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        return apk;
    }
}
