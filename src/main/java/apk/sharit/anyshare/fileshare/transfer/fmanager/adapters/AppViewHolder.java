/*
 * Holds the views of one app row in an AppsAdapter list and sends its taps back to that adapter.
 * The constructor looks up the card, icon, name, size and check overlay once, so
 * AppsAdapter.bindChildHolder only fills them on each rebind. Taps and long taps anywhere on the
 * row go to onChildClicked and onChildLongClicked, which turn the row's position into a group and
 * child index. The adapter calls clearAnimation when the row detaches from the window.
 */
package apk.sharit.anyshare.fileshare.transfer.fmanager.adapters;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import apk.sharit.anyshare.fileshare.transfer.R;

public class AppViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener{

    CardView container;
    ImageView thumbnailView;
    TextView nameView;
    TextView sizeView;
    protected FrameLayout checkView;

    /**
     * Every tap is reported to this adapter, which looks up the row's current position at that
     * moment.
     */
    final AppsAdapter parentAdapter;

    public AppViewHolder(AppsAdapter parent, View view){
        super(view);

        this.parentAdapter = parent;

        this.container = view.findViewById(R.id.container);
        this.thumbnailView = view.findViewById(R.id.img_category);
        this.nameView = view.findViewById(R.id.txt_medianame);
        this.sizeView = view.findViewById(R.id.txt_mediasize);
        this.checkView = view.findViewById(R.id.checkTextViewFromMediaChooserGridItemRowView);

        this.itemView.setOnClickListener(this);
        this.itemView.setOnLongClickListener(this);
    }

    @Override
    public void onClick(View v) {
        this.parentAdapter.onChildClicked(this);
    }

    @Override
    public boolean onLongClick(View view) {
        this.parentAdapter.onChildLongClicked(this);
        // Consumed, so the release delivers no click and onClick does not run as well.
        return true;
    }

    public void clearAnimation() {
        container.clearAnimation();
    }

}
