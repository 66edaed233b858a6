/*
 * Shows a vertical list of media items with play and details actions. The adapter is built in
 * onAttach over the items list, so it exists before onCreateView binds it to the RecyclerView and
 * attaches click and long-click listeners. onViewCreated starts a DateSorter load, and its
 * LoadCallback later fills the adapter and hides the progress bar. The loadBucket argument decides
 * whether the load covers the selected bucket or all videos.
 */
package apk.sharit.anyshare.fileshare.transfer.fragments;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import apk.sharit.anyshare.fileshare.transfer.R;
import apk.sharit.anyshare.fileshare.transfer.fmanager.DateSorter;
import apk.sharit.anyshare.fileshare.transfer.fmanager.MediaItem;
import apk.sharit.anyshare.fileshare.transfer.fmanager.adapters.ItemSpacingDecoration;
import apk.sharit.anyshare.fileshare.transfer.fmanager.adapters.MediaAdapter2;

import java.util.ArrayList;
import java.util.List;

public class FileListFragment2 extends Fragment {

    private List<MediaItem> items = new ArrayList<>();
    MediaAdapter2 adapter;
    private DateSorter loadTask;
    TextView emptyText;
    private RecyclerView recyclerView;
    ProgressBar progressBar;
    /**
     * True only when the arguments carry loadBucket set to true. It is read in onCreateView, which
     * runs before onViewCreated uses it.
     */
    private boolean loadBucket;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Bundle args = getArguments();
        if (args != null){
            loadBucket = args.getBoolean("loadBucket");
        }
        View root = inflater.inflate(R.layout.tabfragment, container, false);
        recyclerView = root.findViewById(R.id.recycler_view);
        progressBar = root.findViewById(R.id.progressBar);
        emptyText = root.findViewById(R.id.txt_nodata);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this.getActivity().getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        recyclerView.addItemDecoration(new ItemSpacingDecoration(10));
        // adapter is non-null here because onAttach always runs before onCreateView in the
        // fragment lifecycle.
        recyclerView.setAdapter(adapter);

        adapter.setOnItemLongClickListener(new LongClickListener(this));
        adapter.setOnItemClickListener(new ItemClickListener(this));
        return root;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        adapter = new MediaAdapter2(getActivity(), items);
        adapter.fragment = this;
    }

    public MediaAdapter2 getAdapter() {
        return adapter;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A new load starts only when there is no task or the last one has finished, so recreating
        // the view while a load is still running does not start a second one.
        if (loadTask == null || loadTask.getStatus() == AsyncTask.Status.FINISHED) {
            loadTask = new DateSorter(getActivity(), new LoadCallback(this));
            // The selected bucket's videos, or all videos
            loadTask.load(loadBucket ? DateSorter.BUCKET_VIDEOS : DateSorter.VIDEOS);
        }
    }

    public void refresh() {
        // adapter is null before onAttach, and then there is nothing to redraw.
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    final void showItemMenu(final int position, final View view) {
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        // Row 0 is play and row 1 is details. OptionsClickListener relies on this order.
        alert.setItems(new CharSequence[] { getString(R.string.option_play), getString(R.string.option_details) }, new OptionsClickListener(this,position, view));
        alert.show();
    }
}
