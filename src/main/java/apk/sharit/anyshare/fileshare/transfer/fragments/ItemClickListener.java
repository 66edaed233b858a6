/*
 * Toggles the clicked item's selection in the host SendActivity and updates the row's check mark
 * to match.
 */
package apk.sharit.anyshare.fileshare.transfer.fragments;

import android.view.View;
import android.widget.AdapterView;

import apk.sharit.anyshare.fileshare.transfer.R;
import apk.sharit.anyshare.fileshare.transfer.activity.SendActivity;
import apk.sharit.anyshare.fileshare.transfer.fmanager.MediaItem;

class ItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final FileListFragment2 fragment;

    ItemClickListener(FileListFragment2 fileListFragment2) {
        fragment = fileListFragment2;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the adapter's current items.
        MediaItem item = fragment.adapter.getItem(position);
        // The result of toggleByPath only decides whether the row animates. The check mark below
        // is set from isSelectedPath afterwards, so it follows the stored selection whatever the
        // toggle returned.
        if (((SendActivity) fragment.getActivity()).toggleByPath(item.getPath(), item)) {
            ((SendActivity) fragment.getActivity()).animate(view);
        }
        View check = view.findViewById(R.id.checkTextViewFromMediaChooserGridItemRowView);
        if (((SendActivity) fragment.getActivity()).isSelectedPath(item.getPath()))
            check.setVisibility(View.VISIBLE);
        else
            check.setVisibility(View.GONE);
    }
}
