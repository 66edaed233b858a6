/*
 * Receives the loaded audio items and hands them to FileListFragment. The empty-text view is shown
 * only when the result is empty.
 */
package apk.sharit.anyshare.fileshare.transfer.fragments;

import android.view.View;

import java.util.List;

import apk.sharit.anyshare.fileshare.transfer.fmanager.MediaItem;
import apk.sharit.anyshare.fileshare.transfer.fmanager.MediaListener;

class FileLoadListener implements MediaListener {
    final FileListFragment fileListFragment;

    FileLoadListener(FileListFragment fragment) {
        this.fileListFragment = fragment;
    }

    @Override
    public void onMediaLoaded(int taskCode, List<MediaItem> items, String path, List<MediaItem> files) {
        // The adapter still gets the list and the progress bar is hidden, even when the result is
        // empty.
        if (items.size() == 0) {
            fileListFragment.noDataText.setVisibility(View.VISIBLE);
        }
        fileListFragment.adapter.setItems(items);
        fileListFragment.progressBar.setVisibility(View.GONE);
    }

}
