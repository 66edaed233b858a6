/*
 * Shows a three-column grid of images loaded by a DateSorter: all images, or one bucket's images
 * when the "loadBucket" argument is true. The MediaAdapter is created in onAttach over an empty
 * list and filled by the loader's callback, which also hides the progress bar. Tapping a cell
 * toggles its path in the hosting SendActivity and shows the check mark from the activity's
 * selection state. A long press opens a menu to view the file or show its details. Clicks cast the
 * host to SendActivity, so it must be one.
 */
package apk.sharit.anyshare.fileshare.transfer.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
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
import apk.sharit.anyshare.fileshare.transfer.activity.SendActivity;
import apk.sharit.anyshare.fileshare.transfer.fmanager.DateSorter;
import apk.sharit.anyshare.fileshare.transfer.fmanager.MediaItem;
import apk.sharit.anyshare.fileshare.transfer.fmanager.MediaListener;
import apk.sharit.anyshare.fileshare.transfer.fmanager.adapters.ItemSpacingDecoration;
import apk.sharit.anyshare.fileshare.transfer.fmanager.adapters.MediaAdapter;
import apk.sharit.anyshare.fileshare.transfer.fmanager.utils.FileDetailsPopup;
import apk.sharit.anyshare.fileshare.transfer.fmanager.utils.FileUtils;

import java.util.ArrayList;
import java.util.List;

public class MediaFragment extends Fragment
{
    /**
     * Empty list the adapter starts with, before the loader supplies items.
     */
    private List<MediaItem> items;
    private RecyclerView recyclerView;
    MediaAdapter mediaAdapter;
    private boolean loadBucket;
    /**
     * Kept so a later onViewCreated does not start a second load while one is still running.
     */
    private DateSorter loader;
    ProgressBar progressBar;
    TextView noDataText;

    public MediaFragment() {
        items = new ArrayList<>();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,final Bundle savedInstanceState){

        Bundle bundle = getArguments();
        // Without arguments, loadBucket keeps its current value, which is false on a new instance.
        // A bundle without the key also gives false.
        if(bundle!=null) {
            loadBucket = bundle.getBoolean("loadBucket");
        }

        View view= inflater.inflate(R.layout.tabfragment, container, false);
        recyclerView = view.findViewById(R.id.recycler_view);
        progressBar = view.findViewById(R.id.progressBar);
        noDataText = view.findViewById(R.id.txt_nodata);

            GridLayoutManager manager = new GridLayoutManager(getActivity().getApplicationContext(), 3);
            recyclerView.setLayoutManager(manager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setHasFixedSize(true);
            recyclerView.addItemDecoration(new ItemSpacingDecoration(10));
            // mediaAdapter was built in onAttach, which runs before onCreateView, so it is
            // non-null here.
            recyclerView.setAdapter(mediaAdapter);
            mediaAdapter.setOnItemLongClickListener(
                    new AdapterView.OnItemLongClickListener() {
                        @Override
                        public boolean onItemLongClick(final AdapterView<?> adapterView, final View view, final int position, final long id) {
                            showItemMenu(position, view);
                            return true;
                        }
                    }
            );
            mediaAdapter.setOnItemClickListener(
                    new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                            MediaItem item = mediaAdapter.getItem(position);
                            // The selection is held by SendActivity and keyed by path; the cell
                            // animates when toggleByPath returns true.
                            if(((SendActivity)getActivity()).toggleByPath(item.getPath(),item)){
                                ((SendActivity)getActivity()).animate(view);
                            }
                            View checkView = view.findViewById(R.id.checkTextViewFromMediaChooserGridItemRowView);
                            // The check mark follows the activity's state after the toggle, not
                            // the toggle's return value.
                            if(((SendActivity)getActivity()).isSelectedPath(item.getPath())){
                                checkView.setVisibility(View.VISIBLE);
                            }else{
                                checkView.setVisibility(View.GONE);
                            }
                        }
                    });

        return view;
    }

    public void refresh(){
        if(mediaAdapter!=null) {
            mediaAdapter.notifyDataSetChanged();
        }
    }

    /**
     * A new adapter is built on every attach, over the fragment's items list, with names hidden.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mediaAdapter=new MediaAdapter(getActivity(),items);
        mediaAdapter.setShowNames(false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Starts a load only when none exists or the last one has finished, so recreating the view
        // during a load does not start another.
        if(loader==null || loader.getStatus()== AsyncTask.Status.FINISHED){
                loader=new DateSorter(getActivity(),new MediaListener(){
                    @Override
                    public void onMediaLoaded(int type, List<MediaItem> files,String path,List<MediaItem> folder){
                        // Only files is used; the path and folder arguments are ignored. An empty
                        // result shows the no-data text, and the adapter still receives the list.
                        if(files.size()==0)
                            noDataText.setVisibility(View.VISIBLE);
                        mediaAdapter.setItems(files);
                        progressBar.setVisibility(View.GONE);
                    }
                });
                // All images, or with loadBucket only those of DateSorter.bucketName.
                loader.load(!loadBucket ? DateSorter.IMAGES : DateSorter.BUCKET_IMAGES);
            }
    }

    /**
     * Offers View and Details for the cell at position. The item is looked up only when an option
     * is chosen, and v anchors the details popup.
     */
    final void showItemMenu(final int position, final View v){

        AlertDialog.Builder popup = new AlertDialog.Builder(getActivity());
        final CharSequence[] options = new CharSequence[] {
                getString(R.string.option_view),getString(R.string.option_details)
        };

        popup.setItems(options, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 0 opens the item, 1 shows its details
                dialog.dismiss();
                MediaItem item=mediaAdapter.getItem(position);
                if(which==0)
                    FileUtils.openFile(getActivity(),item.getPath(),item.getMediaMimeType());
                else if(which ==1)
                    FileDetailsPopup.show(getActivity(),v,item ,false);
            }
        });
        popup.show();

    }

}
