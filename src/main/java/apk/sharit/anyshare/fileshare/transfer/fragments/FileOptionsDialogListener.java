/*
 * Runs the option chosen in a file's dialog: 0 opens the file with its MIME type, 1 shows a
 * details popup anchored at the pressed row.
 */
package apk.sharit.anyshare.fileshare.transfer.fragments;

import android.content.DialogInterface;
import android.view.View;

import apk.sharit.anyshare.fileshare.transfer.fmanager.MediaItem;
import apk.sharit.anyshare.fileshare.transfer.fmanager.utils.FileDetailsPopup;
import apk.sharit.anyshare.fileshare.transfer.fmanager.utils.FileUtils;

class FileOptionsDialogListener implements DialogInterface.OnClickListener {
    final View anchorView;
    final FileListFragment fileListFragment;
    /**
     * Fixed at long-press time; the item is looked up again from the adapter on each click.
     */
    final int position;

    FileOptionsDialogListener(FileListFragment fragment, int itemPosition, View view) {
        this.fileListFragment = fragment;
        this.position = itemPosition;
        this.anchorView = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is dismissed before the action, whichever option was picked.
        dialog.dismiss();
        MediaItem item = this.fileListFragment.adapter.getItem(this.position);
        if (which == 0) {
            FileUtils.openFile(this.fileListFragment.getActivity(), item.getPath(), item.getMediaMimeType());
        } else if (which == 1) {
            FileDetailsPopup.show(this.fileListFragment.getActivity(), anchorView, item, true);
        }
    }
}
