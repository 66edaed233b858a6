/*
 * Lists the PDF files that a DateSorter finds and lets the user pick them for sending. The adapter
 * is built in onAttach around the empty files list and bound to the RecyclerView in onCreateView.
 * The list is filled in onViewCreated when the sorter reports its results. A tap hands the item to
 * the host SendActivity and redraws that row. A long tap opens a dialog that either opens the file
 * or shows its size, path and date.
 */
package apk.sharit.anyshare.fileshare.transfer.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;

import apk.sharit.anyshare.fileshare.transfer.R;
import apk.sharit.anyshare.fileshare.transfer.activity.SendActivity;
import apk.sharit.anyshare.fileshare.transfer.fmanager.DateSorter;
import apk.sharit.anyshare.fileshare.transfer.fmanager.MediaItem;
import apk.sharit.anyshare.fileshare.transfer.fmanager.MediaListener;
import apk.sharit.anyshare.fileshare.transfer.fmanager.adapters.ItemSpacingDecoration;
import apk.sharit.anyshare.fileshare.transfer.fmanager.adapters.MediaAdapter2;
import apk.sharit.anyshare.fileshare.transfer.fmanager.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileBrowserFragment extends Fragment {

    /**
     * Created in onAttach, which the fragment lifecycle runs before onCreateView, so onCreateView
     * uses it without a null check.
     */
    MediaAdapter2 adapter;
    TextView emptyView;
    ProgressBar progressBar;
    private RecyclerView recyclerView;
    /**
     * Empty at first; this is the list the adapter receives in onAttach, before any load has run.
     */
    private List<MediaItem> files = new ArrayList<>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)  {
        View view = inflater.inflate(R.layout.tabfragment, container, false);

        recyclerView = view.findViewById(R.id.recycler_view);
        progressBar = view.findViewById(R.id.progressBar);
        emptyView = view.findViewById(R.id.txt_nodata);
        RecyclerView.LayoutManager mLayoutManager = new  LinearLayoutManager(getActivity().getApplicationContext());

        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new ItemSpacingDecoration(10));
        // The adapter holds no items here; it is filled only when the sorter calls back from
        // onViewCreated.
        recyclerView.setAdapter(adapter);

        adapter.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                showOptionsDialog(position);
                return true;
            }
        });

        adapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

              // The host must be a SendActivity, because the cast on the next line throws
              // ClassCastException for any other activity. The item and its path are passed
              // together to toggle.
              MediaItem media = adapter.getItem(position);

                ((SendActivity) getActivity()).toggleByPath(media.getPath(), media);
                // Rebinds only the tapped row, so it can redraw after the activity has toggled the
                // item.
                adapter.notifyItemChanged(position);

            }
        });

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        adapter = new MediaAdapter2(getActivity(), files);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view,savedInstanceState);

        DateSorter sorter = new DateSorter(getActivity(), new MediaListener() {
            @Override
            public void onMediaLoaded(int type, List<MediaItem> mediaItemList, String path, List<MediaItem> folderList) {

                // An empty result shows the no-data text, but the list is still passed to setItems
                // and the spinner is hidden either way.
                if(mediaItemList.size() == 0){
                    emptyView.setVisibility(View.VISIBLE);
                }
                adapter.setItems(mediaItemList);
                progressBar.setVisibility(View.GONE);
            }
        });

        // The argument selects what DateSorter loads. FolderBrowserFragment loads archives.
        sorter.load(DateSorter.PDF);
    }

    /**
     * The null check covers calls made before onAttach has created the adapter. It redraws every
     * row without reloading any files.
     */
    public void refresh() {
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    final void showOptionsDialog(final int position) {

        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // The order of this array fixes the indices checked below: 0 opens the file and 1 shows
        // its details.
        final String[] options = new String[]{getString(R.string.option_open), getString(R.string.option_details)};

        builder.setItems(options, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
                // The item is looked up when an option is chosen, using the position captured when
                // the long tap opened the dialog.
                final MediaItem media = adapter.getItem(position);

                if (which == 0) {
                    FileUtils.openFile(getActivity(), media.getPath(), media.getMediaMimeType());
                } else if (which == 1) {
                    showFileDetails(media);
                }
            }
        });

        builder.show();
    }

    /**
     * Builds a three-line message of size, full path and last-modified date, each through a format
     * string. The dialog title is the file name: for /storage/Docs/report.pdf it is report.pdf.
     */
    final void showFileDetails(final MediaItem media) {

        StringBuilder builder = new StringBuilder();

        final  File file = new File(media.getPath());
        final String name = file.getName();

        builder.append(getString(R.string.size_s, FileUtils.formatFileSize(file))).append("\n\n");
        builder.append(getString(R.string.path_s, media.getPath())).append("\n\n");
        // File.lastModified returns 0 when the file no longer exists, so the date line then shows
        // whatever FileUtils.formatDate makes of 0.
        builder.append(getString(R.string.date_s, FileUtils.formatDate(file.lastModified()))).append("\n");

        new AlertDialog.Builder(getActivity())
                .setTitle(name)
                .setMessage(builder)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
