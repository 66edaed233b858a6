/*
 * Shows video folders as a three-column grid of buckets and reports a tapped bucket to the host
 * activity. Once the view exists, init reads every video row from MediaStore, newest first. It
 * skips rows whose bucket equals one already listed, and counts each new bucket's videos with a
 * second query. Buckets whose folder is missing are dropped. The host must implement LoadCallback;
 * onAttach checks this and also links the adapter back to this fragment.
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
import android.widget.AdapterView;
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

public class VideoBucketFragment extends Fragment {

    /**
     * The host context, cast in onAttach; it receives the display name of each tapped bucket.
     */
    LoadCallback listener;
    BucketAdapter adapter;
    private ProgressBar progressBar;
    private TextView emptyView;
    private RecyclerView recyclerView;
    /**
     * Filled by init. The same list goes to the adapter at construction and again through
     * setBuckets.
     */
    private ArrayList<MediaBucket> buckets = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)    {
        View view = inflater.inflate(R.layout.tabfragment, container, false);

        recyclerView = view.findViewById(R.id.recycler_view);
        progressBar = view.findViewById(R.id.progressBar);
        emptyView = view.findViewById(R.id.txt_nodata);
        RecyclerView.LayoutManager gridLayoutManager = new GridLayoutManager(getActivity().getApplicationContext(), 3);

        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new ItemSpacingDecoration(10));
        recyclerView.setAdapter(adapter);

        adapter.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // A long tap is accepted and does nothing else.
                return true;
            }
        });

        adapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                MediaBucket bucket = adapter.getBucket(position);

                if(listener != null) {
                    // Passes 2 and the bucket's display name to the host; the fragment itself does
                    // nothing more on a tap.
                    listener.onLoaded(2, bucket.name);
                }
            }
        });

        return view;
    }

    /**
     * Gives other code access to the bucket adapter. It is null until onAttach runs.
     */
    public BucketAdapter getAdapter(){
        return adapter;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        adapter = new BucketAdapter(getActivity(), 0, buckets, true);
        adapter.fragment = this;

        try {
            // A host that does not implement LoadCallback fails here, at attach time, with a
            // message that names the context.
            listener = (LoadCallback) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement LoadCallback");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view,savedInstanceState);
        init();
    }

    private void init() {

        // Rows are sorted by datetaken, newest first, so the first row kept for a bucket is its
        // newest video. That video's path and date_added become the bucket's path and timestamp.
        Cursor cursor = getActivity().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, Projections.VIDEO_PROJECTION, null, null, "datetaken DESC");

        try {
            if(cursor != null) {

                while (cursor.moveToNext()) {

                    MediaBucket bucket = new MediaBucket(
                            cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_ID)),
                            cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME)),
                            cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA)), false
                    );

                    // date_added is stored in seconds
                    bucket.timestamp = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DATE_ADDED)) * 1000;

                    // Relies on MediaBucket equality to skip rows whose bucket is already listed.
                    // Each row that passes this check costs one more query in getBucketCount.
                    if (!buckets.contains(bucket)) {

                        bucket.count = getBucketCount(bucket.bucketId);
                        File file = new File(bucket.path);

                        // A bucket is kept only if the folder of its sample video still exists.
                        // Otherwise it is not added, and a later row from the same bucket is
                        // checked again.
                        if (file.getParentFile().exists()) {
                            buckets.add(bucket);
                        }
                    }
                }
            }


            // With no rows, the adapter is left unchanged and the empty view shows. The progress
            // bar is hidden either way.
            if(cursor != null && cursor.getCount() > 0) {
                // The test uses the cursor's row count, not the list size. When rows exist but
                // every folder was dropped, the adapter receives an empty list and the empty view
                // stays hidden.
                adapter.setBuckets(buckets);
            } else {
                emptyView.setVisibility(View.VISIBLE);
            }
            progressBar.setVisibility(View.GONE);
        } finally {
            if (cursor != null) {
                // Closed in finally, so the cursor is released even if building a bucket throws.
                cursor.close();
            }
        }
    }

    /**
     * Counts the videos in one bucket by querying MediaStore with a selection on bucket_id. It
     * returns 0 when the query gives no cursor or throws.
     */
    public int getBucketCount(int bucketId) {

        int result = 0;
        Cursor cursor = null;
        // For bucketId 42 this builds the selection bucket_id = "42", with the id quoted as text.
        String selection = "bucket_id" + " = \"" + bucketId + "\"";
        String[] projection = {MediaStore.Video.Media.DATA, MediaStore.Video.Media.BUCKET_ID};

        try {
            cursor = getActivity().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, selection, null, null);

            if (cursor != null) {
                result = cursor.getCount();
            }

        } catch (Exception e) {
            // Errors are only printed, so result stays 0.
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }

        return result;
    }
}
