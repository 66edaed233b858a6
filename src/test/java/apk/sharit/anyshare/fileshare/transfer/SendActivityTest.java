/*
 * Robolectric tests for SendActivity, the tabbed screen where files, apps, images, videos, music
 * and documents are picked and handed to SenderDeviceActivity. setUp builds a fixed tree under
 * external storage, and start() stores the controller and activity in fields that tabs(), shown(),
 * count() and sendBarShown() read, so start must run first and a later start replaces what they
 * see. Selection is shared across tabs: a tap on any tab moves the same send-bar count,
 * isSelectedPath and "files_list" extra. Tab positions follow the asserted title order, Files at 0
 * through Docs at 5.
 */
package apk.sharit.anyshare.fileshare.transfer;

import static apk.sharit.anyshare.fileshare.transfer.TestSupport.chooseDialogItem;
import static apk.sharit.anyshare.fileshare.transfer.TestSupport.dialogItems;
import static apk.sharit.anyshare.fileshare.transfer.TestSupport.file;
import static apk.sharit.anyshare.fileshare.transfer.TestSupport.row;
import static apk.sharit.anyshare.fileshare.transfer.TestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.SearchRecentSuggestions;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import apk.sharit.anyshare.fileshare.transfer.activity.SearchActivityNew;
import apk.sharit.anyshare.fileshare.transfer.activity.SendActivity;
import apk.sharit.anyshare.fileshare.transfer.adapter.FragmentTabAdapter;
import apk.sharit.anyshare.fileshare.transfer.fmanager.adapters.MediaAdapter;
import apk.sharit.anyshare.fileshare.transfer.fmanager.adapters.MediaAdapter2;
import apk.sharit.anyshare.fileshare.transfer.fragments.BucketListFragment;
import apk.sharit.anyshare.fileshare.transfer.fragments.FileBrowserFragment;
import apk.sharit.anyshare.fileshare.transfer.fragments.FileListFragment2;
import apk.sharit.anyshare.fileshare.transfer.fragments.FolderBrowserFragment;
import apk.sharit.anyshare.fileshare.transfer.fragments.MediaFragment;
import apk.sharit.anyshare.fileshare.transfer.fragments.VideoBucketFragment;

import com.app.share.activity.SenderDeviceActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SendActivityTest {
    private File root;
    private ActivityController<SendActivity> controller;
    private SendActivity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.setUpHost();
        // External storage root, used to build the expected absolute paths.
        root = Environment.getExternalStorageDirectory();
        file("DCIM/Camera/a.jpg", 100, 1);
        file("DCIM/Camera/b.jpg", 200, 2);
        file("Pictures/Screens/c.png", 300, 3);
        file("Movies/clip1.mp4", 400, 1);
        file("Video/clip2.mp4", 500, 2);
        file("Music/song1.mp3", 600, 1);
        file("Music/song2.mp3", 700, 2);
        file("Documents/report.pdf", 800, 1);
        file("Documents/letter.doc", 900, 2);
        file("Documents/notes.txt", 1000, 3);
        file("Download/archive.zip", 1100, 4);
        // An empty folder, so Documents lists a subfolder ahead of its files.
        new File(root, "Documents/Old").mkdirs();
    }

    private SendActivity start(Intent intent) {
        // setup() carries the activity through create, start and resume before settle(); the
        // controller is kept so tests can deliver new intents to the same instance.
        controller = Robolectric.buildActivity(SendActivity.class, intent).setup();
        settle();
        return activity = controller.get();
    }

    private SendActivity start() {
        return start(new Intent(RuntimeEnvironment.getApplication(), SendActivity.class));
    }

    private FragmentTabAdapter tabs() {
        return (FragmentTabAdapter) ((ViewPager) activity.findViewById(R.id.pager)).getAdapter();
    }

    private RecyclerView list(Fragment fragment) {
        return fragment.getView().findViewById(R.id.recycler_view);
    }

    /** The fragment of that class that the activity shows now. */
    private <T extends Fragment> T shown(Class<T> type) {
        // A class can have several instances in the fragment manager, for example when image and
        // video tabs swap between gallery and folder views, so only one that is added and has a
        // view counts as shown; the first such match wins.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments())
            if (type.isInstance(fragment) && fragment.isAdded() && fragment.getView() != null)
                return type.cast(fragment);
        throw new AssertionError("No " + type.getSimpleName() + " shown");
    }

    private static List<String> names(RecyclerView.Adapter<?> adapter) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++)
            names.add(new File(adapter instanceof MediaAdapter ? ((MediaAdapter) adapter).getItem(i).getPath()
                    : ((MediaAdapter2) adapter).getItem(i).getPath()).getName());
        return names;
    }

    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            names.add(((File) list.getAdapter().getItem(i)).getName());
        return names;
    }

    private String count() {
        return ((TextView) activity.findViewById(R.id.txt_count)).getText().toString();
    }

    private boolean sendBarShown() {
        return activity.findViewById(R.id.ll_send).getVisibility() == View.VISIBLE;
    }

    private RecyclerView musicList() {
        // Tab 4 is Music in the tab order.
        return list(tabs().getItem(4));
    }

    @Test
    public void opensSixTabsOnAppsOrOnFilesAtTheGivenFolder() {
        start();
        TabLayout tabLayout = activity.findViewById(R.id.tabLayout);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabLayout.getTabCount(); i++)
            titles.add(tabLayout.getTabAt(i).getText().toString());
        assertEquals(Arrays.asList("Files", "Apps", "Images", "Video", "Music", "Docs"), titles);
        // Without a "directory" extra the pager opens on Apps at index 1.
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
        View screen = activity.getWindow().getDecorView();
        // Laying the window out at 1080 by 1920 px gives real heights; the pager must then be
        // taller than three quarters of the screen, 1440 px.
        screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 1080, 1920);
        assertTrue(activity.findViewById(R.id.pager).getHeight() > 1920 * 3 / 4);

        start(new Intent(RuntimeEnvironment.getApplication(), SendActivity.class)
                .putExtra("directory", new File(root, "Documents").getAbsolutePath()));
        // With a "directory" extra the pager opens on the Files tab at that folder.
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
        // The subfolder Old comes before the files, which follow in name order.
        assertEquals(Arrays.asList("Old", "letter.doc", "notes.txt", "report.pdf"),
                names((ListView) tabs().getItem(0).getView().findViewById(android.R.id.list)));
    }

    @Test
    public void tapsToggleTheSelectionAndTheSendBarCountsIt() {
        start();
        // Each tap toggles one song: the count goes 1, 2, 1, and the bar hides once the last
        // selection is cleared.
        row(musicList(), 0).performClick();
        settle();
        assertTrue(sendBarShown());
        assertEquals("1", count());
        row(musicList(), 1).performClick();
        settle();
        assertEquals("2", count());
        row(musicList(), 0).performClick();
        settle();
        assertEquals("1", count());
        row(musicList(), 1).performClick();
        settle();
        assertFalse(sendBarShown());
    }

    @Test
    public void cancelAndBackClearTheSelectionOnEveryTab() {
        start();
        row(musicList(), 0).performClick();
        // Selections come from three tabs: song1 from Music, letter.doc as the first Docs row, and
        // report.pdf from the Files list.
        row(list(tabs().getItem(5)), 0).performClick();
        ListView files = tabs().getItem(0).getView().findViewById(android.R.id.list);
        // Position 1 in the root listing is Documents, so this opens it; position 3 there is
        // report.pdf.
        files.performItemClick(null, 1, 1);
        settle();
        files.performItemClick(files.getAdapter().getView(3, null, files), 3, 3);
        settle();
        activity.findViewById(R.id.btn_cancel).performClick();
        settle();
        // Cancel must clear the Files row check, the Music row check and the activity's stored
        // selection, not just hide the send bar.
        assertEquals(View.GONE, files.getAdapter().getView(3, null, files).findViewById(R.id.img_check).getVisibility());
        assertFalse(sendBarShown());
        assertFalse(activity.isSelectedPath(new File(root, "Music/song1.mp3").getPath()));
        assertFalse(activity.isSelectedPath(new File(root, "Documents/letter.doc").getPath()));
        assertEquals(View.GONE, row(musicList(), 0).findViewById(R.id.checkTextViewFromMediaChooserGridItemRowView).getVisibility());

        row(musicList(), 0).performClick();
        settle();
        // With a selection, back clears it and keeps the activity open.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertFalse(sendBarShown());
        assertFalse(activity.isSelectedPath(new File(root, "Music/song1.mp3").getPath()));
    }

    @Test
    public void sendHandsTheSelectedFilesOnOrAsksForSome() {
        start();
        activity.findViewById(R.id.btn_send).performClick();
        settle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        // With nothing selected the prompt appears among the window's shown texts and no activity
        // starts.
        assertTrue(TestSupport.shownTexts(activity.getWindow().getDecorView()).contains("Please add files to send."));

        row(musicList(), 0).performClick();
        row(musicList(), 1).performClick();
        activity.findViewById(R.id.btn_send).performClick();
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SenderDeviceActivity.class.getName(), sent.getComponent().getClassName());
        // The files arrive in the order they were selected, and the activity finishes once it
        // hands them on.
        assertEquals(Arrays.asList(new File(root, "Music/song1.mp3"), new File(root, "Music/song2.mp3")),
                sent.getSerializableExtra("files_list"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void filesTabBrowsesFoldersSelectsAndOpensFiles() {
        start();
        Fragment files = tabs().getItem(0);
        ListView list = files.getView().findViewById(android.R.id.list);
        LinearLayout crumbs = files.getView().findViewById(R.id.ll_breadcrum);
        // The root listing holds only folders, in name order, and the progress bar is hidden once
        // loaded.
        assertEquals(Arrays.asList("DCIM", "Documents", "Download", "Movies", "Music", "Pictures", "Video"), names(list));
        assertFalse(files.getView().findViewById(R.id.progressBar).isShown());

        list.performItemClick(null, 1, 1);
        settle();
        assertEquals(Arrays.asList("Old", "letter.doc", "notes.txt", "report.pdf"), names(list));
        // One crumb for the storage root and one for Documents; tapping the first returns to the
        // root and drops the second.
        assertEquals(2, crumbs.getChildCount());
        crumbs.getChildAt(0).performClick();
        settle();
        assertEquals("DCIM", names(list).get(0));
        assertEquals(1, crumbs.getChildCount());
        // A folder click followed at once by a crumb tap, with no settling between, must still end
        // at the root.
        list.performItemClick(null, 1, 1);
        crumbs.getChildAt(0).performClick();
        settle();
        assertEquals("DCIM", names(list).get(0));

        list.performItemClick(null, 1, 1);
        settle();
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(0);
        // The navigate-up menu item moves the Files tab to the parent folder.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_navigate_up));
        settle();
        assertEquals("DCIM", names(list).get(0));

        list.performItemClick(null, 1, 1);
        settle();
        // Position 3 in Documents is report.pdf; the click selects it and the count becomes 1.
        list.performItemClick(list.getAdapter().getView(3, null, list), 3, 3);
        settle();
        assertTrue(activity.isSelectedPath(new File(root, "Documents/report.pdf").getPath()));
        assertEquals("1", count());
        // Scrolling to row 3 and idling lets the list lay out its children, so the row is found at
        // 3 minus the first visible position; tapping its check icon clears the selection.
        list.setSelection(3);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        TestSupport.tap(list, list.getChildAt(3 - list.getFirstVisiblePosition()).findViewById(R.id.img_check));
        assertFalse(activity.isSelectedPath(new File(root, "Documents/report.pdf").getPath()));

        // A long click on position 2, notes.txt, opens the file with ACTION_VIEW and type
        // text/plain instead of selecting it.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 2, 2);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("text/plain", opened.getType());
        assertEquals(new File(root, "Documents/notes.txt").getPath(), opened.getData().getPath());

        start(new Intent(RuntimeEnvironment.getApplication(), SendActivity.class)
                .putExtra("directory", new File(root, "Pictures/Screens").getAbsolutePath()));
        files = tabs().getItem(0);
        crumbs = files.getView().findViewById(R.id.ll_breadcrum);
        // Starting in Pictures/Screens, after a tap on the first crumb one navigate-up leaves only
        // the "Pictures" crumb, and a second reaches the storage root, labelled "Internal
        // storage", listing DCIM first.
        crumbs.getChildAt(0).performClick();
        settle();
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_navigate_up));
        settle();
        assertEquals(Arrays.asList("Pictures"), TestSupport.shownTexts(crumbs));
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_navigate_up));
        settle();
        assertEquals(Arrays.asList("Internal storage"), TestSupport.shownTexts(crumbs));
        assertEquals("DCIM", names((ListView) files.getView().findViewById(android.R.id.list)).get(0));
    }

    @Test
    public void filesTabSaysWhenAFolderCannotBeRead() {
        start(new Intent(RuntimeEnvironment.getApplication(), SendActivity.class)
                .putExtra("directory", new File(root, "missing").getAbsolutePath()));
        View page = tabs().getItem(0).getView();
        // A folder that does not exist shows the message layout with the folder's name.
        assertEquals(View.VISIBLE, page.findViewById(R.id.layoutMessage).getVisibility());
        assertEquals("Cannot read folder missing", ((TextView) page.findViewById(R.id.tvMessage)).getText().toString());
    }

    @Test
    public void appsTabListsUserAndSystemAppsByNameAndSelectsThem() throws Exception {
        // The third argument marks Clock as a system app, as its place under "System apps" shows;
        // Zebra is installed before Alpha so the expected order proves the list sorts by name.
        TestSupport.installApp("com.example.zebra", "Zebra", false, new byte[1]);
        File alpha = TestSupport.installApp("com.example.alpha", "Alpha", false, new byte[1]);
        TestSupport.installApp("com.example.system", "Clock", true, new byte[1]);
        start();
        RecyclerView apps = tabs().getItem(1).getView().findViewById(R.id.list);
        List<String> texts = TestSupport.shownTexts(TestSupport.laidOut(apps));
        List<String> order = new ArrayList<>();
        // Rows show more text than the labels, so only headers and app names are kept, in display
        // order.
        for (String text : texts)
            if (Arrays.asList("My apps", "Alpha", "Zebra", "System apps", "Clock").contains(text))
                order.add(text);
        assertEquals(Arrays.asList("My apps", "Alpha", "Zebra", "System apps", "Clock"), order);

        // Row 1 is Alpha, after the "My apps" header; its selection key is "app:", the label, ":"
        // and the APK path.
        row(apps, 1).performClick();
        settle();
        assertTrue(activity.isSelectedPath("app:Alpha:" + alpha.getAbsolutePath()));
        // A one-second press opens the options dialog and leaves the selection unchanged.
        TestSupport.press(apps, row(apps, 1), 1000);
        assertEquals(Arrays.asList("Open", "Backup", "Details"), dialogItems());
        assertTrue(activity.isSelectedPath("app:Alpha:" + alpha.getAbsolutePath()));
        activity.findViewById(R.id.btn_send).performClick();
        SenderDeviceActivity transfer = Robolectric.buildActivity(SenderDeviceActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        // The transfer screen shows the sent key followed by a newline.
        assertTrue(TestSupport.shownTexts(transfer.getWindow().getDecorView()).contains("app:Alpha:" + alpha.getAbsolutePath() + "\n"));
    }

    @Test
    public void imagesTabShowsAllImagesTheirFoldersAndOneFolder() {
        start();
        assertEquals(Arrays.asList("a.jpg", "b.jpg", "c.png"), names(list(shown(MediaFragment.class)).getAdapter()));
        // A long press on an image opens View and Details and selects nothing, so the send bar
        // stays hidden.
        TestSupport.press(list(shown(MediaFragment.class)), row(list(shown(MediaFragment.class)), 0), 1000);
        assertEquals(Arrays.asList("View", "Details"), dialogItems());
        assertFalse(sendBarShown());

        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(2);
        tabs().getItem(2).getView().findViewById(R.id.btn_folder).performClick();
        settle();
        RecyclerView folders = list(shown(BucketListFragment.class));
        List<String> texts = TestSupport.shownTexts(TestSupport.laidOut(folders));
        // Folders are named by the images' parent folder with a count in brackets: Camera holds
        // a.jpg and b.jpg, Screens holds c.png.
        assertEquals(Arrays.asList("Camera", "(2)", "Screens", "(1)"), texts);

        row(folders, 0).performClick();
        settle();
        assertEquals(Arrays.asList("a.jpg", "b.jpg"), names(list(shown(MediaFragment.class)).getAdapter()));
        // Back from an opened folder returns to the folder list instead of finishing.
        activity.onBackPressed();
        settle();
        assertFalse(activity.isFinishing());
        shown(BucketListFragment.class);
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.gallery_view));
        settle();
        assertEquals(Arrays.asList("a.jpg", "b.jpg", "c.png"), names(list(shown(MediaFragment.class)).getAdapter()));
    }

    @Test
    public void menuSwitchesImageAndVideoTabsBetweenGalleryAndFolders() {
        start();
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(2);
        settle();
        assertTrue(((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.folder_view).isVisible());
        // One folder_view choice switches both the image and the video tab, and gallery_view
        // switches both back.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.folder_view));
        settle();
        shown(BucketListFragment.class);
        shown(VideoBucketFragment.class);
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.gallery_view));
        settle();
        shown(MediaFragment.class);
        shown(FileListFragment2.class);

        // Folders opened in both tabs and left by the menu: the next switch shows the folders.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.folder_view));
        settle();
        row(list(shown(BucketListFragment.class)), 0).performClick();
        row(list(shown(VideoBucketFragment.class)), 0).performClick();
        settle();
        // After folders were opened in both tabs, gallery view and then folder view must show the
        // folder lists again, not the opened folders.
        for (int item : new int[] {R.id.gallery_view, R.id.folder_view}) {
            activity.onOptionsItemSelected(new RoboMenuItem(item));
            settle();
        }
        shown(BucketListFragment.class);
        shown(VideoBucketFragment.class);
    }

    @Test
    public void folderViewsSayWhenThereIsNoMedia() {
        // With every image and video deleted, both folder views must finish loading and show their
        // empty message.
        for (String path : new String[] {"DCIM/Camera/a.jpg", "DCIM/Camera/b.jpg", "Pictures/Screens/c.png", "Movies/clip1.mp4", "Video/clip2.mp4"})
            new File(root, path).delete();
        start();
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.folder_view));
        settle();
        for (Fragment folders : new Fragment[] {shown(BucketListFragment.class), shown(VideoBucketFragment.class)}) {
            assertEquals(View.GONE, folders.getView().findViewById(R.id.progressBar).getVisibility());
            assertEquals(View.VISIBLE, folders.getView().findViewById(R.id.txt_nodata).getVisibility());
        }
    }

    @Test
    public void videoTabShowsAllVideosTheirFoldersAndOneFolder() {
        start();
        assertEquals(Arrays.asList("clip1.mp4", "clip2.mp4"), names(list(shown(FileListFragment2.class)).getAdapter()));
        TestSupport.press(list(shown(FileListFragment2.class)), row(list(shown(FileListFragment2.class)), 0), 1000);
        assertEquals(Arrays.asList("Play", "Details"), dialogItems());
        assertFalse(sendBarShown());

        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(3);
        tabs().getItem(3).getView().findViewById(R.id.btn_folder).performClick();
        settle();
        RecyclerView folders = list(shown(VideoBucketFragment.class));
        assertEquals(Arrays.asList("Movies", "(1)", "Video", "(1)"), TestSupport.shownTexts(TestSupport.laidOut(folders)));
        // Row 1 is the Video folder, which holds only clip2.mp4.
        row(folders, 1).performClick();
        settle();
        assertEquals(Arrays.asList("clip2.mp4"), names(list(shown(FileListFragment2.class)).getAdapter()));
        activity.onBackPressed();
        settle();
        assertFalse(activity.isFinishing());
        shown(VideoBucketFragment.class);
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.gallery_view));
        settle();
        assertEquals(Arrays.asList("clip1.mp4", "clip2.mp4"), names(list(shown(FileListFragment2.class)).getAdapter()));
    }

    @Test
    public void musicTabListsTheSongs() {
        start();
        assertEquals(Arrays.asList("song1.mp3", "song2.mp3"), names(musicList().getAdapter()));
        row(musicList(), 1).performLongClick();
        assertEquals(Arrays.asList("Play", "Details"), dialogItems());
    }

    @Test
    public void docsTabListsDocumentsByTitleWithoutArchives() {
        start();
        RecyclerView docs = list(tabs().getItem(5));
        // The Docs tab leaves out archive.zip and lists the rest in name order.
        assertEquals(Arrays.asList("letter.doc", "notes.txt", "report.pdf"), names(docs.getAdapter()));
        row(docs, 0).performLongClick();
        assertEquals(Arrays.asList("Open", "Details"), dialogItems());

        // The view made anew, then again while the second load runs: each document is listed once.
        Fragment tab = tabs().getItem(5);
        for (int i = 0; i < 2; i++) {
            activity.getSupportFragmentManager().beginTransaction().detach(tab).commitNow();
            activity.getSupportFragmentManager().beginTransaction().attach(tab).commitNow();
            // Main-looper tasks run one at a time, at most 100, only until the adapter has items,
            // so the second detach can land while the first reload still delivers results; the
            // final list must hold each document once.
            for (int task = 0; task < 100 && list(tab).getAdapter().getItemCount() == 0; task++)
                shadowOf(Looper.getMainLooper()).runOneTask();
        }
        settle();
        assertEquals(Arrays.asList("letter.doc", "notes.txt", "report.pdf"), names(list(tab).getAdapter()));
    }

    @Test
    public void pdfAndArchiveBrowsersListSelectAndOfferOptions() throws Exception {
        file("Download/backup.rar", 1200, 5);
        start();
        FileBrowserFragment pdfs = new FileBrowserFragment();
        FolderBrowserFragment archives = new FolderBrowserFragment();
        // Both browser fragments are added straight into rl_bottom, outside the tabs, so they load
        // on their own.
        activity.getSupportFragmentManager().beginTransaction().add(R.id.rl_bottom, pdfs).add(R.id.rl_bottom, archives).commitNow();
        settle();
        // The PDF browser lists only report.pdf; the archive browser lists archive.zip and
        // backup.rar, created in this test.
        assertEquals(Arrays.asList("report.pdf"), names(list(pdfs).getAdapter()));
        assertEquals(Arrays.asList("archive.zip", "backup.rar"), names(list(archives).getAdapter()));

        // Tapping an archive adds it to the activity's shared selection.
        row(list(archives), 0).performClick();
        assertTrue(activity.isSelectedPath(new File(root, "Download/archive.zip").getPath()));
        row(list(pdfs), 0).performLongClick();
        assertEquals(Arrays.asList("Open", "Details"), dialogItems());
        // Choosing the first option, Open, starts an ACTION_VIEW intent.
        chooseDialogItem(0);
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void searchBoxStartsTheSearchOrAsksForTextAndClearsRecentQueries() throws Exception {
        start();
        // A query of only spaces is rejected with a toast and starts nothing.
        controller.newIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "  "));
        assertEquals("Please enter text to search", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        controller.newIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "song"));
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchActivityNew.class.getName(), search.getComponent().getClassName());
        assertEquals("song", search.getStringExtra(SearchManager.QUERY));

        // Robolectric's SearchManager knows no searchable activity: the box gets the manifest's.
        SearchView box = (SearchView) ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.search).getActionView();
        box.setSearchableInfo(ReflectionHelpers.callStaticMethod(SearchableInfo.class, "getActivityMetaData",
                ClassParameter.from(Context.class, activity), ClassParameter.from(XmlPullParser.class, activity.getResources().getXml(R.xml.searchable)),
                ClassParameter.from(ComponentName.class, activity.getComponentName())));
        box.setQuery("song", true);
        assertEquals(SearchActivityNew.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Submitting through the box must start the search exactly once, so no second started
        // intent is queued.
        assertNull(shadowOf(activity).getNextStartedActivity());

        String authority = "apk.sharit.anyshare.fileshare.transfer.MySuggestionProvider";
        // A query saved under the app's suggestion provider authority is what clear_recent_search
        // must then remove.
        new SearchRecentSuggestions(activity, authority, 3).saveRecentQuery("song", null);
        assertEquals(Arrays.asList("song"), TestSupport.awaitRecentQueries(1));
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.clear_recent_search));
        assertEquals(0, TestSupport.recentQueries().size());
    }
}
