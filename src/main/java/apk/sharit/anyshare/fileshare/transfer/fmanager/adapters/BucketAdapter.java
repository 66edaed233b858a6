/*
 * Binds MediaBucket folders to grid rows, each showing a thumbnail, name and item count, plus a
 * check overlay when the hosting SendActivity has the bucket's path selected. Video buckets get
 * thumbnails from ThumbnailLoader and others from PicassoLoadTask, and both run on a thread pool
 * so loads overlap. BucketHolder forwards taps to the dispatch methods, which call the listeners
 * the caller set. Rows slide in the first time each position is bound.
 */
package apk.sharit.anyshare.fileshare.transfer.fmanager.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;

import apk.sharit.anyshare.fileshare.transfer.R;
import apk.sharit.anyshare.fileshare.transfer.ShareNowApplication;
import apk.sharit.anyshare.fileshare.transfer.activity.SendActivity;
import apk.sharit.anyshare.fileshare.transfer.fmanager.MediaBucket;
import apk.sharit.anyshare.fileshare.transfer.fmanager.image.AsyncLoadTask;
import apk.sharit.anyshare.fileshare.transfer.fmanager.image.PicassoLoadTask;
import apk.sharit.anyshare.fileshare.transfer.fmanager.image.ThumbnailLoader;
import apk.sharit.anyshare.fileshare.transfer.fragments.VideoBucketFragment;

import java.util.ArrayList;

public class BucketAdapter extends RecyclerView.Adapter<BucketHolder>{


    /**
     * Kept by reference; setBuckets swaps the list and redraws every row.
     */
    private ArrayList<MediaBucket> buckets;
    private Context mContext;
    /**
     * Assigned directly by the caller and handed to each ThumbnailLoader for video buckets; it is
     * null until set.
     */
    public VideoBucketFragment fragment;
    private int thumbnailSize;
    private AdapterView.OnItemClickListener itemClickListener;
    private AdapterView.OnItemLongClickListener itemLongClickListener;
    private int defaultIcon= R.drawable.fmanager_ic_cat_image;
    private boolean isVideo;
    /**
     * Starts at -1 so that position 0 animates on its first bind.
     */
    private int lastAnimatedPosition = -1;
    public BucketAdapter(Context mcontext, int defaultIcon, ArrayList<MediaBucket> buckets,boolean isVideo) {
        this.buckets = buckets;
        this.mContext = mcontext;
        this.isVideo=isVideo;
        if(isVideo)
        {
            this.defaultIcon= R.drawable.fmanager_ic_cat_video;
        }

        // A third of the width left after two grid spaces and two paddings; with width 1080, space
        // 12 and padding 6 this gives (1080 - 36) / 3 = 348 pixels.
        thumbnailSize = (ShareNowApplication.width - ((mContext.getResources().getDimensionPixelSize(R.dimen.grid_horizontalspace) * 2) + (mContext.getResources().getDimensionPixelSize(R.dimen.grid_padding) * 2))) / 3;
    }

    public void setBuckets(ArrayList<MediaBucket> buckets) {
        this.buckets = buckets;
        notifyDataSetChanged();
    }

    @Override
    public BucketHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.fmanager_bucketrow, parent, false);
        return new BucketHolder(this, itemView);
    }

    @Override
    public void onBindViewHolder(BucketHolder holder, int position) {

        // mContext must be a SendActivity or this cast throws ClassCastException. The overlay is
        // set on every bind so a recycled row does not keep a stale check.
        if(((SendActivity)mContext).isSelectedPath(buckets.get(position).path))
        {
            holder.checkOverlay.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.checkOverlay.setVisibility(View.GONE);
        }
        if(isVideo)
        {
            new ThumbnailLoader(fragment, holder.thumbnail, false, thumbnailSize,position).executeOnExecutor(AsyncLoadTask.THREAD_POOL_EXECUTOR, new String[]{buckets.get(position).path});
        }else {
            new PicassoLoadTask(mContext, holder.thumbnail, thumbnailSize, defaultIcon).executeOnExecutor(AsyncLoadTask.THREAD_POOL_EXECUTOR, new String[]{buckets.get(position).path});
        }
        holder.nameView.setText(buckets.get(position).name);
        // A count of 12 shows as (12).
        holder.countView.setText("(" + String.valueOf(buckets.get(position).count) + ")");
        animateItem(holder.container, position);

    }

    @Override
    public int getItemCount() {
        return buckets.size();
    }


    public MediaBucket getBucket(int position) {
        return buckets.get(position);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
        itemLongClickListener = listener;
    }

    final void dispatchItemClick(BucketHolder holder) {
        if (itemClickListener != null) {
            // The parent passed is null. The position is RecyclerView.NO_POSITION (-1) while an
            // update is pending, and the id is NO_ID (-1) because getItemId is not overridden
            // here.
            itemClickListener.onItemClick(null, holder.itemView, holder.getAdapterPosition(), holder.getItemId());
        }
    }

    final void dispatchItemLongClick(BucketHolder holder) {
        if (itemLongClickListener != null) {
            itemLongClickListener.onItemLongClick(null, holder.itemView, holder.getAdapterPosition(), holder.getItemId());
        }
    }

    @Override
    public void onViewDetachedFromWindow(BucketHolder holder) {
        clearHolderAnimation(holder);
    }

    public void clearHolderAnimation(BucketHolder holder) {
        // The super call happens here, so the override only needs this helper; the row's running
        // animation is then cleared.
        super.onViewDetachedFromWindow(holder);
        holder.clearAnimation();
    }

    // Animates each row only the first time its position is reached
    private void animateItem(View view, int position) {
        // lastAnimatedPosition is never lowered, even by setBuckets, so after new data only
        // positions past the highest one already reached animate.
        if (position > lastAnimatedPosition) {
            view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.bottom_to_top));
            lastAnimatedPosition = position;
        }
    }
}
