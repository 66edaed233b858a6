/*
 * Holds one bucket row's views, found once at construction, and forwards clicks and long clicks to
 * its BucketAdapter, which owns the listeners.
 */
package apk.sharit.anyshare.fileshare.transfer.fmanager.adapters;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import apk.sharit.anyshare.fileshare.transfer.R;

 class BucketHolder extends RecyclerView.ViewHolder implements View.OnClickListener,View.OnLongClickListener{

    CardView container;
    ImageView thumbnail;
    TextView nameView;
    TextView countView;
    FrameLayout checkOverlay;
    final BucketAdapter adapter;
    public BucketHolder(BucketAdapter adapter,View view) {
            super(view);
        this.adapter=adapter;
        container=view.findViewById(R.id.container);
            thumbnail=view.findViewById(R.id.imageViewFromMediaChooserBucketRowView);
            // The adapter shows or hides checkOverlay on each bind.
            checkOverlay=view.findViewById(R.id.checkTextViewFromMediaChooserGridItemRowView);
            nameView=view.findViewById(R.id.txt_medianame);
            countView=view.findViewById(R.id.totalcount);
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
    // Returning true consumes the long press, so no click is delivered after it.
    return true;
    }

    public void clearAnimation(){
        // Stops the slide-in the adapter started on container; it is called when the row detaches
        // from the window.
        container.clearAnimation();
    }
}
