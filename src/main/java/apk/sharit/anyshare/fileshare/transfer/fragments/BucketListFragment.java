/*
 * Fills a three-column grid with image folders read from MediaStore. onAttach creates the adapter
 * over the buckets list and keeps the host as click callback. onCreateView attaches that adapter
 * and the listeners to the grid. onViewCreated then runs init, which fills the list within that
 * same call. init reads each image row, newest-taken first, and keeps one entry per bucket not yet
 * in the list. It counts each kept bucket's images with a second query and drops folders that are
 * absent on disk.
 */
package apk.sharit.anyshare.fileshare.transfer.fragments;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import apk.sharit.anyshare.fileshare.transfer.R;
import apk.sharit.anyshare.fileshare.transfer.fmanager.MediaBucket;
import apk.sharit.anyshare.fileshare.transfer.fmanager.Projections;
import apk.sharit.anyshare.fileshare.transfer.fmanager.adapters.BucketAdapter;
import apk.sharit.anyshare.fileshare.transfer.fmanager.adapters.ItemSpacingDecoration;
import apk.sharit.anyshare.fileshare.transfer.fmanager.image.LoadCallback;

import java.io.File;
import java.util.ArrayList;

public class BucketListFragment extends Fragment {

    private RecyclerView recyclerView;
    /**
     * Package-visible so BucketClickListener can map a position to its bucket.
     */
    BucketAdapter adapter;
    private ArrayList<MediaBucket> buckets = new ArrayList<>();
    /**
     * The host context, cast in onAttach; taps are reported to it.
     */
    LoadCallback clickCallback;
    private ProgressBar progressBar;
    private TextView noDataText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.tabfragment, container, false);
        recyclerView = v.findViewById(R.id.recycler_view);
        progressBar=v.findViewById(R.id.progressBar);
        noDataText=v.findViewById(R.id.txt_nodata);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity().getApplicationContext(), 3);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new ItemSpacingDecoration(10));
        // The adapter is created in onAttach, which runs before onCreateView, so it is not null
        // here.
        recyclerView.setAdapter(adapter);
        adapter.setOnItemLongClickListener(new BucketLongClickListener(this));
        adapter.setOnItemClickListener(new BucketClickListener(this));

        return v;

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        adapter = new BucketAdapter(getActivity(), 0, buckets, false);

        try {
            // A host that does not implement LoadCallback fails at attach time, with a message
            // naming the host.
            clickCallback = (LoadCallback) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement LoadCallback");
        }

    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
    }

    private void init() {
        Cursor cursor = null;
        try {
            // No selection and DATE_TAKEN descending, so a bucket's first row is its most recently
            // taken image.
            cursor = getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Projections.IMAGE_PROJECTION, null, null, MediaStore.Images.Media.DATE_TAKEN + " DESC");
            if (cursor != null) {
                while (cursor.moveToNext()) {

                    int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
                    int bucketId = cursor.getInt(columnIndex);
                    String bucketName = cursor.getString(
                            cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
                    String bucketPath = cursor.getString(
                            cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    MediaBucket bucket = new MediaBucket(bucketId, bucketName, bucketPath, false);
                    long ts = cursor.getLong(
                            cursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED));
                    // DATE_ADDED is in seconds and the timestamp is kept in milliseconds, so 5
                    // becomes 5000.
                    bucket.timestamp = (ts * 1000);
                    // Duplicate detection relies on MediaBucket's equals. A bucket seen again on
                    // an older row is skipped, which keeps the values of its first row.
                    if (!buckets.contains(bucket)) {
                        // Each new bucket costs one extra query to count its images.
                        bucket.count = getBucketImageCount(bucket.bucketId);
                        File file = new File(bucket.path);
                        // DATA is the image's file path, so its parent is the folder that holds
                        // it.
                        File folder = file.getParentFile();
                        if (folder.exists()) // Some dirs no longer exist, so skip them
                            buckets.add(bucket);
                    }
                }
            }
            if (cursor != null) {
                // The adapter gets the list only when the query returned at least one row;
                // otherwise the empty text shows. The progress bar is hidden either way.
                if (cursor.getCount() > 0) {
                    adapter.setBuckets(buckets);
                } else {
                    noDataText.setVisibility(View.VISIBLE);
                }
                progressBar.setVisibility(View.GONE);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public int getBucketImageCount(int bucketId) {
        // Filters on BUCKET_ID only; the row count is the bucket's image count.
        String where = MediaStore.Images.Media.BUCKET_ID + " = \"" + bucketId + "\"";
        String[] projection = {"_data", "bucket_id"};
        Cursor cur = null;
        int count = 0;
        try {
            cur = getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, where, null, null);
            // The result stays 0 when the query returns null or throws; exceptions are printed and
            // not rethrown.
            if (cur != null)
                count = cur.getCount();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
        return count;
    }


}
