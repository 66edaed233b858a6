/*
 * Binds MediaItem entries to grid cells, each showing a thumbnail, the file name and a check
 * overlay when the hosting SendActivity has the item's path selected. Cell size is a third of the
 * available width. Type 4 cells shrink by cellOffset and show the app icon from the item's
 * ApplicationInfo, while other types load an image or type icon through PicassoLoadTask on a
 * thread pool. MediaHolder forwards taps to the dispatch methods, and cells slide in the first
 * time each position is bound.
 */
package apk.sharit.anyshare.fileshare.transfer.fmanager.adapters;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import apk.sharit.anyshare.fileshare.transfer.R;
import apk.sharit.anyshare.fileshare.transfer.ShareNowApplication;
import apk.sharit.anyshare.fileshare.transfer.activity.SendActivity;
import apk.sharit.anyshare.fileshare.transfer.fmanager.MediaItem;
import apk.sharit.anyshare.fileshare.transfer.fmanager.image.AsyncLoadTask;
import apk.sharit.anyshare.fileshare.transfer.fmanager.image.PicassoLoadTask;
import apk.sharit.anyshare.fileshare.transfer.fmanager.utils.FileUtils;

import java.util.ArrayList;
import java.util.List;

public class MediaAdapter extends RecyclerView.Adapter<MediaHolder>{

    private AdapterView.OnItemClickListener itemClickListener;
    private AdapterView.OnItemLongClickListener itemLongClickListener;
    /**
     * Starts empty so a null context in the constructor leaves an adapter with zero items;
     * otherwise the given list is kept by reference.
     */
    private List<MediaItem> items=new ArrayList<>();
    private Context mContext;;
    private int cellOffset = 120;
    private int thumbnailSize;
    private PackageManager packageManager;
    private int lastAnimatedPosition = -1;

    /**
     * Read by MediaHolder when a holder is created, so set it before the grid builds holders;
     * existing holders keep their name visibility.
     */
    boolean showNames=true;
    public MediaAdapter(Context mcontext,List<MediaItem> itemList) {
        // With a null context, thumbnailSize stays 0 and packageManager stays null.
        if(mcontext!=null) {
            items = itemList;
            this.mContext = mcontext;
            packageManager = mcontext.getPackageManager();
            // Same third-of-width rule as BucketAdapter but with the fm_ dimensions; for example,
            // width 720, space 8 and padding 4 give (720 - 24) / 3 = 232.
            this.thumbnailSize = (ShareNowApplication.width -
                    ((mContext.getResources().getDimensionPixelSize(R.dimen.fm_grid_horizontalspace) * 2) +
                            (mContext.getResources().getDimensionPixelSize(R.dimen.fm_grid_padding) * 2))) / 3;
        }
    }
    public void setShowNames(boolean showNames)
    {
        this.showNames=showNames;
    }
    public void setItems(List<MediaItem> items)
    {
        this.items=items;
        notifyDataSetChanged();
    }

    @Override
    public MediaHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.fmanager_media_gridrow, parent, false);
        return new MediaHolder(this, itemView);
    }

    @Override
    public void onViewDetachedFromWindow(MediaHolder holder) {
        clearHolderAnimation(holder);
    }

    public void clearHolderAnimation(MediaHolder holder) {
        super.onViewDetachedFromWindow(holder);
        holder.clearAnimation();
    }

    @Override
    public void onBindViewHolder(MediaHolder holder, int position) {

        MediaItem item = items.get(position);

        // Media type 4 shows an app icon in a smaller cell
        if (item.getMediaType() == 4){
            // Sizes are written on every bind because holders are recycled across types; with
            // thumbnailSize 352, a type 4 cell is 352 - 120 = 232.
            holder.thumbnail.getLayoutParams().height = (thumbnailSize - cellOffset);
            holder.thumbnail.getLayoutParams().width = (thumbnailSize - cellOffset);

            // scaleForDensity returns 0 here, both because dp is 0 and because the type is 4, so
            // the overlay matches the thumbnail size.
            holder.checkOverlay.getLayoutParams().height = (thumbnailSize - cellOffset) - scaleForDensity(0, item.getMediaType());
            holder.checkOverlay.getLayoutParams().width = (thumbnailSize - cellOffset) - scaleForDensity(0, item.getMediaType());
        }else{
            holder.thumbnail.getLayoutParams().height = thumbnailSize;
            holder.thumbnail.getLayoutParams().width = thumbnailSize;

            holder.checkOverlay.getLayoutParams().height = thumbnailSize - scaleForDensity(0, item.getMediaType());
            holder.checkOverlay.getLayoutParams().width = thumbnailSize - scaleForDensity(0, item.getMediaType());
        }

        // mContext must be a SendActivity or this cast throws ClassCastException.
        if(((SendActivity)mContext).isSelectedPath(item.getPath()))
        {
            holder.checkOverlay.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.checkOverlay.setVisibility(View.GONE);
        }

        // The layout params cast requires the thumbnail to sit in a FrameLayout; CENTER gravity
        // keeps the smaller icon centred in the cell.
        if (item.getMediaType() == 4) {

            ((FrameLayout.LayoutParams) holder.thumbnail.getLayoutParams()).gravity = Gravity.CENTER;
            if (item.getApplicationInfo() != null) {
                holder.thumbnail.setImageDrawable(packageManager.getApplicationIcon(item.getApplicationInfo()));
            } else {
                // A transparent image replaces whatever a recycled cell showed before.
                holder.thumbnail.setImageResource(R.drawable.fm_transparent);
            }

        } else if (item.getMediaType() == 3) {
            // Type 3 loads from the cover path and type 1 from the item's own path; both pass the
            // type's icon from FileUtils.
            new PicassoLoadTask(mContext, holder.thumbnail, thumbnailSize, FileUtils.getMediaTypeIcon(item.getMediaType())).executeOnExecutor(AsyncLoadTask.THREAD_POOL_EXECUTOR, new String[]{items.get(position).getCoverPath()});
        } else if (item.getMediaType() == 1) {
            new PicassoLoadTask(mContext, holder.thumbnail, thumbnailSize, FileUtils.getMediaTypeIcon(item.getMediaType())).executeOnExecutor(AsyncLoadTask.THREAD_POOL_EXECUTOR, new String[]{items.get(position).getPath()});
        } else {
            // Other types pass a one-element array holding null, so no file path is given.
            new PicassoLoadTask(mContext, holder.thumbnail, thumbnailSize, FileUtils.getMediaTypeIcon(item.getMediaType())).executeOnExecutor(AsyncLoadTask.THREAD_POOL_EXECUTOR, new String[1]);
        }
        // Keeps the text after the last slash, so "/DCIM/a.jpg" gives "a.jpg"; with no slash,
        // lastIndexOf is -1 and the whole path is shown. The path must be non-null.
        holder.nameView.setText(items.get(position).getPath().substring(item.getPath().lastIndexOf("/") + 1));

        animateItem(holder.container,position);

    }

    public MediaItem getItem(int position) {
        return items.get(position);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
        itemLongClickListener = listener;
    }

    /**
     * Same contract as in BucketAdapter: the parent is null, and the position or id may be -1.
     */
    final void dispatchItemClick(MediaHolder holder) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(null, holder.itemView, holder.getAdapterPosition(), holder.getItemId());
        }
    }

    final void dispatchItemLongClick(MediaHolder holder) {
        if (itemLongClickListener != null) {
            itemLongClickListener.onItemLongClick(null, holder.itemView, holder.getAdapterPosition(), holder.getItemId());
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public int scaleForDensity(int dp, int mediaType) {
        // Converts dp using xdpi / 160, so xdpi 320 and dp 8 give 16; type 4 always returns 0.
        return mediaType == 4 ? 0 : Math.round(mContext.getResources().getDisplayMetrics().xdpi / 160.0f * dp);
    }

    // Animates each cell only the first time its position is reached
    private void animateItem(View view, int position) {
        // lastAnimatedPosition is never lowered, even by setItems, so after new data only
        // positions past the highest one already reached animate.
        if (position > lastAnimatedPosition) {
            view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.bottom_to_top));
            lastAnimatedPosition = position;
        }


    }
}
