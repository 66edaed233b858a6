/*
 * Runs a file-name search through DateSorter, shows the matches as a three-column grid of day
 * groups, and lets the user tick files and send them. loadMedia starts the load, and DateSorter
 * then calls onMediaLoaded and onMediaGrouped on the UI thread. Only onMediaGrouped builds the
 * adapter, so groups and adapter stay null until it arrives. Taps toggle files in selectedFiles,
 * and the send button passes that list on. ReceivedFilesActivityNew reuses all of this with its
 * own loadMedia.
 */
package apk.sharit.anyshare.fileshare.transfer.activity;

import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.provider.SearchRecentSuggestions;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import apk.sharit.anyshare.fileshare.transfer.R;
import apk.sharit.anyshare.fileshare.transfer.fmanager.DateSorter;
import apk.sharit.anyshare.fileshare.transfer.fmanager.ExtendedMediaListener;
import apk.sharit.anyshare.fileshare.transfer.fmanager.MediaItem;
import apk.sharit.anyshare.fileshare.transfer.fmanager.adapters.SearchAdapter;
import apk.sharit.anyshare.fileshare.transfer.fmanager.adapters.SearchItemClickListener;
import apk.sharit.anyshare.fileshare.transfer.provider.MySuggestionProvider;

import com.app.share.activity.BaseActivity;
import com.app.share.activity.SenderDeviceActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The files whose name holds the search query, by day, newest first, in a grid to pick from and
 * send.
 */
public class SearchActivityNew extends BaseActivity implements ExtendedMediaListener, SearchItemClickListener, View.OnClickListener {
    private SearchAdapter adapter;
    private List<List<MediaItem>> groups;
    /**
     * Files picked for sending, in tap order; File equality by path lets a second tap on the same
     * path remove it.
     */
    private final ArrayList<File> selectedFiles = new ArrayList<>();
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private TextView noDataText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        setSupportActionBar(findViewById(R.id.toolbar));
        recyclerView = findViewById(R.id.recycler_view);
        progressBar = findViewById(R.id.progressBar);
        noDataText = findViewById(R.id.txt_nodata);
        findViewById(R.id.btn_send).setOnClickListener(this);
        // Called last, after the views are found, because the listener callbacks touch
        // progressBar, noDataText and recyclerView.
        loadMedia();
    }

    /**
     * Saves the query to the recent suggestions and looks for it.
     */
    protected void loadMedia() {
        String query = getIntent().getStringExtra(SearchManager.QUERY);
        setTitle(query);
        new SearchRecentSuggestions(this, "apk.sharit.anyshare.fileshare.transfer.MySuggestionProvider",
                MySuggestionProvider.DATABASE_MODE_QUERIES | MySuggestionProvider.DATABASE_MODE_2LINES).saveRecentQuery(query, null);
        // Static and read by DateSorter's background work, so it must be set before load starts.
        DateSorter.searchQuery = query;
        new DateSorter(this, this).load(DateSorter.SEARCH);
    }

    @Override
    public void onMediaLoaded(int type, List<MediaItem> items, String path, List<MediaItem> folder) {
        progressBar.setVisibility(View.GONE);
        // Runs before onMediaGrouped, so an empty result shows the no-data text and the grid then
        // gets an adapter with no groups.
        noDataText.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onMediaGrouped(int type, List<String> titles, List<List<MediaItem>> groups) {
        this.groups = groups;
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        adapter = new SearchAdapter(this, titles, groups);
        adapter.setLayoutManager(layoutManager);
        adapter.setItemClickListener(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(View view, int group, int child, int flatPosition, long id) {
        File file = new File(groups.get(group).get(child).getPath());
        // remove returns false when the file was not picked, so one call both tests and unticks;
        // two taps on the same item leave the list as it was.
        if (!selectedFiles.remove(file))
            selectedFiles.add(file);
        // Only the tapped cell is rebound, by its position in the flattened grid rather than by
        // its group and child indexes.
        adapter.notifyItemChanged(flatPosition);
    }

    public boolean isSelectedPath(String path) {
        return selectedFiles.contains(new File(path));
    }

    public SearchAdapter getAdapter() {
        return adapter;
    }

    /**
     * The send button hands the checked files on as SendActivity does.
     */
    @Override
    public void onClick(View v) {
        if (selectedFiles.isEmpty()) {
            showMessage(getString(R.string.add_files_to_send));
        } else {
            // The list goes in as a serializable extra under files_list, and the screen closes so
            // back does not return to the search.
            startActivity(new Intent(this, SenderDeviceActivity.class).putExtra("files_list", selectedFiles));
            finish();
        }
    }
}
