/*
 * Shows installed apps in a four-column sectioned grid and lets the user pick them for sending or
 * act on them one at a time. onViewCreated starts LoadAppsTask, which fills sections off the UI
 * thread, then builds the adapter and wires in the click listeners declared here. A tap toggles
 * the app in the hosting SendActivity's selection. A long press opens a menu to open the app, back
 * it up or show its details. Backups go through BackupTask with selectedApps, and the result comes
 * back through onBackupCompleted, which empties that list.
 */
package apk.sharit.anyshare.fileshare.transfer.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import apk.sharit.anyshare.fileshare.transfer.R;
import apk.sharit.anyshare.fileshare.transfer.activity.BackupActivity;
import apk.sharit.anyshare.fileshare.transfer.activity.SendActivity;
import apk.sharit.anyshare.fileshare.transfer.fmanager.adapters.AppsAdapter;
import apk.sharit.anyshare.fileshare.transfer.fmanager.adapters.AppsItemClickListener;
import apk.sharit.anyshare.fileshare.transfer.fmanager.adapters.AppsItemLongClickListener;
import apk.sharit.anyshare.fileshare.transfer.fmanager.appsbackup.AppBackupItem;
import apk.sharit.anyshare.fileshare.transfer.fmanager.appsbackup.BackupCallback;
import apk.sharit.anyshare.fileshare.transfer.fmanager.appsbackup.BackupTask;
import apk.sharit.anyshare.fileshare.transfer.fmanager.utils.FileDetailsPopup;
import apk.sharit.anyshare.fileshare.transfer.fmanager.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AppsFragment extends Fragment implements BackupCallback {
    AppsAdapter appsAdapter;
    RecyclerView appList;
    private LoadAppsTask loadTask;
    ProgressBar progressBar;
    /**
     * Filled by LoadAppsTask, with index 0 holding the my apps list and index 1 the system apps
     * list. It stays null until that task's background step has run.
     */
    List<List<AppBackupItem>> sections;
    /**
     * Apps queued for BackupTask: showItemOptions adds to this list and onBackupCompleted clears
     * it.
     */
    List<AppBackupItem> selectedApps = new ArrayList<>();
    /**
     * These three values match the positions of the three entries in the menu built by
     * showItemOptions.
     */
    private final int OPEN = 0;
    private final int BACKUP = 1;
    private final int DETAILS = 2;
    GridLayoutManager layoutManager;
    /**
     * Set on the adapter only after sections is filled, so the section and position lookup always
     * has data to read.
     */
    AppsItemClickListener itemClickListener = new AppsItemClickListener() {
        @Override
        public void onItemClick(View view, int section, int position, int flatPosition, long id) {
            AppBackupItem item = sections.get(section).get(position);
            // When the APK file is missing, a toast reports it and the app is not added to the
            // selection.
            if (new File(item.getPath()).exists()) {
                // The selection key joins a prefix, the app name and the path: name Notes with
                // path /data/app/n/base.apk gives app:Notes:/data/app/n/base.apk. The animation
                // runs only when toggleByPath returns true.
                if (((SendActivity) getActivity()).toggleByPath("app:" + item.getAppName() + ":" + item.getPath(), item)) {
                    ((SendActivity) getActivity()).animate(view);
                }
                // Redraws every cell so the selection marks follow the new state.
                appsAdapter.notifyDataSetChanged();
                return;
            }
            Toast.makeText(view.getContext(), "App not exists", Toast.LENGTH_SHORT).show();
        }
    };
    AppsItemLongClickListener itemLongClickListener = new AppsItemLongClickListener() {
        @Override
        public void onItemLongClick(View view, int section, int position, int flatPosition, long id) {
            showItemOptions(sections.get(section).get(position), view);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.appsfragment_sectionedgrid, container, false);
        appList = view.findViewById(R.id.list);
        // Four columns; LoadAppsTask later hands this same manager to the adapter.
        this.layoutManager = new GridLayoutManager(getActivity(), 4);
        if (appList != null) {
            appList.setVisibility(View.VISIBLE);
            appList.setLayoutManager(layoutManager);
        }
        progressBar = view.findViewById(R.id.progressBar);
        return view;
    }

    public void onAttach(Context context) {
        super.onAttach(context);
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            // A new load starts only when no task exists or the last one has finished, so
            // recreating the view during a load does not start a second task.
            if (this.loadTask == null || this.loadTask.getStatus() == AsyncTask.Status.FINISHED) {
                this.loadTask = new LoadAppsTask(this);
                this.loadTask.execute(new Void[0]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackupCompleted(List<AppBackupItem> backupItems) {
        // Only a non-empty result is reported.
        if (backupItems.size() > 0) {
            // Formats the backup_all string with the backup folder path taken from BackupActivity.
            Toast.makeText(getActivity(), String.format(getActivity().getResources().getString(R.string.backup_all), BackupActivity.backupPath), Toast.LENGTH_LONG).show();
        }
        this.selectedApps.clear();
    }

    final void sort(List<AppBackupItem> apps) {
        if (apps.size() > 0) {
            Collections.sort(apps, new Comparator<AppBackupItem>() {
                @Override
                public int compare(AppBackupItem lhs, AppBackupItem rhs) {
                    // Sorts in place by app name using String.compareTo, which is case-sensitive:
                    // Zebra sorts before apple because uppercase letters have lower code points.
                    return lhs.getAppName().compareTo(rhs.getAppName());
                }
            });
        }
    }

    public void refresh() {
        // The adapter is null until LoadAppsTask has finished, so a call made before that does
        // nothing.
        if (appsAdapter != null) {
            appsAdapter.notifyDataSetChanged();
        }
    }

    final void showItemOptions(final AppBackupItem item, final View view) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setItems(new CharSequence[]{getString(R.string.option_open), getString(R.string.option_backup), getString(R.string.option_details)}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // which is the index into the option array above.
                if (which == OPEN) {
                    FileUtils.launchApp(getActivity(), item.getPackageName());
                } else if (which == BACKUP) {
                    // The item joins any apps already queued, and the whole list is passed to the
                    // task.
                    selectedApps.add(item);
                    final BackupTask backupTask = new BackupTask(AppsFragment.this, getActivity());
                    backupTask.setMessage(item.getAppName());
                    backupTask.execute(new List[]{selectedApps});
                } else if (which == DETAILS) {
                    FileDetailsPopup.showDetails(getActivity(), view, item);
                }
            }
        });
        builder.show();
    }

}
