/*
 * Receives the loaded media for a FileListFragment2, hands the items to its adapter and hides the
 * progress bar.
 */
package apk.sharit.anyshare.fileshare.transfer.fragments;

import android.view.View;

import java.util.List;

import apk.sharit.anyshare.fileshare.transfer.fmanager.MediaItem;
import apk.sharit.anyshare.fileshare.transfer.fmanager.MediaListener;

class LoadCallback implements MediaListener {
    final FileListFragment2 fragment;

    LoadCallback(FileListFragment2 fileListFragment2) {
        fragment = fileListFragment2;
    }

    @Override
    public void onMediaLoaded(int loadFlags, List<MediaItem> items,String path, List<MediaItem> folder) {
        // An empty result shows the no-data text. The other parameters are not used.
        if (items.size()==0)
            fragment.emptyText.setVisibility(View.VISIBLE);
        fragment.adapter.setItems(items);
        fragment.progressBar.setVisibility(View.GONE);
    }
}
