/*
 * Hosts a file tab and a folder tab in one container. It swaps them with fragment replace
 * transactions and tracks which tab is shown. onAttach creates the file fragment and the folder
 * fragment, and onCreateView shows the file tab. openBucket pushes a separate bucket list onto the
 * back stack and marks the bucket view as open. handleBackPress then leaves that view, or chooses
 * a tab from the activity's galleryMode. currentTab always follows the type of the fragment last
 * passed to switchFragment.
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

public class MediaTabFragment2 extends Fragment implements View.OnClickListener {
    private Button fileButton;
    private Button folderButton;
    private int FILE_TAB = 0;
    private int FOLDER_TAB = 1;
    /**
     * Derived only in switchFragment and popFileTab; a bucket list also counts as FILE_TAB, since
     * it is a MediaFragment.
     */
    private int currentTab = FILE_TAB;
    /**
     * Set by openBucket and cleared when the bucket view is popped.
     */
    private boolean inBucketView = false;
    private MediaFragment fileFragment;
    private BucketListFragment folderFragment;
    /**
     * Null until openBucket runs; replaced by a new instance on each open.
     */
    private MediaFragment bucketFragment;
    private LinearLayout container;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.image_fragment, container, false);
        this.container = v.findViewById(R.id.fragment_container);
        folderButton = v.findViewById(R.id.btn_folder);
        fileButton = v.findViewById(R.id.btn_file);
        fileButton.setOnClickListener(this);
        folderButton.setOnClickListener(this);
        // Starts on fileFragment, which onAttach has already created.
        switchFragment(false, fileFragment);
        return v;

    }

    /**
     * Outside a bucket, re-shows the current tab's fragment depending on galleryMode. Inside a
     * bucket, it acts only when backButton is true.
     */
    public void handleBackPress(boolean backButton) {
        if (getActivity() != null) {
            if (!inBucketView) {
                boolean galleryMode = ((SendActivity) getActivity()).galleryMode;
                // For example, galleryMode true on the folder tab shows the files; false on the
                // file tab shows the folders. Any other combination leaves the view as it is.
                if (galleryMode && currentTab == FOLDER_TAB) {
                    switchFragment(false, fileFragment);
                } else if (!galleryMode && currentTab == FILE_TAB) {

                    switchFragment(false, folderFragment);
                }
            } else {
                if (backButton) {

                    // A null name with the inclusive flag pops every back-stack entry, including
                    // the bucket list.
                    getFragmentManager().popBackStack(null,
                            FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    inBucketView = false;
                    switchFragment(false,
                            fileFragment);
                }

            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both tab fragments are created once per attach and reused on every switch.
        fileFragment = new MediaFragment();
        folderFragment = new BucketListFragment();
    }

    public void refreshContent() {
        if (fileFragment != null) {
            fileFragment.refresh();
        }
        // The folder fragment is not refreshed here.
        if (bucketFragment != null) {
            bucketFragment.refresh();
        }

    }

    private void switchFragment(boolean addToBackStack, Fragment newFragment) {

        // Any MediaFragment, the bucket list included, counts as the file tab.
        if (newFragment instanceof MediaFragment) {
            currentTab = FILE_TAB;
        } else {
            currentTab = FOLDER_TAB;
        }
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Only bucket lists are pushed, so back-stack pops return from a bucket.
        if (addToBackStack) {
            fragmentTransaction.addToBackStack(newFragment.getClass()
                    .getName());
        }
        fragmentTransaction.replace(this.container.getId(), newFragment)
                .commit();
    }


    public void popFileTab() {
        if (currentTab == FILE_TAB) {
            // Pops just the top entry and sets FOLDER_TAB without a new transaction; nothing
            // happens unless the current tab is FILE_TAB.
            getActivity().getSupportFragmentManager().popBackStack();
            inBucketView = false;
            currentTab = FOLDER_TAB;
        }

    }

    @Override
    public void onClick(View v) {
        if (v == fileButton) {
            switchFragment(false, fileFragment);
        } else if (v == folderButton) {
            switchFragment(false, folderFragment);
        }
    }

    public void openBucket(String bucketName) {
        // The bucket name goes into a static field on DateSorter rather than the arguments, so the
        // new fragment's load reads it from there.
        DateSorter.bucketName = bucketName;
        bucketFragment = new MediaFragment();
        Bundle args = new Bundle();
        // This flag makes the new MediaFragment load a single bucket.
        args.putBoolean("loadBucket", true);
        bucketFragment.setArguments(args);
        inBucketView = true;
        switchFragment(true,
                bucketFragment);
    }


}
