/*
 * Lists document-type files in a vertical list and lets the user select them for sending or open
 * them. onAttach creates the adapter over the shared items list, and onCreateView, which runs
 * later in the fragment lifecycle, attaches that adapter and wires its click handlers.
 * onViewCreated runs three DateSorter loads in turn, for documents, PDFs and text, and each
 * appends to items. After the last load, the list is sorted by title, the empty message appears if
 * nothing was found, and the progress bar is hidden. Taps toggle selection in SendActivity, and
 * long presses offer open or details.
 */
package apk.sharit.anyshare.fileshare.transfer.fragments;

import android.content.Context;
import android.content.DialogInterface;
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
import apk.sharit.anyshare.fileshare.transfer.fmanager.utils.FileDetailsPopup;
import apk.sharit.anyshare.fileshare.transfer.fmanager.utils.FileUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MediaTabFragment extends Fragment {
    ProgressBar progressBar;
    TextView emptyText;
    private RecyclerView recyclerView;
    /**
     * Shared with the adapter by reference, so the loaders fill it and a notify call is enough to
     * redraw.
     */
    List<MediaItem> items = new ArrayList();
    private DateSorter loader;
    MediaAdapter2 adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tabfragment, container, false);
        emptyText = view.findViewById(R.id.txt_nodata);
        progressBar = view.findViewById(R.id.progressBar);
        recyclerView = view.findViewById(R.id.recycler_view);


        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity().getApplicationContext(), LinearLayoutManager.VERTICAL,
                false);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new ItemSpacingDecoration(10));
        // The adapter already exists here because onAttach runs before onCreateView in the
        // fragment lifecycle.
        recyclerView.setAdapter(adapter);
        adapter.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
                showItemOptions(position, v);
                return true;
            }
        });
        adapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                final MediaItem item = adapter.getItem(position);
                // Animates only when toggleByPath reports true.
                if (((SendActivity) getActivity()).toggleByPath(item.getPath(), item)) {
                    ((SendActivity) getActivity()).animate(v);
                }
                // The check mark follows the activity's current selection rather than the toggle
                // result, so it always matches the stored state.
                View checkView = v.findViewById(R.id.checkTextViewFromMediaChooserGridItemRowView);
                if (((SendActivity) getActivity()).isSelectedPath(item.getPath())) {
                    checkView.setVisibility(View.VISIBLE);
                } else {
                    checkView.setVisibility(View.GONE);
                }
            }
        });
        return view;
    }

    public void onAttach(Context context) {
        super.onAttach(context);
        this.adapter = new MediaAdapter2(getActivity(), this.items);
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each stage in turn is kept in loader, so this check sees the whole chain.
        if (this.loader == null || this.loader.getStatus() == AsyncTask.Status.FINISHED) {
            // The list outlives view recreation, so it is emptied before a fresh chain appends to
            // it.
            this.items.clear();
            this.loader = new DateSorter(getActivity(), new MediaListener() {
                @Override
                public void onMediaLoaded(int type, List<MediaItem> loaded, String path, List<MediaItem> folder) {
                    // Each stage starts the next one only from its own callback. The loads
                    // therefore run one after another for documents, PDFs and text, and append in
                    // that order.
                    items.addAll(loaded);
                    (loader = new DateSorter(getActivity(), new MediaListener() {
                        @Override
                        public void onMediaLoaded(int type, List<MediaItem> loaded, String path, List<MediaItem> folder) {
                            items.addAll(loaded);
                            (loader = new DateSorter(getActivity(), new MediaListener() {
                                @Override
                                public void onMediaLoaded(int type, List<MediaItem> loaded, String path, List<MediaItem> folder) {
                                    items.addAll(loaded);
                                    // If the list is still empty after all three stages, the
                                    // no-data text is shown; otherwise the combined list is sorted
                                    // once here.
                                    if (items.size() == 0) {
                                        emptyText.setVisibility(View.VISIBLE);
                                    } else {
                                        sort(items);
                                    }
                                    // The list is redrawn and the spinner hidden only after the
                                    // final stage has run.
                                    adapter.notifyDataSetChanged();
                                    progressBar.setVisibility(View.GONE);
                                }
                            })).load(DateSorter.TEXT);
                        }
                    })).load(DateSorter.PDF);
                }
            });
            this.loader.load(DateSorter.DOCUMENTS);
        }
    }

    public void refresh() {
        // The adapter is created in onAttach, so this check matters only for a call made before
        // attachment.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Sorts in place by title using String.compareTo, which is case-sensitive: Report sorts before
     * notes.
     */
    final void sort(List<MediaItem> mediaItems) {
        if (mediaItems.size() > 0) {
            Collections.sort(mediaItems, new Comparator<MediaItem>() {
                @Override
                public int compare(MediaItem lhs, MediaItem rhs) {
                    return lhs.getTitle().compareTo(rhs.getTitle());
                }
            });
        }
    }

    final void showItemOptions(final int position, final View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setItems(new CharSequence[]{getString(R.string.option_open), getString(R.string.option_details)}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The item is looked up by position when an option is chosen. Index 0 opens the
                // file with its MIME type and index 1 shows the details popup.
                MediaItem item = adapter.getItem(position);
                if (which == 0) {
                    FileUtils.openFile(getActivity(), item.getPath(), item.getMediaMimeType());
                } else if (which == 1) {
                    FileDetailsPopup.show(getActivity(), view, item, true);
                }
            }
        });
        builder.show();
    }
}
