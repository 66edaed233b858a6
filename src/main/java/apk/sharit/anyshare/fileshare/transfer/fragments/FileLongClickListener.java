/*
 * Opens FileListFragment's options dialog for a long-pressed item and consumes the event.
 */
package apk.sharit.anyshare.fileshare.transfer.fragments;

import android.view.View;
import android.widget.AdapterView;

class FileLongClickListener implements AdapterView.OnItemLongClickListener {
    final FileListFragment fileListFragment;

    FileLongClickListener(FileListFragment fragment) {
        this.fileListFragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        this.fileListFragment.showItemMenu(position, view);
        return true;
    }
}
