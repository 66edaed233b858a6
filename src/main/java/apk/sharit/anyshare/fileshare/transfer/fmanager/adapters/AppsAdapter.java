/*
 * Shows apps grouped under titles in a RecyclerView, pairing titles[i] with groups[i], so the two
 * lists must line up index for index. onCreateViewHolder builds a header or an app row by view
 * type, and bindGroupHolder and bindChildHolder fill them from the lists. Each app row shows the
 * APK's file size, an icon, the app name and a check overlay when SendActivity reports the item as
 * selected. Row taps come back through AppViewHolder and go out to the listeners set here as group
 * and child indexes.
 */
package apk.sharit.anyshare.fileshare.transfer.fmanager.adapters;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import apk.sharit.anyshare.fileshare.transfer.R;
import apk.sharit.anyshare.fileshare.transfer.activity.SendActivity;
import apk.sharit.anyshare.fileshare.transfer.fmanager.appsbackup.AppBackupItem;
import apk.sharit.anyshare.fileshare.transfer.fmanager.utils.FileUtils;
import apk.sharit.anyshare.fileshare.transfer.fmanager.utils.GroupedAdapter;

import java.io.File;
import java.util.List;

public class AppsAdapter extends GroupedAdapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<String> titles;
    private List<List<AppBackupItem>> groups;

    /**
     * Highest flat position that has played the entry animation; it starts at -1 so that position
     * 0 animates on the first bind.
     */
    private int lastAnimatedPosition = -1;

    private AppsItemClickListener itemClickListener;
    private AppsItemLongClickListener itemLongClickListener;

    public AppsAdapter(Context mContext, List<String> titles, List<List<AppBackupItem>> groups){
        this.titles = titles;
        this.groups = groups;
        this.mContext = mContext;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildCount(int group) {
        return groups.get(group).size();
    }

    /**
     * The holder must be an AppsHeaderHolder, and titles needs an entry for every group index, or
     * get throws.
     */
    @Override
    public void bindGroupHolder(RecyclerView.ViewHolder holder, int group) {
        ((AppsHeaderHolder)holder).titleView.setText(titles.get(group));
    }

    @Override
    public void bindChildHolder(RecyclerView.ViewHolder holder, int group, int child, int flatPosition) {
        // A null item skips every setter, so the recycled views keep the previous row's content;
        // only the animation at the end still runs.
        AppViewHolder appViewHolder = (AppViewHolder) holder;
        AppBackupItem appBackupItem = groups.get(group).get(child);
        if(appBackupItem!=null){
            try {
                // File.length() gives 0 for a missing file, so an APK that is gone shows a
                // formatted zero size instead of failing.
                appViewHolder.sizeView.setText(FileUtils.formatSize(new File(appBackupItem.getPath()).length()));

                // A bitmap already held by the item is used directly; the APK is parsed only when
                // there is none.
                Bitmap bitmap = appBackupItem.getIconBitmap();
                if(bitmap!=null){
                    appViewHolder.thumbnailView.setImageBitmap(bitmap);
                }else{
                    try {
                        // With no cached bitmap, the icon is read from the APK at getPath(),
                        // installed or not. A file that can't be read gives null, and the catch
                        // clears the thumbnail.
                        PackageInfo packageInfo = mContext.getPackageManager().getPackageArchiveInfo(appBackupItem.getPath(), PackageManager.GET_PERMISSIONS);
                        // Point the application info at the APK file so its icon is loaded from there
                        packageInfo.applicationInfo.sourceDir       = appBackupItem.getPath();
                        packageInfo.applicationInfo.publicSourceDir = appBackupItem.getPath();
                        Drawable icon = mContext.getPackageManager().getApplicationIcon(packageInfo.applicationInfo);

                        appViewHolder.thumbnailView.setImageDrawable(icon);
                    } catch (Exception e) {
                        appViewHolder.thumbnailView.setImageBitmap(null);
                    }
                }

                //Name
                appViewHolder.nameView.setText(appBackupItem.getAppName());

                // The selection key is "app:" + name + ":" + path, e.g.
                // "app:Notes:/sdcard/notes.apk", and isSelectedPath is asked about that exact
                // string. mContext has to be a SendActivity; otherwise the cast throws, and the
                // outer catch leaves the check overlay as the recycled row had it.
                if(((SendActivity) mContext).isSelectedPath("app:" + appBackupItem.getAppName() + ":"+appBackupItem.getPath())){
                    appViewHolder.checkView.setVisibility(View.VISIBLE);
                }else{
                    appViewHolder.checkView.setVisibility(View.GONE);
                }

            } catch (Exception e) {
                // Any failure above is only logged, so one bad item does not stop the list from
                // binding.
                e.printStackTrace();
            }
        }

        // Keyed on the flat position, so only rows beyond the highest one animated so far slide
        // in.
        animateItem(appViewHolder.container, flatPosition);
    }

    @Override
    public int getChildType(int group, int child, int flatPosition) {
        return super.getChildType(group, child, flatPosition);
    }

    public void setItemClickListener(AppsItemClickListener clickListener){
        this.itemClickListener = clickListener;
    }

    public void setItemLongClickListener(AppsItemLongClickListener longClickListener){
        this.itemLongClickListener = longClickListener;
    }

    /**
     * getAdapterPosition is read at tap time, so the indexes follow any moves since the row was
     * bound; getGroupChildPosition splits it into group at [0] and child at [1]. With no listener
     * set, the tap is dropped.
     */
    void onChildClicked(AppViewHolder appViewHolder) {
        if(itemClickListener!=null){
            int[] indexes = getGroupChildPosition(appViewHolder.getAdapterPosition());
            itemClickListener.onItemClick(appViewHolder.itemView, indexes[0], indexes[1], appViewHolder.getAdapterPosition(), appViewHolder.getItemId());
        }
    }

    /**
     * Same lookup as onChildClicked, for long presses; without a long-click listener nothing
     * happens.
     */
    final void onChildLongClicked(AppViewHolder appViewHolder) {
        if(itemLongClickListener!=null) {
            int[] indexes = getGroupChildPosition(appViewHolder.getAdapterPosition());
            itemLongClickListener.onItemLongClick(appViewHolder.itemView, indexes[0], indexes[1], appViewHolder.getAdapterPosition(), appViewHolder.getItemId());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;

        // Type -1 inflates an app row, while -2 and every other type inflate a header; the casts
        // in bindChildHolder and bindGroupHolder rely on child rows having type -1.
        switch (viewType) {
            case -2: {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.apps_fragment_header, parent, false);
                viewHolder = new AppsHeaderHolder(this, v);
                break;
            }
            case -1: {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.fmanager_appsrow, parent, false);
                viewHolder = new AppViewHolder(this, v);
                break;
            }
            default: {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.apps_fragment_header, parent, false);
                viewHolder = new AppsHeaderHolder(this, v);
                break;
            }
        }

        return viewHolder;
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);

        // Stops a running entry animation on a row leaving the screen, so the recycled view is not
        // reused mid-animation.
        if (holder instanceof AppViewHolder) {
            ((AppViewHolder) holder).clearAnimation();
        }
    }

    /**
     * Only positions past the mark slide in. Binding 0 to 5 sets the mark to 5; scrolling back to
     * 3 plays nothing, and 6 animates. The mark is never lowered.
     */
    private void animateItem(View view, int position) {
        if (position > lastAnimatedPosition) {
            Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.bottom_to_top);
            view.startAnimation(animation);
            lastAnimatedPosition = position;
        }
    }
}
