package apk.sharit.anyshare.fileshare.transfer.fmanager.utils;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import apk.sharit.anyshare.fileshare.transfer.activity.DetailsActivity;
import apk.sharit.anyshare.fileshare.transfer.fmanager.MediaItem;
import apk.sharit.anyshare.fileshare.transfer.fmanager.appsbackup.AppBackupItem;

/**
 * Opens DetailsActivity on one item. The other kind of item is cleared, since DetailsActivity
 * shows the file item over the app when both are set.
 */
public class FileDetailsPopup {

    public static void show(Context context, View anchor, MediaItem item, boolean textAttached) {
        ManagerLocator.getInstance().setBackupItem(null);
        ManagerLocator.getInstance().setMediaItem(item);
        context.startActivity(new Intent(context, DetailsActivity.class).putExtra("isTextAttached", textAttached));
    }

    public static void showDetails(Context context, View anchor, AppBackupItem item) {
        ManagerLocator.getInstance().setMediaItem(null);
        ManagerLocator.getInstance().setBackupItem(item);
        context.startActivity(new Intent(context, DetailsActivity.class));
    }
}
