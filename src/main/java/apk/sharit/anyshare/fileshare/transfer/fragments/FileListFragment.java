/*
 * Lists audio files in a single-column list. onAttach creates the adapter over the files list.
 * onCreateView attaches it to the list together with the click and long-click listeners.
 * onViewCreated starts a DateSorter load whose FileLoadListener fills the adapter. A long press
 * opens a two-option dialog through showItemMenu and FileOptionsDialogListener.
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

public class FileListFragment extends Fragment {

    private RecyclerView recyclerView;
    private DateSorter loadTask;
    /**
     * Package-visible so the listeners can read items and FileLoadListener can set them.
     */
    MediaAdapter2 adapter;
    private List<MediaItem> files = new ArrayList<>();
    /**
     * Hidden by FileLoadListener once the load completes.
     */
    ProgressBar progressBar;
    TextView noDataText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View v = inflater.inflate(R.layout.tabfragment, container, false);
        recyclerView = v.findViewById(R.id.recycler_view);
        noDataText = v.findViewById(R.id.txt_nodata);
        progressBar = v.findViewById(R.id.progressBar);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new ItemSpacingDecoration(10));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemLongClickListener(new FileLongClickListener(this));
        adapter.setOnItemClickListener(new FileClickListener(this));
        return v;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        adapter = new MediaAdapter2(getActivity(), files);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A new load starts only if there is none yet or the last one has finished. Recreating the
        // view while a load runs does not start a second one.
        if (loadTask == null || loadTask.getStatus() == AsyncTask.Status.FINISHED) {

            loadTask = new DateSorter(getActivity(), new FileLoadListener(this));
            loadTask.load(DateSorter.AUDIO);

        }

    }

    /**
     * Only redraws the current items; it does not reload them.
     */
    public void refresh() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    final void showItemMenu(int position, final View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // The option order matters: FileOptionsDialogListener treats index 0 as play and 1 as
        // details.
        String[] options = new String[]{getString(R.string.option_play), getString(R.string.option_details)};
        builder.setItems(options,
                new FileOptionsDialogListener(this, position, v));
        builder.show();
    }


}
