/*
 * Handles a tap in the folder grid by passing the bucket's name to the host's load callback with
 * the code 1.
 */
package apk.sharit.anyshare.fileshare.transfer.fragments;

import android.view.View;
import android.widget.AdapterView;

import apk.sharit.anyshare.fileshare.transfer.fmanager.MediaBucket;

class BucketClickListener implements AdapterView.OnItemClickListener {
    final BucketListFragment bucketListFragment;

    BucketClickListener(BucketListFragment fragment) {
        this.bucketListFragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        MediaBucket mediaBucket = this.bucketListFragment.adapter.getBucket(position);
        // The callback is set in BucketListFragment.onAttach; when it is null the tap does
        // nothing.
        if (this.bucketListFragment.clickCallback != null) {
            this.bucketListFragment.clickCallback.onLoaded(1, mediaBucket.name);
        }
    }
}
