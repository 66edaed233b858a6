/*
 * Browses one folder at a time: a background AsyncTask lists and sorts the current directory. The
 * result is shown in the ListView through a FileAdapter or ThumbnailFileAdapter, or as a message
 * when the folder is empty or cannot be read. Navigation goes through navigateTo, which sets
 * directory and restarts the load. A horizontal row of breadcrumb views, each tagged with its
 * File, records the path and lets the user jump back. selectedFiles is passed by reference to each
 * adapter, so every change to it is followed by notifyDataSetChanged. The host activity must be
 * SendActivity or ChangeStorage.
 */
package apk.sharit.anyshare.fileshare.transfer.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import apk.sharit.anyshare.fileshare.transfer.R;
import apk.sharit.anyshare.fileshare.transfer.ShareNowApplication;
import apk.sharit.anyshare.fileshare.transfer.activity.ChangeStorage;
import apk.sharit.anyshare.fileshare.transfer.activity.SendActivity;
import apk.sharit.anyshare.fileshare.transfer.fmanager.utils.FileUtils;
import apk.sharit.anyshare.fileshare.transfer.fmanager.utils.IntentUtils;
import apk.sharit.anyshare.fileshare.transfer.fmanager.utils.Settings;
import apk.sharit.anyshare.fileshare.transfer.fmanager.view.FileAdapter;
import apk.sharit.anyshare.fileshare.transfer.fmanager.view.FileListener;
import apk.sharit.anyshare.fileshare.transfer.fmanager.view.ListStyler;
import apk.sharit.anyshare.fileshare.transfer.fmanager.view.LoadResult;
import apk.sharit.anyshare.fileshare.transfer.fmanager.view.ThumbnailCache;
import apk.sharit.anyshare.fileshare.transfer.fmanager.view.ThumbnailFileAdapter;
import apk.sharit.anyshare.fileshare.transfer.fmanager.view.TypefaceApplier;

import java.io.File;
import java.io.FileFilter;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

public class FolderFragment extends Fragment
        implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,FileListener{

    /**
     * The adapter last shown. The instance is retained, so this survives view recreation and
     * onViewCreated can attach it to the new ListView.
     */
    FileAdapter adapter;

    /**
     * Folder the next load lists. It comes from the arguments or the settings in onCreate and is
     * replaced by navigateTo.
     */
    File directory;
    /**
     * Absolute path of the last folder reached by navigateTo. It stays null until then, and goBack
     * treats null as nothing to go back from.
     */
    private String currentPath;
    private ListView listView;
    /**
     * Non-null while a listing is running. loadFolder returns early while it is set, so at most
     * one load runs at a time.
     */
    AsyncTask loadTask = null;
    /**
     * Created on the first thumbnail load and reused by later ones; emptied in onDestroy.
     */
    ThumbnailCache thumbnailCache;

    private ProgressBar progressBar;

    List<File> files = null;
    File pendingDirectory = null;
    /**
     * The same set object is handed to every adapter, and its contents are refilled from the saved
     * state in onCreate.
     */
    final HashSet<File> selectedFiles = new HashSet<>();

    /**
     * List position restored each time an adapter is attached; read from the saved state.
     */
    int scrollPosition = 0;
    LinearLayout breadcrumbLayout;
    HorizontalScrollView breadcrumbScroll;

    /**
     * Each crumb's tag holds its File. Clicking a crumb loads that folder and trims the trail back
     * to it.
     */
    private View.OnClickListener breadcrumbClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View breadcrumb)
        {
            // remove all breadcrumbs after the clicked breadcrumb
            final File targetFolder = (File) breadcrumb.getTag();
            navigateTo(targetFolder);
            // Walks from the last crumb down, removing each one after the clicked crumb, and stops
            // at the first that is not after it. With four crumbs and the second clicked (index
            // 1), indices 3 and 2 are removed and the loop breaks at 1. The first crumb is never
            // removed.
            for (int i = (breadcrumbLayout.getChildCount() - 1); i > 0; i--) {
                if (i > breadcrumbLayout.indexOfChild(breadcrumb)) {
                    breadcrumbLayout.removeViewAt(i);

                } else {
                    break;
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Retained, so adapter, files, thumbnailCache and the old breadcrumb layout survive
        // configuration changes while the view is rebuilt.
        setRetainInstance(true);

        // restore the previous state with any savedInstanceState
        if (savedInstanceState != null) {
            scrollPosition = savedInstanceState.getInt("scroll_position", 0);

            if (selectedFiles != null && savedInstanceState.getSerializable("selected_files") != null) {
                selectedFiles.addAll((HashSet<File>) savedInstanceState.getSerializable("selected_files"));
            }
        }

        Bundle args = getArguments();
        // A "directory" argument, given as a path string, takes precedence over the settings
        // default.
        if (args != null && args.containsKey("directory")) {
            directory = new File(getArguments().getString("directory"));
        } else {
            // fall back to the default directory from the settings
            directory = getSettings().getDefaultDirectory();
        }

        setHasOptionsMenu(true);
        // Starts listing before any view exists. When no list is there yet, finishLoaded's
        // showAdapter only records the adapter.
        loadFolder();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState){

        View rootView = inflater.inflate(R.layout.fmanager_fragment_list, container, false);
        // Saved before the field is overwritten, so the crumbs of the destroyed view can be copied
        // into the new layout.
        LinearLayout oldBreadcrumbs = breadcrumbLayout;
        breadcrumbLayout = rootView.findViewById(R.id.ll_breadcrum);
        breadcrumbScroll = rootView.findViewById(R.id.horizontalScrollView);
        listView = rootView.findViewById(android.R.id.list);
        progressBar = rootView.findViewById(R.id.progressBar);

        // A retained instance rebuilds the crumbs of its previous view, a new one starts at its
        // folder.
        if (oldBreadcrumbs == null)
            addBreadcrumb(directory);
        else for (int i = 0; i < oldBreadcrumbs.getChildCount(); i++)
            addBreadcrumb((File) oldBreadcrumbs.getChildAt(i).getTag());
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        getFontApplier().applyTo(view);
        // Does nothing while the load started in onCreate is still running; otherwise it lists
        // directory again for the new view.
        loadFolder();

        // Passes the set to itself, so its contents stay the same; the call only refreshes the
        // adapter when one exists.
        if (!selectedFiles.isEmpty()) {
            addSelection(selectedFiles);
        }

        String text = FileUtils.getDisplayName(directory);
        getActivity().setTitle(text);

        getListView().setOnItemClickListener(this);
        getListView().setOnScrollListener(this);
        getListView().setOnItemLongClickListener(this);

        ListStyler.apply(getListView(), getActivity());
        // An adapter kept from an earlier view, or from a load that already finished, is attached
        // to the new list right away.
        if (adapter != null) {
            showAdapter(adapter);
        }
    }

    /**
     * Adds every given file to the selection and refreshes the adapter. Null or empty input
     * changes nothing.
     */
    void addSelection(Collection<File> files)
    {
        if (files == null || files.isEmpty())
            return;

        selectedFiles.addAll(files);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    void loadFolder()
    {
        if (loadTask != null)
            return;

        // Raw AsyncTask, so params and result are cast: doInBackground gets the File[] passed to
        // executeOnExecutor and returns a LoadResult.
        loadTask = new AsyncTask()
        {
            @Override
            protected Object doInBackground(Object[] params)
            {
                return loadFiles((File[]) params);
            }

            @Override
            protected void onCancelled(final Object result)
            {
                finishCancelled((LoadResult) result);
            }

            @Override
            protected void onPostExecute(final Object result)
            {
                finishLoaded((LoadResult) result);
            }

            protected LoadResult<File[]> loadFiles(File... params)
            {
                try {
                    FileFilter filter;
                    // When SendActivity.galleryDefault is set, no filter is applied and every
                    // entry is listed; otherwise FileUtils.fileFilter decides what is listed.
                    if (!SendActivity.galleryDefault)
                        filter = FileUtils.fileFilter;
                    else
                        filter = null;
                    File[] files = params[0].listFiles(filter);
                    // listFiles returns null when the path is not a readable directory. The thrown
                    // message names the folder and ends up in the LoadResult.
                    if (files == null) {
                        throw new NullPointerException(getString(R.string.cannot_read_directory_s, params[0].getName()));
                    }

                    // A cancel that arrives after listing skips the sort, and the LoadResult then
                    // carries this exception to onCancelled.
                    if (isCancelled()) {
                        throw new Exception("Task cancelled");
                    }

                    Arrays.sort(files, getSettings().getSortComparator());
                    return new LoadResult<>(files);

                } catch (final Exception e) {
                    // Every failure is returned rather than thrown, so the UI thread decides how
                    // to show it.
                    return new LoadResult<>(e);
                }
            }

            protected void finishCancelled(LoadResult<File[]> files)
            {
                // Cleared only while no newer load has replaced this one.
                if (loadTask == this)
                    loadTask = null;
            }

            protected void finishLoaded(LoadResult<File[]> result)
            {
                Log.d("folder fragment","Task finished");
                // Cleared first, so a later loadFolder can start even if building the list below
                // fails.
                loadTask = null;
                // A folder that shows no list keeps no adapter of the folder before.
                adapter = null;
                try {
                    // Any exception from getResult or from building the adapter is caught below,
                    // and its message is shown instead of the list.
                    files = Arrays.asList(result.getResult());
                    if (files.isEmpty()) {
                        showMessageRes(R.string.folder_empty);
                        return;
                    } else {

                        FileAdapter adapter;

                        final int viewMode = getSettings().getViewMode();
                        // Mode 1 always uses thumbnails. Mode 0 uses them only for folders
                        // FileUtils.isMediaFolder accepts. Any other mode gets the plain
                        // FileAdapter.
                        if (viewMode == 1
                                || viewMode == 0 && FileUtils.isMediaFolder(directory)) {
                            if (thumbnailCache == null) {
                                thumbnailCache = new ThumbnailCache();
                            }
                            adapter = new ThumbnailFileAdapter(getActivity(), files, thumbnailCache, getApp().getDisplaySettings());

                        } else {
                            adapter = new FileAdapter(getActivity(), files, getApp().getDisplaySettings());
                        }

                        // The adapter gets the fragment's own selection set, so later changes to
                        // it appear after notifyDataSetChanged.
                        adapter.setSelectedFiles(selectedFiles);
                        adapter.setListener(FolderFragment.this);
                        adapter.setFontApplier(getFontApplier());
                        showAdapter(adapter);
                    }

                } catch (Exception e) {

                    showMessage( e.getMessage());
                }

                // Reached after a list is shown or an error message; the return for an empty
                // folder skips it.
                getActivity().invalidateOptionsMenu();
            }
        };

        // Lists the directory as it is at this call, on the shared thread pool.
        loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new File[]{directory});
    }

    /**
     * Records the adapter even when there is no view. When the list exists, it attaches the
     * adapter, scrolls to scrollPosition and hides the message layout.
     */
    final void showAdapter(FileAdapter adapter)
    {
        this.adapter = adapter;
        if (listView != null) {
            listView.setAdapter(adapter);
            listView.setSelection(scrollPosition);
            getView().findViewById(R.id.layoutMessage).setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }

    TypefaceApplier getFontApplier()
    {
        // Only SendActivity and ChangeStorage are handled; any other host activity fails the cast.
        if(getActivity() instanceof SendActivity)
            return ((SendActivity)getActivity()).getFontApplier();
        else
            return ((ChangeStorage)getActivity()).getFontApplier();
    }

    @Override
    public void onDestroy()
    {
        if (loadTask != null) {
            // A cancelled task delivers its result to onCancelled rather than onPostExecute, so
            // finishLoaded does not run for it.
            loadTask.cancel(true);
        }

        if (thumbnailCache != null) {
            thumbnailCache.evictAll();
        }

        super.onDestroy();
    }

    Settings getSettings()
    {
        // Null when the fragment is not attached to an activity.
        return getApp() == null ? null : getApp().getSettings();
    }

    ShareNowApplication getApp()
    {
        return getActivity() == null ? null : (ShareNowApplication) getActivity().getApplication();
    }

    public ListView getListView()
    {
        return listView;
    }

    /**
     * Replaces the list with the message layout and hides the progress bar. Without a root view
     * nothing is shown.
     */
    void showMessage(CharSequence message)
    {
        final View rootView = getView();

        if (rootView != null) {
            getListView().setVisibility(View.GONE);
            rootView.findViewById(R.id.layoutMessage).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.progressBar).setVisibility(View.GONE);
            ((TextView) rootView.findViewById(R.id.tvMessage)).setText(message);
        }
    }

    void showMessageRes(int resId)
    {
        showMessage(getString(resId));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Items come from the list view's adapter, and only File entries are handled.
        Object item = listView.getItemAtPosition(position);
        if (item instanceof File) {
            File file = (File) item;
            // Folders are opened and get a crumb. Files are toggled only under SendActivity, in
            // both this fragment's set and the activity's, and the row animates when the
            // activity's toggle returns true.
            if (file.isDirectory()) {
                navigateTo(file);
                addBreadcrumb(file);
            }
            else if(getActivity()instanceof SendActivity){
                toggleSelection(file);
                if( ((SendActivity)getActivity()).toggleSelection(file, file)){
                    ((SendActivity)getActivity()).animate(view);
                }
            }

        }
    }

    public void goBack()
    {
        // Does nothing before any navigation, since currentPath is null, or at the external
        // storage root. Otherwise the last crumb is dropped and the parent folder loaded; above
        // the start folder the parent gets a crumb of its own.
        if (currentPath != null && !currentPath.equals(Environment.getExternalStorageDirectory().getAbsolutePath())) {
            breadcrumbLayout.removeViewAt(breadcrumbLayout.getChildCount() - 1);
            navigateTo(new File(new File(currentPath).getParent()));
            if (breadcrumbLayout.getChildCount() == 0)
                addBreadcrumb(directory);
        }

    }


    public void clearSelection()
    {
        // The adapter holds this same set, so a refresh is enough to redraw the rows.
        selectedFiles.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    void toggleSelection(File file)
    {
        // Flips membership: a selected file is removed, and any other file is added.
        setSelected(file, !selectedFiles.contains(file));
    }

    void setSelected(File file, boolean selected)
    {
        if (selected) {
            selectedFiles.add(file);
        } else {
            selectedFiles.remove(file);
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    void navigateTo(File dir)
    {
        // directory must be set before loadFolder, because the task lists whatever directory
        // holds. A load of the folder before that is still running is cancelled, so this one
        // starts.
        pendingDirectory = dir;
        directory = dir;
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
        loadFolder();

        // Set only after loadFolder; goBack reads it to find the parent folder.
        currentPath = dir.getAbsolutePath();
        // A ChangeStorage host is given the absolute path of each folder reached.
        if(getActivity()instanceof ChangeStorage)
            ((ChangeStorage)getActivity()).currentDirectory = directory.getAbsolutePath();
    }

    private void addBreadcrumb(File currentDir)
    {
        View breadcrumb = LayoutInflater.from(getActivity()).inflate(R.layout.breadcrum_row,null);

        LinearLayout view = breadcrumb.findViewById(R.id.ll_row);
        TextView textView = breadcrumb.findViewById(R.id.txt_name);

        // The external storage root is labelled with the internal_storage string; every other
        // folder shows its own name.
        if (currentDir.getAbsolutePath().equals(Environment.getExternalStorageDirectory().getAbsolutePath())) {
            textView.setText(getResources().getString(R.string.internal_storage));
        } else {
            textView.setText(currentDir.getName());
        }
        // The tag is what the click listener navigates to and what onCreateView copies when it
        // rebuilds the trail.
        view.setTag(currentDir);
        view.setOnClickListener(breadcrumbClickListener);
        breadcrumbLayout.addView(view);
        // Scrolls to the right end after 100 ms, once the new crumb has been laid out, so the
        // newest crumb is in view.
        breadcrumbScroll.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                breadcrumbScroll.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
            }
        }, 100L);
    }

    @Override
    public void onFileSelected(File item)
    {

    }

    /**
     * Directories are rejected with IllegalArgumentException. If no activity handles the view
     * intent, a chooser is tried instead, and any other failure is shown in an error dialog.
     */
    void openFile(File file)
    {
        if (file.isDirectory()) {
            throw new IllegalArgumentException("File cannot be a directory!");
        }

        Intent intent = IntentUtils.createViewIntent(file);

        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            intent = Intent.createChooser(intent, getString(R.string.open_file_with_, file.getName()));
            startActivity(intent);
        } catch (Exception e) {
            new AlertDialog.Builder(getActivity())
                    .setMessage(e.getMessage())
                    .setTitle(R.string.error).setPositiveButton(android.R.string.ok, null)
                    .show();
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id)
    {
        Object item = listView.getItemAtPosition(position);
        if (item instanceof File) {
            File file = (File) item;
            if (!file.isDirectory()) {
                openFile(file);
            }
        }
        return true;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}
