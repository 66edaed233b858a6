/*
 * Switches one container between a flat video list and a folder view. Opening a folder pushes a
 * further list onto the back stack. Both tab fragments are built in onAttach. showFragment
 * replaces the container's content through the activity's fragment manager and records which tab
 * is current. openBucket, handleBackPress and popToTabs keep inBucket and currentTab in step with
 * the back stack.
 */
package apk.sharit.anyshare.fileshare.transfer.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import apk.sharit.anyshare.fileshare.transfer.R;
import apk.sharit.anyshare.fileshare.transfer.activity.SendActivity;
import apk.sharit.anyshare.fileshare.transfer.fmanager.DateSorter;

 public class FileTabsFragment extends Fragment implements View.OnClickListener {


    private FileListFragment2 fileFragment;
    private LinearLayout container;
    private VideoBucketFragment folderFragment;

    private Button fileButton, folderButton;
    private int listTab = 0;
    private int folderTab = 1;
    private FileListFragment2 bucketFragment;
    /**
     * Any FileListFragment2 counts as listTab, including an opened bucket, so only inBucket tells
     * the list apart from a bucket.
     */
    private int currentTab = listTab;
    private boolean inBucket = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.videos_fragment, container, false);

        this.container = root.findViewById(R.id.fragment_containerr);
        folderButton = root.findViewById(R.id.btn_folder);
        fileButton = root.findViewById(R.id.btn_file);

        fileButton.setOnClickListener(this);
        folderButton.setOnClickListener(this);
        showFragment(false, fileFragment);

        return root;
    }

    public void handleBackPress(boolean backButton) {
        if (getActivity() == null)
            return;
        if (!inBucket) {
            // Outside a bucket, back switches tabs depending on galleryMode: with galleryMode it
            // goes from folders to the list, and without it from the list to folders. The host
            // must be a SendActivity for the cast to hold.
            if (((SendActivity) getActivity()).galleryMode && currentTab == folderTab)
                showFragment(false, fileFragment);
            else if (!((SendActivity)getActivity()).galleryMode && currentTab == listTab)
                showFragment(false, folderFragment);
        }
        else if (backButton){
            // A null name with POP_BACK_STACK_INCLUSIVE pops every entry, so no bucket stays on
            // the stack before the list is shown again.
            getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            inBucket = false;
            showFragment(false, fileFragment);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        fileFragment = new FileListFragment2();
        folderFragment = new VideoBucketFragment();
    }

    public void refresh() {
        if (fileFragment != null)
            fileFragment.refresh();
        if (bucketFragment != null)
            bucketFragment.refresh();
    }


    public void popToTabs() {
        if (currentTab==listTab) {
            getActivity().getSupportFragmentManager().popBackStack();
            inBucket = false;
            // Popping reverses the last back-stack transaction, which brings back the fragment the
            // bucket replaced. The flags are then reset to match.
            currentTab = folderTab;
        }
    }

    private void showFragment(boolean addToBack, Fragment fragment) {

        if (fragment instanceof FileListFragment2)
            currentTab = listTab;
        else
            currentTab = folderTab;

        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        // Only openBucket passes true, so tab switches leave no back-stack entries.
        if (addToBack)
            fragmentTransaction.addToBackStack(fragment.getClass().getName());
        // Needs the view already built, since container is set in onCreateView, and the fragment
        // must be attached to an activity.
        fragmentTransaction.replace(container.getId(), fragment).commit();
    }

    @Override
    public void onClick(View v) {
        if (v==fileButton)
            showFragment(false,fileFragment);
        else if (v==folderButton)
            showFragment(false,folderFragment);
    }

    public void openBucket(String path) {
        // A static field, so the chosen path is shared with the DateSorter load that the new
        // fragment starts in onViewCreated.
        DateSorter.bucketName = path;
        bucketFragment = new FileListFragment2();
        Bundle arguments = new Bundle();
        arguments.putBoolean("loadBucket", true);
        bucketFragment.setArguments(arguments);
        inBucket = true;
        showFragment(true,bucketFragment);
    }
}
