/*
 * Takes the caller's list as its single parameter. onPreExecute shows the dialog, doInBackground
 * copies each APK on a worker thread, and onPostExecute dismisses the dialog and passes the copies
 * to the callback on the UI thread.
 */
package apk.sharit.anyshare.fileshare.transfer.fmanager.appsbackup;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import apk.sharit.anyshare.fileshare.transfer.activity.BackupActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Copies the APK of each given app into BackupActivity.backupPath as "name.apk" and reports the
 * copies. An app whose APK cannot be read is left out of the result.
 */
public class BackupTask extends AsyncTask<List<AppBackupItem>, Void, List<AppBackupItem>> {
    private final BackupCallback callback;
    private final ProgressDialog dialog;

    public BackupTask(BackupCallback callback, Context context) {
        this.callback = callback;
        // The dialog is made from the caller's context here, so setMessage can set its text before
        // the task runs.
        this.dialog = new ProgressDialog(context);
    }

    public void setMessage(String message) {
        dialog.setMessage(message);
    }

    @Override
    protected void onPreExecute() {
        dialog.show();
    }

    @Override
    protected List<AppBackupItem> doInBackground(List<AppBackupItem>... lists) {
        List<AppBackupItem> copies = new ArrayList<>();
        File folder = new File(BackupActivity.backupPath);
        // If the folder cannot be made, every copy below throws and the result is empty.
        folder.mkdirs();
        // Iterates over a copy of the list, so changes the caller makes during the run do not
        // affect this loop.
        for (AppBackupItem item : new ArrayList<>(lists[0])) {
            // Named by app name, so a file already there under that name is overwritten.
            File copy = new File(folder, item.getAppName() + ".apk");
            try {
                copyFile(new File(item.getPath()), copy);
                // The copy keeps the name, package and icon but points at the new file.
                copies.add(new AppBackupItem(item.getAppName(), item.getPackageName(), copy.getAbsolutePath(), item.getIconBitmap()));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return copies;
    }

    @Override
    protected void onPostExecute(List<AppBackupItem> copies) {
        if (dialog.isShowing())
            dialog.dismiss();
        callback.onBackupCompleted(copies);
    }

    private static void copyFile(File from, File to) throws IOException {
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int read;
            // read returns -1 at end of file, which ends the loop; the try-with-resources block
            // closes both streams, even on failure.
            while ((read = in.read(buffer)) > 0)
                out.write(buffer, 0, read);
        }
    }
}
