/*
 * Lists media items as flat rows, each with a thumbnail, file name, date added, size and a check
 * overlay when SendActivity reports its path as selected. The thumbnail depends on the item's
 * media type: an application icon, an asynchronous PicassoLoadTask or ThumbnailLoader run on
 * AsyncLoadTask's pool, or a fixed type icon. Taps come back from MediaViewHolder and are passed
 * on through AdapterView listener interfaces. The context given to the constructor must be a
 * SendActivity, and the caller must set fragment for the ThumbnailLoader path.
 */
package apk.sharit.anyshare.fileshare.transfer.fmanager.adapters;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;

import apk.sharit.anyshare.fileshare.transfer.R;
import apk.sharit.anyshare.fileshare.transfer.activity.SendActivity;
import apk.sharit.anyshare.fileshare.transfer.fmanager.MediaItem;
import apk.sharit.anyshare.fileshare.transfer.fmanager.image.AsyncLoadTask;
import apk.sharit.anyshare.fileshare.transfer.fmanager.image.PicassoLoadTask;
import apk.sharit.anyshare.fileshare.transfer.fmanager.image.ThumbnailLoader;
import apk.sharit.anyshare.fileshare.transfer.fmanager.utils.FileUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MediaAdapter2 extends RecyclerView.Adapter {

    /**
     * Starts empty, so getItemCount is 0 when the constructor gets a null context and stores no
     * list.
     */
    private List<MediaItem> items = new ArrayList<>();
    private Context mContext;
    private PackageManager packageManager;


    private AdapterView.OnItemClickListener itemClickListener;
    private AdapterView.OnItemLongClickListener itemLongClickListener;
    /**
     * Highest index that has played the entry animation; only animateItem changes it, and setItems
     * keeps it.
     */
    private int lastAnimatedPosition = -1;

    /**
     * Handed to ThumbnailLoader for media type 2 and never assigned in this class, so the caller
     * sets it.
     */
    public Fragment fragment;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindItem((MediaViewHolder) viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        return createItemHolder(parent, type);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        // Delegates to releaseHolder, which runs the base detach and then clears the row's
        // animation.
        releaseHolder((MediaViewHolder) holder);
    }


    public MediaAdapter2(Context mContext,List<MediaItem> items) {
        // With a null context nothing is stored: items stays the empty list, and mContext and
        // packageManager stay null.
        if (mContext != null) {
            this.items = items;
            this.mContext = mContext;
            packageManager = mContext.getPackageManager();
        }
    }

    public void setItems(List<MediaItem> items) {
        this.items = items;
        // Rebinds every row, but lastAnimatedPosition is kept, so rows at or below the old mark do
        // not animate again.
        notifyDataSetChanged();
    }


    public MediaViewHolder createItemHolder(ViewGroup parent, int type) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.fmanager_media_listrow, parent, false);
        return new MediaViewHolder(this, root);
    }

    public void bindItem(MediaViewHolder viewHolder, int index) {

        // The cast throws unless the context is a SendActivity; selection is looked up by the
        // item's path.
        if(((SendActivity)this.mContext).isSelectedPath(this.items.get(index).getPath())){
            viewHolder.checkView.setVisibility(View.VISIBLE);
        }else{
            viewHolder.checkView.setVisibility(View.GONE);
        }

        if (items.get(index).getMediaType() == 4) {
            // Type 4 shows the icon of the item's ApplicationInfo through the PackageManager taken
            // in the constructor.
            viewHolder.thumbnailView.setImageDrawable(packageManager.getApplicationIcon(items.get(index).getApplicationInfo()));
        } else if (items.get(index).getMediaType() == 3) {
            // getDimension returns pixels as a float, and the cast drops the fraction; the
            // thumbnail is then forced to that square size.
            int mediaMinWidth = (int) mContext.getResources().getDimension(R.dimen.fm_list_img_height);
            viewHolder.thumbnailView.getLayoutParams().height = mediaMinWidth;
            viewHolder.thumbnailView.getLayoutParams().width = mediaMinWidth;

            // Loads from the cover path rather than the item path, passing the type icon from
            // FileUtils.getMediaTypeIcon along with the size.
            new PicassoLoadTask(mContext, viewHolder.thumbnailView, mediaMinWidth, FileUtils.getMediaTypeIcon(items.get(index).getMediaType())).executeOnExecutor(AsyncLoadTask.THREAD_POOL_EXECUTOR, new String[]{items.get(index).getCoverPath()});

        } else if (items.get(index).getMediaType() == 2) {
            int mediaMinWidth = (int) mContext.getResources().getDimension(R.dimen.fm_list_img_height);
            // Loads from the item's own path on AsyncLoadTask's pool, with the same dimension, the
            // row index and the fragment field.
            new ThumbnailLoader(fragment, viewHolder.thumbnailView, false, mediaMinWidth,index).executeOnExecutor(AsyncLoadTask.THREAD_POOL_EXECUTOR, new String[]{items.get(index).getPath()});
        } else {
            viewHolder.thumbnailView.setImageResource(FileUtils.getMediaTypeIcon(items.get(index).getMediaType()));
        }

        // Shows the text after the last '/': "/sdcard/Music/a.mp3" gives "a.mp3"; with no slash,
        // lastIndexOf is -1, so the whole path is shown.
        viewHolder.nameView.setText(items.get(index).getPath().substring(items.get(index).getPath().lastIndexOf("/") + 1));
        // pathView gets the formatted date added, upper-cased in the default locale, not the path.
        viewHolder.pathView.setText(FileUtils.formatDate(items.get(index).getDateAdded()).toUpperCase(Locale.getDefault()));
        viewHolder.sizeView.setText(FileUtils.formatSize(items.get(index).getSize()));

        // Keyed on the list index: after indexes 0 to 7 are bound, scrolling back to 4 plays
        // nothing, and only 8 or later slides in.
        animateItem(viewHolder.container, index);
    }

    public MediaItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private void animateItem(View view, int position) {
        if (position > lastAnimatedPosition) {
            Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.bottom_to_top);
            view.startAnimation(animation);
            lastAnimatedPosition = position;
        }
    }

    public void releaseHolder(MediaViewHolder viewHolder) {
        // Runs the base detach first, then stops any running entry animation so a recycled row is
        // not reused mid-animation.
        super.onViewDetachedFromWindow(viewHolder);
        viewHolder.clearAnimation();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }

    final void onItemClicked(final MediaViewHolder viewHolder) {
        if (itemClickListener != null) {
            // AdapterView listeners expect an AdapterView parent, which a RecyclerView is not, so
            // null is passed; the position is the holder's current adapter position.
            itemClickListener.onItemClick(null, viewHolder.itemView, viewHolder.getAdapterPosition(), viewHolder.getItemId());
        }
    }

    final void onItemLongClicked(final MediaViewHolder viewHolder) {
        if (itemLongClickListener != null) {
            itemLongClickListener.onItemLongClick(null, viewHolder.itemView, viewHolder.getAdapterPosition(), viewHolder.getItemId());
        }
    }
}
