/*
 * Loads the two app lists for AppsFragment off the UI thread, then installs the grid adapter on
 * the fragment. doInBackground fetches and sorts both lists and stores them in the fragment's
 * sections. onPostExecute runs back on the UI thread: it pairs the lists with section titles in
 * the same order and attaches the adapter, the listeners and the layout manager.
 */
package apk.sharit.anyshare.fileshare.transfer.fragments;

import android.os.AsyncTask;
import android.view.View;

import apk.sharit.anyshare.fileshare.transfer.R;
import apk.sharit.anyshare.fileshare.transfer.fmanager.adapters.AppsAdapter;
import apk.sharit.anyshare.fileshare.transfer.fmanager.appsbackup.AppBackupItem;
import apk.sharit.anyshare.fileshare.transfer.fmanager.appsbackup.AppsManager;

import java.util.ArrayList;
import java.util.List;

class LoadAppsTask extends AsyncTask<Void, Void, Void> {
    final AppsFragment fragment;

    LoadAppsTask(AppsFragment fragment) {
        this.fragment = fragment;
    }

    protected Void doInBackground(Void... params) {
        // The two calls differ only in their first flag. The first result becomes the my apps
        // section and the second the system apps section.
        List<AppBackupItem> home = AppsManager.getInstance(this.fragment.getActivity()).getApps(false, true);
        List<AppBackupItem> system = AppsManager.getInstance(this.fragment.getActivity()).getApps(true, true);
        this.fragment.sort(home);
        this.fragment.sort(system);
        this.fragment.sections = new ArrayList();
        this.fragment.sections.add(home);
        this.fragment.sections.add(system);
        return null;
    }

    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        // View work is skipped if the fragment was detached while loading, because its resources
        // and views may then be unavailable.
        if (this.fragment.isAdded()) {
            // Titles must keep the order of sections, because the adapter pairs them by index.
            List<String> titles = new ArrayList();
            titles.add(this.fragment.getResources().getString(R.string.my_apps));
            titles.add(this.fragment.getActivity().getResources().getString(R.string.system_apps));
            this.fragment.appsAdapter = new AppsAdapter(this.fragment.getActivity(), titles, this.fragment.sections);
            this.fragment.appsAdapter.setLayoutManager(this.fragment.layoutManager);
            this.fragment.appsAdapter.setItemClickListener(this.fragment.itemClickListener);
            this.fragment.appsAdapter.setItemLongClickListener(this.fragment.itemLongClickListener);
            this.fragment.appList.setAdapter(this.fragment.appsAdapter);
            this.fragment.progressBar.setVisibility(View.GONE);
        }
    }
}
