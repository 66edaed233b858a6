/*
 * Consumes long presses on folder items without taking any action, so they trigger nothing else.
 */
package apk.sharit.anyshare.fileshare.transfer.fragments;

import android.view.View;
import android.widget.AdapterView;

class BucketLongClickListener implements AdapterView.OnItemLongClickListener {
    final BucketListFragment bucketListFragment;

    BucketLongClickListener(BucketListFragment fragment) {
        this.bucketListFragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        return true;
    }

}
