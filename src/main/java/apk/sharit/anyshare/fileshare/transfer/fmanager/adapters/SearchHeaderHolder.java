/*
 * Holds the title view of one search group header, which SearchAdapter.bindGroupHolder fills, and
 * keeps a reference to that adapter.
 */
package apk.sharit.anyshare.fileshare.transfer.fmanager.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import apk.sharit.anyshare.fileshare.transfer.R;

public class SearchHeaderHolder extends RecyclerView.ViewHolder {

    TextView titleView;

    final SearchAdapter adapter;

    public SearchHeaderHolder(SearchAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;

        this.titleView = itemView.findViewById(R.id.header);
    }
}
