/*
 * Toggles a file's selection in the host SendActivity when its row is tapped, then syncs the row's
 * check mark with that selection.
 */
package apk.sharit.anyshare.fileshare.transfer.fragments;

import android.view.View;
import android.widget.AdapterView;

import apk.sharit.anyshare.fileshare.transfer.R;
import apk.sharit.anyshare.fileshare.transfer.activity.SendActivity;
import apk.sharit.anyshare.fileshare.transfer.fmanager.MediaItem;

class FileClickListener implements AdapterView.OnItemClickListener {
    final FileListFragment fileListFragment;

    FileClickListener(FileListFragment fragment) {
        this.fileListFragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        MediaItem item = this.fileListFragment.adapter.getItem(position);

        // The host activity must be a SendActivity, or the cast throws. The view animates only
        // when toggleByPath returns true.
        if (((SendActivity) this.fileListFragment.getActivity()).toggleByPath(item.getPath(), item)) {
            ((SendActivity) this.fileListFragment.getActivity()).animate(view);
        }
        View checkView = view.findViewById(R.id.checkTextViewFromMediaChooserGridItemRowView);

        // Visibility is taken from the activity's selection after the toggle, not from the
        // toggle's result.
        if (((SendActivity) this.fileListFragment.getActivity()).isSelectedPath(item.getPath())) {
            checkView.setVisibility(View.VISIBLE);
        } else {
            checkView.setVisibility(View.GONE);
        }
    }
}
