/*
 * Holds the views of one MediaAdapter2 row, looked up once in the constructor so bindItem only
 * fills them. Taps and long taps on the row go to the adapter's onItemClicked and
 * onItemLongClicked, which pass them to its AdapterView listeners. pathView receives the date
 * added, not a path. The adapter calls clearAnimation when the row detaches.
 */
package apk.sharit.anyshare.fileshare.transfer.fmanager.adapters;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import apk.sharit.anyshare.fileshare.transfer.R;

public class MediaViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

    CardView container;
    ImageView thumbnailView;
    TextView nameView;
    TextView pathView;
    TextView sizeView;
    FrameLayout checkView;

    final MediaAdapter2 adapter;

    public MediaViewHolder(MediaAdapter2 adapter, View root) {
        super(root);
        this.adapter = adapter;

        container = root.findViewById(R.id.container);
        thumbnailView = root.findViewById(R.id.img_category);
        nameView = root.findViewById(R.id.txt_medianame);
        pathView = root.findViewById(R.id.txt_mediapath);
        sizeView = root.findViewById(R.id.txt_mediasize);
        checkView = root.findViewById(R.id.checkTextViewFromMediaChooserGridItemRowView);

        // Listeners go on the root, so a tap anywhere in the row counts.
        root.setOnClickListener(this);
        root.setOnLongClickListener(this);
    }

    @Override
    public void onClick(View v) {
        adapter.onItemClicked(this);
    }

    @Override
    public boolean onLongClick(final View v) {
        adapter.onItemLongClicked(this);

        // Consumed, so the release delivers no click and onClick does not run as well.
        return true;
    }

    public void clearAnimation() {
        container.clearAnimation();
    }
}
