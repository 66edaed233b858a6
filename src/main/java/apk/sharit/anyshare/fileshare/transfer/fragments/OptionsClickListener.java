/*
 * Runs the option picked in the item menu: which 0 opens the file with its MIME type, and which 1
 * shows the details popup anchored to the row view.
 */
package apk.sharit.anyshare.fileshare.transfer.fragments;

import android.content.DialogInterface;
import android.view.View;

import apk.sharit.anyshare.fileshare.transfer.fmanager.MediaItem;
import apk.sharit.anyshare.fileshare.transfer.fmanager.utils.FileDetailsPopup;
import apk.sharit.anyshare.fileshare.transfer.fmanager.utils.FileUtils;

class OptionsClickListener implements DialogInterface.OnClickListener {
    final FileListFragment2 fragment;

    final int position;
    final View view;

    OptionsClickListener(FileListFragment2 fragment, int position, View view) {
        this.fragment = fragment;
        this.position = position;
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The item is looked up when the option is clicked, using the position captured when the
        // menu opened. Any other value of which does nothing.
        MediaItem item = fragment.adapter.getItem(position);
        if (which == 0) {
            FileUtils.openFile(fragment.getActivity(), item.getPath(), item.getMediaMimeType());
        } else if (which == 1) {
            FileDetailsPopup.show(fragment.getActivity(), view, item, true);
        }
    }

}
