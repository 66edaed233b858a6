/*
 * Holds one search-result grid cell and fills it from a MediaItem on each bind. The thumbnail
 * depends on media type: an application icon, taken from an installed app or read from an APK
 * file, or an asynchronous ThumbnailLoader or PicassoLoadTask run on AsyncLoadTask's pool. The
 * name shows for some types, and the check overlay shows when the hosting ReceivedFilesActivityNew
 * or SearchActivityNew reports the path as selected. Taps and long taps go back to SearchAdapter,
 * which turns the position into group and child indexes.
 */
package apk.sharit.anyshare.fileshare.transfer.fmanager.adapters;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import apk.sharit.anyshare.fileshare.transfer.R;
import apk.sharit.anyshare.fileshare.transfer.ShareNowApplication;
import apk.sharit.anyshare.fileshare.transfer.activity.ReceivedFilesActivityNew;
import apk.sharit.anyshare.fileshare.transfer.activity.SearchActivityNew;
import apk.sharit.anyshare.fileshare.transfer.fmanager.MediaItem;
import apk.sharit.anyshare.fileshare.transfer.fmanager.image.AsyncLoadTask;
import apk.sharit.anyshare.fileshare.transfer.fmanager.image.PicassoLoadTask;
import apk.sharit.anyshare.fileshare.transfer.fmanager.image.ThumbnailLoader;
import apk.sharit.anyshare.fileshare.transfer.fmanager.utils.FileUtils;

public class SearchItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

    CardView container;
    private ImageView thumbnailView;
    private TextView nameView;
    protected FrameLayout checkView;

    final SearchAdapter adapter;

    public SearchItemViewHolder(SearchAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        this.container = view.findViewById(R.id.container);
        this.thumbnailView = view.findViewById(R.id.img_category);
        this.nameView = view.findViewById(R.id.txt_medianame);
        this.checkView = view.findViewById(R.id.checkTextViewFromMediaChooserGridItemRowView);

        this.itemView.setOnClickListener(this);
        this.itemView.setOnLongClickListener(this);

        // Both heights are set once to the adapter's column width, so every cell shares one height
        // whatever it shows.
        thumbnailView.getLayoutParams().height = adapter.columnWidth;
        checkView.getLayoutParams().height = adapter.columnWidth;
    }

    @Override
    public void onClick(View v) {
        this.adapter.onChildClicked(this);
    }

    @Override
    public boolean onLongClick(View view) {
        this.adapter.onChildLongClicked(this);
        // Returns false, so the long press is not consumed and the click also fires when the
        // finger lifts; one long press reaches both onChildLongClicked and onChildClicked.
        return false;
    }

    public void clearAnimation() {
        container.clearAnimation();
    }

    public void bindItem(MediaItem media,int child,int flatPosition){
        if (media.getMediaType() == 4) {

            // Pixels of inset on every side; the other branches reset it to 0, because recycled
            // holders would otherwise keep it.
            thumbnailView.setPadding(40, 40, 40, 40);

            // For an installed app the icon comes from its ApplicationInfo. Otherwise the package
            // is read from the APK at the media path, and so is its icon. Any failure clears the
            // image.
            if (media.getApplicationInfo() != null) {
                // If the adapter's PackageManager field is null, it is fetched from the context
                // and stored for later binds.
                if(adapter.packageManager==null){
                    adapter.packageManager = adapter.mContext.getPackageManager();
                }
                thumbnailView.setImageDrawable(adapter.packageManager.getApplicationIcon(media.getApplicationInfo()));
            } else {
                try {
                    // getPackageArchiveInfo gives null for a file it cannot parse; the next line
                    // then throws, and the catch clears the image.
                    PackageInfo packageInfo = adapter.mContext.getPackageManager().getPackageArchiveInfo(media.getPath(), PackageManager.GET_PERMISSIONS);
                    // Point the application info at the APK file so its icon is loaded from there
                    packageInfo.applicationInfo.sourceDir = media.getPath();
                    packageInfo.applicationInfo.publicSourceDir = media.getPath();
                    Drawable icon = adapter.mContext.getPackageManager().getApplicationIcon(packageInfo.applicationInfo);

                    thumbnailView.setImageDrawable(icon);
                } catch (Exception e) {
                    thumbnailView.setImageBitmap(null);
                }
            }
        }else if (media.getMediaType() == 2) {
            //Image Thumbnail
            thumbnailView.setPadding(0, 0, 0, 0);
            // mContext must be an Activity for this cast. The target size is a third of the screen
            // width, not columnWidth, and flatPosition goes to the loader.
            new ThumbnailLoader((Activity) adapter.mContext, thumbnailView, false,ShareNowApplication.width / 3,flatPosition).executeOnExecutor(AsyncLoadTask.THREAD_POOL_EXECUTOR, new String[]{media.getPath()});
        }
        else{
            //Image Thumbnail
            thumbnailView.setPadding(0, 0, 0, 0);
            // Every other type goes through PicassoLoadTask with the media path and the type's
            // icon from FileUtils.
            new PicassoLoadTask(adapter.mContext, thumbnailView, ShareNowApplication.width  / 3, FileUtils.getMediaTypeIcon(media.getMediaType())).executeOnExecutor(AsyncLoadTask.THREAD_POOL_EXECUTOR, new String[]{media.getPath()});
        }

        // Types 1 and 2 hide the name and also clear it, so a recycled cell keeps no stale title.
        if(media.getMediaType() == 2 || media.getMediaType() == 1){
            nameView.setVisibility(View.GONE);
            nameView.setText("");
        }else{
            nameView.setVisibility(View.VISIBLE);
            nameView.setText(media.getTitle());
        }

        //check
        if(adapter.mContext instanceof ReceivedFilesActivityNew && ((ReceivedFilesActivityNew)adapter.mContext).isSelectedPath(media.getPath())){
            // Only ReceivedFilesActivityNew and SearchActivityNew are asked about selection; any
            // other context falls to the last branch and hides the check.
            checkView.setVisibility(View.VISIBLE);
        }else if(adapter.mContext instanceof SearchActivityNew && ((SearchActivityNew)adapter.mContext).isSelectedPath(media.getPath())){
            checkView.setVisibility(View.VISIBLE);
        }else{
            checkView.setVisibility(View.GONE);
        }
    }

}
