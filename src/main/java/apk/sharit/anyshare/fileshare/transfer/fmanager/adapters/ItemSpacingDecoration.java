package apk.sharit.anyshare.fileshare.transfer.fmanager.adapters;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Leaves the same space in pixels on every side of each item.
 */
public class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public ItemSpacingDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(space, space, space, space);
    }
}
