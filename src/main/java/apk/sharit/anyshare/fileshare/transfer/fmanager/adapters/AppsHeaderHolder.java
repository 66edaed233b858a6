/*
 * Holds the title view of one group header in the apps list, which AppsAdapter.bindGroupHolder
 * fills from its titles.
 */
package apk.sharit.anyshare.fileshare.transfer.fmanager.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import apk.sharit.anyshare.fileshare.transfer.R;

public class AppsHeaderHolder extends RecyclerView.ViewHolder {

    TextView titleView;

    final AppsAdapter parentAdapter;

    public AppsHeaderHolder(AppsAdapter parent, View itemView) {
        super(itemView);

        this.parentAdapter = parent;

        this.titleView = itemView.findViewById(R.id.header);

    }

}
