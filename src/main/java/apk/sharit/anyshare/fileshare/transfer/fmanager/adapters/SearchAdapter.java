/*
 * Shows search results as titled groups of grid cells, pairing titles[i] with groups[i].
 * onCreateViewHolder builds headers or SearchItemViewHolder cells, and each cell binds itself from
 * its MediaItem, reading this adapter's context, PackageManager and column width. Cell taps come
 * back here, where getGroupChildPosition turns the position into group and child indexes for the
 * listeners. updateGroups swaps the data after a single row is removed.
 */
package apk.sharit.anyshare.fileshare.transfer.fmanager.adapters;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import apk.sharit.anyshare.fileshare.transfer.R;
import apk.sharit.anyshare.fileshare.transfer.ShareNowApplication;
import apk.sharit.anyshare.fileshare.transfer.fmanager.MediaItem;
import apk.sharit.anyshare.fileshare.transfer.fmanager.utils.GroupedAdapter;

import java.util.List;

public class SearchAdapter extends GroupedAdapter<RecyclerView.ViewHolder> {

    /**
     * Package-private so SearchItemViewHolder can read them; columnWidth sets each cell's
     * thumbnail and check overlay height.
     */
    Context mContext;
    PackageManager packageManager;
    int  columnWidth;

    private List<String> titles;
    private List<List<MediaItem>> groups;

    private int lastAnimatedPosition = -1;

    private SearchItemClickListener itemClickListener;
    private SearchItemLongClickListener itemLongClickListener;

    /**
     * Replaces the groups but announces only one removed row at the given position, so the new
     * data must hold exactly that row fewer, or RecyclerView's counts no longer agree with the
     * adapter. titles is not touched.
     */
    public void updateGroups(List<List<MediaItem>> groups, int position) {
        this.groups = groups;
        notifyItemRemoved(position);
    }

    /**
     * Column width example: with a screen width of 1080, spacing 8 and padding 12, (1080 - 16 -
     * 24) / 3 = 346, since integer division drops the rest.
     */
    public SearchAdapter(Context mContext,List<String> titles, List<List<MediaItem>> groups){
        this.titles = titles;
        this.groups = groups;
        this.mContext = mContext;
        this.packageManager = mContext.getPackageManager();

        // Width of one of the three grid columns
        columnWidth = (ShareNowApplication.width - (mContext.getResources().getDimensionPixelSize(R.dimen.fm_grid_horizontalspace)*2 + mContext.getResources().getDimensionPixelSize(R.dimen.fm_grid_padding)*2)) /3;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildCount(int group) {
        return groups.get(group).size();
    }

    @Override
    public void bindGroupHolder(RecyclerView.ViewHolder holder, int group) {
        SearchHeaderHolder searchHeaderHolder = (SearchHeaderHolder) holder;

        // A group index equal to titles.size() falls back to the last title: with 3 titles, group
        // 3 shows titles[2]. With no titles, 0 becomes -1, and nothing is set.
        if(group==titles.size()) group = group -1;

        // Outside this range the text stays as the recycled header had it.
        if(group>-1 && (titles).size()>0 && group<titles.size()){
            searchHeaderHolder.titleView.setText(titles.get(group));
        }
    }

    @Override
    public void bindChildHolder(RecyclerView.ViewHolder holder, int group, int child, int flatPosition) {
        SearchItemViewHolder searchViewHolder = (SearchItemViewHolder) holder;
        MediaItem media = groups.get(group).get(child);

        // The cell binds itself; the adapter adds only the entry animation, keyed on the flat
        // position.
        searchViewHolder.bindItem(media,child,flatPosition);
        animateItem(searchViewHolder.container, flatPosition);
    }

    @Override
    public int getChildType(int group, int child, int flatPosition) {
        return super.getChildType(group, child, flatPosition);
    }

    public void setItemClickListener(SearchItemClickListener clickListener){
        this.itemClickListener = clickListener;
    }

    public void setItemLongClickListener(SearchItemLongClickListener longClickListener){
        this.itemLongClickListener = longClickListener;
    }

    /**
     * The position is read at tap time and split into group at [0] and child at [1]; with no
     * listener set, the tap is dropped.
     */
    void onChildClicked(SearchItemViewHolder searchItemViewHolder) {
        if(itemClickListener!=null){
            int[] indexes = getGroupChildPosition(searchItemViewHolder.getAdapterPosition());
            itemClickListener.onItemClick(searchItemViewHolder.itemView, indexes[0], indexes[1], searchItemViewHolder.getAdapterPosition(), searchItemViewHolder.getItemId());
        }
    }

    final void onChildLongClicked(SearchItemViewHolder searchItemViewHolder) {
        if(itemLongClickListener!=null) {
            int[] indexes = getGroupChildPosition(searchItemViewHolder.getAdapterPosition());
            itemLongClickListener.onItemLongClick(searchItemViewHolder.itemView, indexes[0], indexes[1], searchItemViewHolder.getAdapterPosition(), searchItemViewHolder.getItemId());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;

        // Type -1 inflates a grid cell, while -2 and every other type inflate a header; the casts
        // in the bind methods rely on child rows having type -1.
        switch (viewType) {
            case -2: {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_grid_header, parent, false);
                viewHolder = new SearchHeaderHolder(this, v);
                break;
            }
            case -1: {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_grid_item, parent, false);
                viewHolder = new SearchItemViewHolder(this, v);
                break;
            }
            default: {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_grid_header, parent, false);
                viewHolder = new SearchHeaderHolder(this, v);
                break;
            }
        }

        return viewHolder;
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);

        // Stops a running entry animation on a cell leaving the screen, so the recycled view is
        // not reused mid-animation.
        if (holder instanceof SearchItemViewHolder) {
            ((SearchItemViewHolder) holder).clearAnimation();
        }
    }

    /**
     * Only flat positions past the mark animate: after 0 to 9 are bound, returning to 4 plays
     * nothing, and 10 slides in. The mark is never lowered.
     */
    private void animateItem(View view, int position) {
        if (position > lastAnimatedPosition) {
            Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.bottom_to_top);
            view.startAnimation(animation);
            lastAnimatedPosition = position;
        }
    }
}
