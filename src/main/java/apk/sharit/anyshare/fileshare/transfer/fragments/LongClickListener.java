/*
 * Turns a long press on a list row into the fragment's play-or-details menu.
 */
package apk.sharit.anyshare.fileshare.transfer.fragments;

import android.view.View;
import android.widget.AdapterView;

class LongClickListener implements android.widget.AdapterView.OnItemLongClickListener {
    final FileListFragment2 fragment;

    LongClickListener(FileListFragment2 fileListFragment2) {
        fragment = fileListFragment2;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.showItemMenu(position, view);
        // Returning true marks the long press as consumed.
        return true;
    }

}
