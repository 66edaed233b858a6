/*
 * Holds one media cell's views, found once at construction, and forwards clicks and long clicks to
 * MediaAdapter, which owns the listeners.
 */
package apk.sharit.anyshare.fileshare.transfer.fmanager.adapters;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import apk.sharit.anyshare.fileshare.transfer.R;

public class MediaHolder extends RecyclerView.ViewHolder implements View.OnClickListener,View.OnLongClickListener{
    CardView container;
    ImageView thumbnail;
    TextView nameView;
    FrameLayout checkOverlay;
    final MediaAdapter adapter;
    public MediaHolder(MediaAdapter adapter,View view) {
            super(view);
        this.adapter=adapter;

        container=view.findViewById(R.id.container);
            thumbnail=view.findViewById(R.id.img_category);
            nameView=view.findViewById(R.id.txt_medianame);
            checkOverlay=view.findViewById(R.id.checkTextViewFromMediaChooserGridItemRowView);

        // showNames is read when the holder is created, so changing it later affects only new
        // holders; a rebound holder keeps the visibility it was built with.
        if(!adapter.showNames)
        {
            nameView.setVisibility(View.GONE);
        }
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
    }

    @Override
    public void onClick(View view) {
    adapter.dispatchItemClick(this);
    }

    @Override
    public boolean onLongClick(View view) {
    adapter.dispatchItemLongClick(this);
    // Returning true consumes the long press, so no click follows.
    return true;
    }

    public void clearAnimation()
    {
        // Stops the slide-in the adapter starts on container; MediaAdapter calls it when the cell
        // detaches.
        container.clearAnimation();
    }
}
