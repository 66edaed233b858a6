/*
 * Shows a full-screen detail view for one item taken from ManagerLocator, either an app backup or
 * a media file, using one shared image, title and details text. onCreate reads both items and runs
 * loadBackupPreview and then loadFilePreview, and each of them does nothing when its item is null.
 * If both items are set, the file preview runs second, so its title and details replace the backup
 * ones. The "isTextAttached" extra decides whether the file name goes in the title or in the
 * details text. Tapping the root layout closes the screen.
 */
package apk.sharit.anyshare.fileshare.transfer.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import apk.sharit.anyshare.fileshare.transfer.R;
import apk.sharit.anyshare.fileshare.transfer.fmanager.MediaItem;
import apk.sharit.anyshare.fileshare.transfer.fmanager.appsbackup.AppBackupItem;
import apk.sharit.anyshare.fileshare.transfer.fmanager.image.AsyncLoadTask;
import apk.sharit.anyshare.fileshare.transfer.fmanager.image.PicassoLoadTask;
import apk.sharit.anyshare.fileshare.transfer.fmanager.image.ThumbnailLoader;
import apk.sharit.anyshare.fileshare.transfer.fmanager.utils.FileUtils;
import apk.sharit.anyshare.fileshare.transfer.fmanager.utils.ManagerLocator;

import com.app.share.activity.BaseActivity;

import java.io.File;

public class DetailsActivity extends BaseActivity {

    private RelativeLayout rootLayout;
    public ImageView imageView;
    private TextView titleView;
    private TextView detailsView;
    /**
     * Both items come from ManagerLocator in onCreate, and either may be null, in which case its
     * preview is skipped.
     */
    private AppBackupItem backupItem;
    private MediaItem fileItem;
    private boolean textAttached;//when set, the file name is shown as the title instead of inside the details text

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        setContentView(R.layout.app_detail);
        backupItem = ManagerLocator.getInstance().getBackupItem();
        fileItem = ManagerLocator.getInstance().getMediaItem();
        textAttached = getIntent().getBooleanExtra("isTextAttached", false);
        rootLayout = findViewById(R.id.rootlayout);
        imageView = findViewById(R.id.image);
        titleView = findViewById(R.id.txt_title);
        detailsView = findViewById(R.id.txt_details);
        // A tap anywhere on the root layout closes the screen through onBackPressed.
        rootLayout.setOnClickListener(new CloseClickListener(this));
        // The backup preview runs first, so the file preview wins on any view both of them set.
        loadBackupPreview();
        loadFilePreview();
    }

    private void loadFilePreview() {
        if (fileItem != null) {
            // The media type code picks the loader: 4 sets the app icon at once, 1 loads the image
            // with a transparent placeholder, 3 loads the cover art with the type icon as
            // fallback, 2 builds a video thumbnail, and any other code falls to default.
            int type = fileItem.getMediaType();
            // Pixel height from resources, passed to each async loader as the target size.
            int imageHeight = getResources().getDimensionPixelSize(R.dimen.image_detail_height);
            switch (type) {
                case 4: // app
                    imageView.setImageDrawable(getPackageManager().getApplicationIcon(fileItem.getApplicationInfo()));
                    break;
                case 1: // image
                    new PicassoLoadTask(this, imageView, imageHeight, R.drawable.fm_transparent).executeOnExecutor(
                            AsyncLoadTask.THREAD_POOL_EXECUTOR, new String[]{fileItem.getPath()});
                    break;

                case 3: // audio
                    new PicassoLoadTask(this, imageView, imageHeight, FileUtils.getMediaTypeIcon(type)).executeOnExecutor(
                            AsyncLoadTask.THREAD_POOL_EXECUTOR, new String[]{fileItem.getCoverPath()});
                    break;

                case 2: // video
                    new ThumbnailLoader(this, imageView, false,
                            imageHeight, -1).executeOnExecutor(
                            AsyncLoadTask.THREAD_POOL_EXECUTOR, new String[]{fileItem.getPath()});
                    break;

                default:
                    // The one-element array holds null, so no path reaches the task and only the
                    // type icon is supplied.
                    new PicassoLoadTask(this, imageView, imageHeight, FileUtils.getMediaTypeIcon(type)).executeOnExecutor(
                            AsyncLoadTask.THREAD_POOL_EXECUTOR, new String[1]);
                    break;
            }
            if (textAttached) {
                // Keeps the text after the last "/", so "/sdcard/Music/a.mp3" gives "a.mp3". With
                // no slash, lastIndexOf returns -1, +1 gives 0, and the whole path is used.
                String name = fileItem.getPath().substring(fileItem.getPath().lastIndexOf("/") + 1);
                titleView.setText(name);
            } else {
                // With the title hidden, buildFileDetails puts the file name at the top of the
                // details text instead.
                titleView.setVisibility(View.GONE);
            }
            detailsView.setText(buildFileDetails(fileItem));
        }
    }

    private void loadBackupPreview() {
        if (backupItem != null) {
            // A cached icon bitmap is used first, and the APK is parsed only when none is present.
            Bitmap icon = backupItem.getIconBitmap();
            if (icon != null)
                imageView.setImageBitmap(icon);
            else {
                try {
                    // Read from the backup file, installed or not. A file that can't be read gives
                    // null, which is caught below and leaves the image empty.
                    PackageInfo info = getPackageManager().getPackageArchiveInfo(backupItem.getPath(),
                            PackageManager.GET_PERMISSIONS);

                    // getApplicationIcon loads resources from sourceDir, and archive-parsed info
                    // does not point at the file, so both source paths are set to the backup APK.
                    info.applicationInfo.sourceDir = backupItem.getPath();
                    info.applicationInfo.publicSourceDir = backupItem.getPath();
                    ((LinearLayout.LayoutParams) imageView.getLayoutParams()).height = 500;
                    imageView.setPadding(30, 30, 30, 30);
                    imageView.setImageDrawable(getPackageManager().getApplicationIcon(info.applicationInfo));
                } catch (Exception e) {
                    imageView.setImageBitmap(null);
                }
            }
            titleView.setText(backupItem.getAppName());
            detailsView.setText(buildBackupDetails(backupItem));
        }
    }

    /**
     * Builds "size" and "date" lines from string resources, with a blank line between them, using
     * the file on disk at the backup path.
     */
    private String buildBackupDetails(AppBackupItem item) {
        StringBuilder info = new StringBuilder();
        File file = new File(item.getPath());
        String size = FileUtils.formatFileSize(file);
        info.append(getString(R.string.size_s, size)).append("\n\n");
        info.append(getString(R.string.date_s, FileUtils.formatDate(file.lastModified()))).append("\n");
        return info.toString();
    }


    /**
     * Lists title (only when the name isn't already the title), size, path and modification date,
     * each block separated by a blank line.
     */
    private String buildFileDetails(MediaItem item) {
        StringBuilder info = new StringBuilder();
        File file = new File(item.getPath());
        String name = file.getName();
        if (!textAttached)
            info.append(getString(R.string.title_s, name)).append("\n\n");
        String size = FileUtils.formatFileSize(file);
        info.append(getString(R.string.size_s, size)).append("\n\n");
        info.append(getString(R.string.path_s, item.getPath())).append("\n\n");
        info.append(getString(R.string.date_s, FileUtils.formatDate(file.lastModified()))).append("\n");
        return info.toString();
    }

    /**
     * A static nested class that holds an explicit activity reference and calls its onBackPressed
     * on any click.
     */
    static class CloseClickListener implements View.OnClickListener {

        CloseClickListener(DetailsActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            activity.onBackPressed();
        }

        final DetailsActivity activity;
    }
}
