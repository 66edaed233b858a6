/*
 * Lets the user pick files, apps and media across tabbed pages and then hands the picked files to
 * SenderDeviceActivity. The pages call toggleSelection or toggleByPath when an item is tapped and
 * isSelected or isSelectedPath to draw its state. selectedFiles is the list that drives the send
 * bar, its counter and the final intent. The options menu, the back key and the cancel button all
 * reach into the pager's pages by index, so every page is kept alive for the activity's lifetime.
 * Search queries from the toolbar or from a search intent are passed on to SearchActivityNew.
 */
package apk.sharit.anyshare.fileshare.transfer.activity;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.provider.SearchRecentSuggestions;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import apk.sharit.anyshare.fileshare.transfer.R;
import apk.sharit.anyshare.fileshare.transfer.adapter.FragmentTabAdapter;
import apk.sharit.anyshare.fileshare.transfer.fmanager.appsbackup.AppBackupItem;
import apk.sharit.anyshare.fileshare.transfer.fmanager.image.LoadCallback;
import apk.sharit.anyshare.fileshare.transfer.fmanager.MediaItem;
import apk.sharit.anyshare.fileshare.transfer.fmanager.utils.FileUtils;
import apk.sharit.anyshare.fileshare.transfer.fmanager.view.TypefaceApplier;
import apk.sharit.anyshare.fileshare.transfer.fragments.AppsFragment;
import apk.sharit.anyshare.fileshare.transfer.fragments.MediaTabFragment;
import apk.sharit.anyshare.fileshare.transfer.fragments.FileBrowserFragment;
import apk.sharit.anyshare.fileshare.transfer.fragments.FileListFragment;
import apk.sharit.anyshare.fileshare.transfer.fragments.FileTabsFragment;
import apk.sharit.anyshare.fileshare.transfer.fragments.FolderBrowserFragment;
import apk.sharit.anyshare.fileshare.transfer.fragments.FolderFragment;
import apk.sharit.anyshare.fileshare.transfer.fragments.MediaFragment;
import apk.sharit.anyshare.fileshare.transfer.fragments.MediaTabFragment2;
import apk.sharit.anyshare.fileshare.transfer.fragments.FileListFragment2;
import apk.sharit.anyshare.fileshare.transfer.provider.MySuggestionProvider;

import app.kovlox.adshandler.AdsHandler;

import com.app.share.activity.BaseActivity;
import com.app.share.activity.SenderDeviceActivity;

import java.io.File;
import java.util.ArrayList;

public class SendActivity extends BaseActivity implements View.OnClickListener, LoadCallback {
    public static boolean galleryDefault = true;
    /**
     * Computed once when the class loads: the external storage root, a path separator, then
     * FileUtils.FOLDER_NAME.
     */
    public static String storageDirectory = Environment.getExternalStorageDirectory().toString() + File.separator + FileUtils.FOLDER_NAME;
    /**
     * Shared by onOptionsItemSelected, which sets it, and onPrepareOptionsMenu, which reads it to
     * decide which of the gallery and folder icons to show.
     */
    public boolean galleryMode = true;
    /**
     * Holds each picked file at most once, because toggleSelection removes a file that is already
     * present instead of adding it again. Its size is what the counter shows and what decides
     * whether the send bar is visible.
     */
    ArrayList<File> selectedFiles = new ArrayList();
    FragmentTabAdapter pagerAdapter;
    TextView countText;
    private TypefaceApplier fontApplier;
    private ViewPager viewPager;
    private LinearLayout sendBar;
    private Button cancelButton;
    private TabLayout tabLayout;
    private LinearLayout sendLayout;
    private ImageView animateView;
    private RelativeLayout bottomLayout;
    private Animation shakeAnimation;
    /**
     * Typed lists kept beside selectedFiles by toggleInLists, each toggled by equals().
     * clearSelection empties them together with selectedFiles.
     */
    private ArrayList<AppBackupItem> selectedApps = new ArrayList();
    private ArrayList<MediaItem> selectedFileItems = new ArrayList();
    private ArrayList<File> selectedRawFiles = new ArrayList();
    private AdsHandler adsHandler;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                super.onBackPressed();
                break;
            case R.id.menu_navigate_up:
                // The cast holds because onPrepareOptionsMenu shows this item only while the
                // current page is a FolderFragment.
                FolderFragment folderFragment = (FolderFragment) pagerAdapter.getItem(viewPager.getCurrentItem());
                folderFragment.goBack();
                break;
            case R.id.clear_recent_search:
                // SearchRecentSuggestions needs the same authority and mode flags that the
                // suggestion provider was set up with, or clearHistory works on a different store.
                SearchRecentSuggestions suggestions = new SearchRecentSuggestions(this,
                        "apk.sharit.anyshare.fileshare.transfer.MySuggestionProvider",
                        MySuggestionProvider.DATABASE_MODE_QUERIES | MySuggestionProvider.DATABASE_MODE_2LINES);
                suggestions.clearHistory();
                break;
            case R.id.gallery_view:
                // Switching mode resets both the image and the video pages through
                // handleBackPress(true). invalidateOptionsMenu then re-runs onPrepareOptionsMenu,
                // which swaps the visible toggle icon.
                galleryMode = true;
                ((MediaTabFragment2) pagerAdapter.getItem(pagerAdapter.getImageTabIndex()))
                        .handleBackPress(true);
                ((FileTabsFragment) pagerAdapter.getItem(pagerAdapter.getVideoTabIndex()))
                        .handleBackPress(true);
                invalidateOptionsMenu();
                break;
            case R.id.folder_view:
                galleryMode = false;
                ((MediaTabFragment2) pagerAdapter.getItem(pagerAdapter.getImageTabIndex()))
                        .handleBackPress(true);
                ((FileTabsFragment) pagerAdapter.getItem(pagerAdapter.getVideoTabIndex()))
                        .handleBackPress(true);
                invalidateOptionsMenu();
                break;

        }

        // Handled items still fall through to super, so the home case runs both
        // super.onBackPressed() and this call.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        Fragment current = pagerAdapter.getItem(viewPager.getCurrentItem());
        // On the image or video page, only the icon for the mode not in use is shown. For example,
        // while galleryMode is true, folder_view is visible and gallery_view is hidden. The folder
        // page shows only navigate-up, and every other page shows none of the three.
        if (current instanceof MediaTabFragment2 || current instanceof FileTabsFragment) {
            menu.findItem(R.id.folder_view).setVisible(galleryMode
            );
            menu.findItem(R.id.gallery_view).setVisible(!galleryMode);
            menu.findItem(R.id.menu_navigate_up).setVisible(false);
        } else if (current instanceof FolderFragment) {
            menu.findItem(R.id.menu_navigate_up).setVisible(true);
            menu.findItem(R.id.folder_view).setVisible(false);
            menu.findItem(R.id.gallery_view).setVisible(false);
        } else {
            menu.findItem(R.id.menu_navigate_up).setVisible(false);
            menu.findItem(R.id.folder_view).setVisible(false);
            menu.findItem(R.id.gallery_view).setVisible(false);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);

        // Associate searchable configuration with the SearchView
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView = (SearchView) menu.findItem(R.id.search).getActionView();
        searchView.setSearchableInfo(
                searchManager.getSearchableInfo(getComponentName()));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                performSearch(query);
                // Returning true tells SearchView the query is handled, so it launches no search
                // of its own.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Returning false leaves text changes to SearchView's own handling, such as
                // showing suggestions. Only a submitted query triggers a search.
                return false;
            }
        });
        return true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A search intent delivered to a running instance goes to the same performSearch path as a
        // query typed into the toolbar.
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            String query = intent.getStringExtra(SearchManager.QUERY);
            performSearch(query);
        }
    }

    final void performSearch(String query) {
        // A query made only of whitespace trims to empty, so it shows the enter-text message
        // instead of opening the search screen.
        if (TextUtils.isEmpty(query.trim())) {
            showMessage(getResources().getString(R.string.enter_text));

        } else {
            Intent intent = new Intent(this, SearchActivityNew.class);
            intent.putExtra(SearchManager.QUERY, query);
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState); // Always call the superclass first
        setContentView(R.layout.sendactivity);
        setSupportActionBar(findViewById(R.id.toolbar));


        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setTitle(getString(R.string.sendpage_title));
        }
        // Applied to the decor view after setContentView, so the font reaches the whole inflated
        // layout.
        fontApplier = new TypefaceApplier(getApplicationContext(), "Roboto_Light.ttf").applyTo(getWindow().getDecorView());
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.pager);
        cancelButton = findViewById(R.id.btn_cancel);
        sendLayout = findViewById(R.id.btn_send);
        animateView = findViewById(R.id.iv_animate_view);
        sendBar = findViewById(R.id.ll_send);
        bottomLayout = findViewById(R.id.rl_bottom);
        countText = findViewById(R.id.txt_count);
        sendLayout.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        // The adapter must be attached before setupWithViewPager, which builds the tabs from the
        // adapter's pages and titles.
        initFragments();
        tabLayout.setupWithViewPager(viewPager);
        shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);
        // With a "directory" extra the pager stays on page 0, the folder page that receives that
        // directory. Otherwise it opens on page 1, the second fragment added in initFragments.
        if (!getIntent().hasExtra("directory"))
            viewPager.setCurrentItem(1);
        setupAds();

    }

    /**
     * The pages are added in a fixed order: files, apps, images, video, music, docs. Everything
     * here that looks a page up by position depends on that order.
     */
    private void initFragments() {
        pagerAdapter = new FragmentTabAdapter(getSupportFragmentManager());
        FolderFragment foldersFragment = new FolderFragment();
        // The directory extra is forwarded unchanged to the folder page as a "directory" argument.
        if (getIntent().hasExtra("directory")) {
            Bundle bundle = new Bundle();
            bundle.putString("directory", getIntent().getStringExtra("directory"));
            foldersFragment.setArguments(bundle);
        }

        pagerAdapter.addFragment(foldersFragment, getString(R.string.frag_files));
        pagerAdapter.addFragment(new AppsFragment(), getString(R.string.frag_apps));
        pagerAdapter.addFragment(new MediaTabFragment2(), getString(R.string.frag_images));
        pagerAdapter.addFragment(new FileTabsFragment(), getString(R.string.frag_video));
        pagerAdapter.addFragment(new FileListFragment(), getString(R.string.frag_music));
        pagerAdapter.addFragment(new MediaTabFragment(), getString(R.string.frag_docs));

        viewPager.setAdapter(pagerAdapter);
        // A limit equal to the page count keeps every page in memory. clearSelection, onLoaded and
        // the menu handlers reach into pages that are not on screen, and they rely on this.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


            }

            @Override
            public void onPageSelected(int position) {
                // The menu's items depend on the page. Beyond that, only the image and video pages
                // react to being selected.
                invalidateOptionsMenu();
                Fragment page = pagerAdapter.getItem(position);
                if (page != null && page instanceof MediaTabFragment2) {
                    ((MediaTabFragment2) page).handleBackPress(false);
                } else if (page != null && page instanceof FileTabsFragment) {
                    ((FileTabsFragment) page).handleBackPress(false);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {


            }
        });
    }

    public TypefaceApplier getFontApplier() {
        return fontApplier;
    }

    /**
     * Wraps the path in a File, so the selection rules of toggleSelection apply the same way to
     * paths.
     */
    public boolean toggleByPath(String filePath, Object item) {
        return toggleSelection(new File(filePath), item);
    }

    /**
     * Returns true when the file was added and false when it was removed. The item argument is
     * toggled separately in the typed lists, so the caller must pass the same item each time for
     * the two to stay in step.
     */
    public boolean toggleSelection(File file, Object item) {
        toggleInLists(item);
        boolean isAdded;

        // A removal updates the counter at once. An addition updates it only when the shake on the
        // send button ends.
        if (selectedFiles.contains(file)) {
            selectedFiles.remove(file);
            countText.setText(String.valueOf(selectedFiles.size()));
            isAdded = false;
        } else {
            // ArrayList.add always returns true, so this branch reports an addition. The listener
            // is set each time a file is added, so the counter shows the size at the moment the
            // shake ends, with a pop-in scale from 0 to full size.
            isAdded = selectedFiles.add(file);
            sendLayout.startAnimation(shakeAnimation);
            shakeAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {

                    final ScaleAnimation growAnim = new ScaleAnimation(0.0f, 1f, 0f, 1f,
                            ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
                    growAnim.setDuration(500);
                    growAnim.setInterpolator(new OvershootInterpolator());
                    countText.startAnimation(growAnim);
                    countText.setText(String.valueOf(selectedFiles.size()));
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
        // The send bar is shown once the first file is added and hidden when the list becomes
        // empty. For example, adding one file takes the size from 0 to 1 and shows the bar, and
        // removing it hides the bar again.
        if (sendBar.getVisibility() != View.VISIBLE && selectedFiles.size() > 0)
            sendBar.setVisibility(View.VISIBLE);
        if (selectedFiles.size() == 0)
            sendBar.setVisibility(View.GONE);
        return isAdded;
    }

    /**
     * Each object is added if absent and removed if present, using equals(). An object that is
     * none of the three types changes no list.
     */
    private void toggleInLists(Object o) {
        if (o instanceof AppBackupItem) {
            AppBackupItem item = (AppBackupItem) o;
            if (selectedApps.contains(item))
                selectedApps.remove(item);
            else selectedApps.add(item);
        } else if (o instanceof MediaItem) {
            MediaItem item = (MediaItem) o;
            if (selectedFileItems.contains(item))
                selectedFileItems.remove(item);
            else selectedFileItems.add(item);
        } else if (o instanceof File) {
            File item = (File) o;
            if (selectedRawFiles.contains(item))
                selectedRawFiles.remove(item);
            else
                selectedRawFiles.add(item);
        }
    }

    /**
     * File.equals compares path strings, so two different spellings of the same path, such as
     * "a/b" and "a/./b", count as different files.
     */
    public boolean isSelected(File file) {
        return selectedFiles.contains(file);
    }

    public boolean isSelectedPath(String path) {
        return (isSelected(new File(path)));
    }

    @Override
    public void onClick(View v) {
        // The interstitial check runs on every click, before the cancel or send branch.
        showInterstitialAd();
        if (v == cancelButton) {
            clearSelection();
        } else if (v == sendLayout) {
            if (selectedFiles.size() == 0) {
                Snackbar.make(v, "Please add files to send.", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            } else {
                Intent intent = new Intent(SendActivity.this, SenderDeviceActivity.class);
                // ArrayList is Serializable, so the whole list travels as a single extra. finish()
                // removes this screen, so back from the device screen does not return to it.
                intent.putExtra("files_list", selectedFiles);
                startActivity(intent);
                finish();
            }
        }
    }

    /**
     * Empties every selection list and hides the send bar. It then makes each page redraw without
     * its selection marks, using the refresh method that matches the page's type.
     */
    private void clearSelection() {
        selectedApps.clear();
        selectedFileItems.clear();
        selectedRawFiles.clear();
        selectedFiles.clear();
        sendBar.setVisibility(View.GONE);
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            Fragment current = pagerAdapter.getItem(i);
            if (current != null) {
                if (current instanceof AppsFragment)
                    ((AppsFragment) current).refresh();
                else if (current instanceof MediaTabFragment)
                    ((MediaTabFragment) current).refresh();
                else if (current instanceof MediaTabFragment2)
                    ((MediaTabFragment2) current).refreshContent();
                else if (current instanceof FileListFragment)
                    ((FileListFragment) current).refresh();
                else if (current instanceof FileBrowserFragment)
                    ((FileBrowserFragment) current).refresh();
                else if (current instanceof FolderBrowserFragment)
                    ((FolderBrowserFragment) current).refresh();
                else if (current instanceof FileTabsFragment)
                    ((FileTabsFragment) current).refresh();
                else if (current instanceof FolderFragment)
                    ((FolderFragment) current).clearSelection();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back first clears a non-empty selection. It then walks the inner fragments on the image
        // or video page. Only with neither of these does it close the screen.
        if (selectedFiles.size() > 0)
            clearSelection();
        else if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            Fragment currentPage = pagerAdapter.getItem(viewPager.getCurrentItem());
            if (currentPage instanceof MediaTabFragment2) {
                // The top back-stack entry's name tells whether the image page is showing a single
                // bucket's contents, which popFileTab closes. Any other top entry closes the
                // activity.
                FragmentManager.BackStackEntry currentEntry = getSupportFragmentManager().getBackStackEntryAt(getSupportFragmentManager().getBackStackEntryCount() - 1);
                if (currentEntry.getName().equals(MediaFragment.class.getName()))
                    ((MediaTabFragment2) currentPage).popFileTab();
                else
                    finish();
            } else if (currentPage instanceof FileTabsFragment) {
                FragmentManager.BackStackEntry currentEntry = getSupportFragmentManager().getBackStackEntryAt(getSupportFragmentManager().getBackStackEntryCount() - 1);
                if (currentEntry.getName().equals(FileListFragment2.class.getName()))
                    ((FileTabsFragment) currentPage).popToTabs();
                else
                    finish();
            } else {
                // On the other pages, any leftover back-stack entries are all discarded before the
                // activity finishes.
                getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                finish();
            }

        } else
            super.onBackPressed();
    }

    @Override
    public void onLoaded(int type, String bucketId) {
        // type 1 opens an image bucket, type 2 a video bucket
        if (type == 1) {
            Fragment current = pagerAdapter.getItem(pagerAdapter.getImageTabIndex());
            if (current != null)
                ((MediaTabFragment2) current).openBucket(bucketId);
        } else if (type == 2) {
            Fragment current = pagerAdapter.getItem(pagerAdapter.getVideoTabIndex());
            if (current != null)
                ((FileTabsFragment) current).openBucket(bucketId);
        }
    }

    /**
     * Flies a copy of the tapped row's icon toward the send button. It tries img_category first
     * and then imgFileIcon, and does nothing if the row has neither.
     */
    public void animate(View v) {
        ImageView imageView = v.findViewById(R.id.img_category);
        if (imageView == null)
            imageView = v.findViewById(R.id.imgFileIcon);
        if (imageView == null)
            return;
        animateView.setImageDrawable(imageView.getDrawable());
        // The flying view takes the source icon's drawable and its current size.
        animateView.setLayoutParams(new RelativeLayout.LayoutParams(imageView.getWidth(), imageView.getHeight()));
        int[] animCoords = new int[]{0, 0};
        bottomLayout.getLocationOnScreen(animCoords);
        int startX = animCoords[0];
        int startY = animCoords[1];
        int[] endCoords = new int[]{0, 0};
        sendLayout.getLocationOnScreen(endCoords);
        int endX = endCoords[0];
        int endY = endCoords[1];
        //sometimes sendLayout isn't drawn yet
        if (endX <= 0 || endY <= 0) {
            findViewById(R.id.btn_send_copy).getLocationOnScreen(endCoords);
            endX = endCoords[0];
            endY = endCoords[1];
        }
        // Places the flying view centred on the send button, in coordinates relative to the bottom
        // layout. For example, with the bottom layout at x 0, the send button at x 800 and 200
        // wide, and the flying view 100 wide, x becomes 800 - 0 + 100 - 50 = 850.
        animateView.setX(endX - startX + sendLayout.getWidth() / 2 - animateView.getWidth() / 2);
        animateView.setY(endY - startY + sendLayout.getHeight() / 2 - animateView.getHeight() / 2);
        animateView.requestLayout();
        int[] loc2 = new int[]{0, 0}; //end at send button's location
        animateView.getLocationOnScreen(loc2);
        int[] loc1 = new int[]{0, 0}; //start from image location
        imageView.getLocationOnScreen(loc1);
        // dx and dy are the distance from the source icon to the flying view's resting place on
        // screen.
        float dx = loc2[0] - loc1[0];
        float dy = loc2[1] - loc1[1];
        AnimationSet flyToButton = new AnimationSet(true);
        // fillAfter keeps the end state, so the view stays fully faded after the 600 ms run
        // instead of reappearing.
        flyToButton.setFillAfter(true);
        flyToButton.setDuration(600);
        flyToButton.setInterpolator(new AccelerateInterpolator());
        // The move starts offset by minus that distance, so the view begins on top of the source
        // icon and ends at its placed position over the button.
        TranslateAnimation moveToButton = new TranslateAnimation(-dx, 0.0f, -dy, 0.0f);
        AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
        // Shrinks to 80% with the pivot at the parent's far corner, while the view fades from
        // opaque to transparent.
        ScaleAnimation shrinkAnim = new ScaleAnimation(1.0f, 0.8f, 1.0f, 0.8f, Animation.RELATIVE_TO_PARENT, 1f, Animation.RELATIVE_TO_PARENT, 1f);
        flyToButton.addAnimation(moveToButton);
        flyToButton.addAnimation(fadeOut);
        flyToButton.addAnimation(shrinkAnim);
        animateView.startAnimation(flyToButton);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.gc();
    }

    private void setupAds() {

        // The handler is created whether or not a banner is shown, so after onCreate the null
        // check in showInterstitialAd passes. The banner is added only when ads are allowed and
        // the layout has the container.
        adsHandler = new AdsHandler();
        LinearLayout adsContainer = findViewById(R.id.adsbanner);
        if (FileUtils.canShowAds(this) && adsContainer != null) {
            adsContainer.setVisibility(View.VISIBLE);
            adsContainer.addView(adsHandler.getBannerView(this));
        }
    }
    private void showInterstitialAd() {
        if (FileUtils.canShowAds(this) && adsHandler != null) {
            adsHandler.showInterstitial(this, false);
        }
    }
}
