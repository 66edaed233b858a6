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

    OptionsClickListener(FileListFragment2 fileListFragment2, int i, View view2) {
        fragment = fileListFragment2;
        position = i;
        view = view2;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.dismiss();
        // The item is looked up by the position captured when the menu opened. The dialog is
        // dismissed before either action runs.
        MediaItem item = fragment.adapter.getItem(position);
        // These indices follow the option array in showItemMenu. Any other index does nothing.
        if (i == 0) {
            FileUtils.openFile(fragment.getActivity(), item.getPath(), item.getMediaMimeType());
        } else if (i == 1) {
            FileDetailsPopup.show(fragment.getActivity(), view, item, true);
        }
    }

}
