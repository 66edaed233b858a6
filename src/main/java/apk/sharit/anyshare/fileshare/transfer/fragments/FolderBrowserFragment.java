/*
 * Lists the archive files that a DateSorter finds and lets the user pick them for sending.
 * onAttach wraps the empty files list in an adapter, onCreateView binds that adapter to the
 * RecyclerView, and onViewCreated starts the load that fills it. Tapping a row passes the item to
 * the host SendActivity and redraws the row. A long press offers to open the file or to show its
 * details.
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

public class FolderBrowserFragment extends Fragment {

    /**
     * Set in onAttach, which runs before onCreateView in the fragment lifecycle, so the view setup
     * can rely on it.
     */
    MediaAdapter2 adapter;
    TextView emptyView;
    ProgressBar progressBar;
    private RecyclerView recyclerView;
    /**
     * Starts empty and is given to the adapter in onAttach, before any archives have been loaded.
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
        // No rows show yet; the adapter receives items only when the sorter started in
        // onViewCreated calls back.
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

                // The following cast requires the host to be a SendActivity and throws
                // ClassCastException otherwise. The path and the item both go to toggleByPath.
                MediaItem media = adapter. getItem(position);

                ((SendActivity) getActivity()).toggleByPath(media.getPath(), media);
                // Only this position is rebound, so the tapped row can redraw after the toggle.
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

                // With no archives the no-data text appears, yet setItems still receives the empty
                // list and the progress bar is hidden in every case.
                if(mediaItemList.size() == 0){
                    emptyView.setVisibility(View.VISIBLE);
                }
                adapter.setItems(mediaItemList);
                progressBar.setVisibility(View.GONE);
            }
        });

        // Picks the DateSorter load for this tab. FileBrowserFragment loads PDFs.
        sorter.load(DateSorter.ARCHIVES);
    }

    /**
     * Guards against calls that arrive before onAttach has built the adapter. It redraws all rows
     * but loads nothing new.
     */
    public void refresh() {
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    final void showOptionsDialog(final int position) {

        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // The position of each label sets the index handled in onClick: 0 opens the file and 1
        // shows the details dialog.
        final String[] options = new String[]{getString(R.string.option_open), getString(R.string.option_details)};

        builder.setItems(options, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
                // The item is fetched at the moment an option is picked, from the position stored
                // when the dialog was opened.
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
     * Shows size, full path and last-modified date as three lines built from format strings, under
     * a title that is the last path segment. For /storage/Download/backup.zip the title is
     * backup.zip.
     */
    final void showFileDetails(final MediaItem media) {

        StringBuilder builder = new StringBuilder();

        final  File file = new File(media.getPath());
        final String name = file.getName();

        builder.append(getString(R.string.size_s, FileUtils.formatFileSize(file))).append("\n\n");
        builder.append(getString(R.string.path_s, media.getPath())).append("\n\n");
        // If the file has been removed, File.lastModified gives 0, and the date line shows
        // FileUtils.formatDate applied to 0.
        builder.append(getString(R.string.date_s, FileUtils.formatDate(file.lastModified()))).append("\n");

        new AlertDialog.Builder(getActivity())
                .setTitle(name)
                .setMessage(builder)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
