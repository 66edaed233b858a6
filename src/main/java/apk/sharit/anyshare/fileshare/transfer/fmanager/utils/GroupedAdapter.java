package apk.sharit.anyshare.fileshare.transfer.fmanager.utils;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * A RecyclerView adapter over groups: each group is a header row followed by its children. View
 * type -2 is a header and -1 (or getChildType) a child.
 */
public abstract class GroupedAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    public static final int TYPE_HEADER = -2;
    public static final int TYPE_CHILD = -1;

    public abstract int getGroupCount();

    public abstract int getChildCount(int group);

    public abstract void bindGroupHolder(VH holder, int group);

    public abstract void bindChildHolder(VH holder, int group, int child, int flatPosition);

    public int getChildType(int group, int child, int flatPosition) {
        return TYPE_CHILD;
    }

    /**
     * {group, child} of a flat position; child is -1 on a header. A position past the end gives
     * {-1, -1}.
     */
    public int[] getGroupChildPosition(int flatPosition) {
        int start = 0;
        for (int group = 0; group < getGroupCount(); group++) {
            int size = 1 + getChildCount(group);
            if (flatPosition < start + size)
                return new int[]{group, flatPosition - start - 1};
            start += size;
        }
        return new int[]{-1, -1};
    }

    /**
     * Headers take the whole row of the grid.
     */
    public void setLayoutManager(final GridLayoutManager layoutManager) {
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return getItemViewType(position) == TYPE_HEADER ? layoutManager.getSpanCount() : 1;
            }
        });
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (int group = 0; group < getGroupCount(); group++)
            count += 1 + getChildCount(group);
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int[] index = getGroupChildPosition(position);
        return index[1] == -1 ? TYPE_HEADER : getChildType(index[0], index[1], position);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        int[] index = getGroupChildPosition(position);
        if (index[1] == -1)
            bindGroupHolder(holder, index[0]);
        else
            bindChildHolder(holder, index[0], index[1], position);
    }
}
