/*
 * Drives the send, storage, in-app prompt and home screens under Robolectric, against files and
 * apps that each test creates. The helpers open SendActivity and settle it, and they reach
 * fragments either through the pager's tab adapter or through the fragment manager. They also turn
 * long presses and taps into the intents those actions start. This lets each test follow a screen
 * to the next one it opens and check the text or data that arrives there.
 */
package apk.sharit.anyshare.fileshare.transfer;

import static apk.sharit.anyshare.fileshare.transfer.TestSupport.chooseDialogItem;
import static apk.sharit.anyshare.fileshare.transfer.TestSupport.file;
import static apk.sharit.anyshare.fileshare.transfer.TestSupport.row;
import static apk.sharit.anyshare.fileshare.transfer.TestSupport.settle;
import static apk.sharit.anyshare.fileshare.transfer.TestSupport.shownTexts;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;

import apk.sharit.anyshare.fileshare.transfer.activity.ChangeStorage;
import apk.sharit.anyshare.fileshare.transfer.activity.DetailsActivity;
import apk.sharit.anyshare.fileshare.transfer.activity.MainActivity;
import apk.sharit.anyshare.fileshare.transfer.activity.SendActivity;
import apk.sharit.anyshare.fileshare.transfer.adapter.FragmentTabAdapter;
import apk.sharit.anyshare.fileshare.transfer.activity.BackupActivity;
import apk.sharit.anyshare.fileshare.transfer.firebase.InAppPrompt;
import apk.sharit.anyshare.fileshare.transfer.fmanager.utils.FileUtils;
import apk.sharit.anyshare.fileshare.transfer.fragments.FileListFragment2;
import apk.sharit.anyshare.fileshare.transfer.fragments.MediaFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {
    private File root;

    @Before
    public void setUp() {
        TestSupport.setUpHost();
        // Relative paths such as Docs/d.pdf resolve under this folder, as the final assertion of
        // the storage test relies on.
        root = Environment.getExternalStorageDirectory();
    }

    private static SendActivity send() {
        SendActivity activity = Robolectric.buildActivity(SendActivity.class).setup().get();
        settle();
        return activity;
    }

    private static Fragment tab(SendActivity activity, int index) {
        // Tab indexes as the tests use them: 0 lists files, 1 lists apps, 4 holds songs and 5
        // holds documents.
        return ((FragmentTabAdapter) ((ViewPager) activity.findViewById(R.id.pager)).getAdapter()).getItem(index);
    }

    private static <T extends Fragment> T shown(SendActivity activity, Class<T> type) {
        // Only fragments that are added count, and the first one of the requested type wins.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments())
            if (type.isInstance(fragment) && fragment.isAdded())
                return type.cast(fragment);
        // Failing here names the missing fragment type, instead of failing later on a null view.
        throw new AssertionError("No " + type.getSimpleName());
    }

    /** Long-presses the row, picks the option and opens the details screen it starts. */
    private static List<String> details(SendActivity activity, RecyclerView list, int position, int option) {
        row(list, position).performLongClick();
        chooseDialogItem(option);
        // The long-press option is expected to start DetailsActivity. Its intent is replayed into
        // a real build, so the details screen gets the same extras.
        DetailsActivity details = Robolectric.buildActivity(DetailsActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        List<String> texts = shownTexts(details.findViewById(R.id.rootlayout));
        // Texts are captured first, because a tap on the root is expected to close the details
        // screen.
        details.findViewById(R.id.rootlayout).performClick();
        assertTrue(details.isFinishing());
        return texts;
    }

    private static String expected(File file, boolean titled) {
        // Mirrors the details text: Size, Path and Date lines separated by blank lines, ending in
        // a newline. When the screen has no title it starts with a Name line, e.g. "Name: a.jpg"
        // followed by a blank line.
        String lines = "Size: " + FileUtils.formatFileSize(file) + "\n\nPath: " + file.getPath() + "\n\nDate: " + FileUtils.formatDate(file.lastModified()) + "\n";
        return titled ? lines : "Name: " + file.getName() + "\n\n" + lines;
    }

    @Test
    public void detailsShowTheItemLongPressed() throws Exception {
        File image = file("DCIM/a.jpg", 100, 1), video = file("Movies/b.mp4", 200, 2), song = file("Music/c.mp3", 300, 3), doc = file("Docs/d.pdf", 400, 4);
        File apk = TestSupport.installApp("com.example.alpha", "Alpha", false, new byte[1500]);
        SendActivity activity = send();
        RecyclerView images = shown(activity, MediaFragment.class).getView().findViewById(R.id.recycler_view);
        // Image details have no separate title, so the name comes inside the text as its first
        // line.
        assertEquals(Arrays.asList(expected(image, false)), details(activity, images, 0, 1));
        RecyclerView videos = shown(activity, FileListFragment2.class).getView().findViewById(R.id.recycler_view);
        // Video, audio and document details show the file name as a title above the lines, so they
        // use the titled form.
        assertEquals(Arrays.asList("b.mp4", expected(video, true)), details(activity, videos, 0, 1));
        assertEquals(Arrays.asList("c.mp3", expected(song, true)), details(activity, (RecyclerView) tab(activity, 4).getView().findViewById(R.id.recycler_view), 0, 1));
        assertEquals(Arrays.asList("d.pdf", expected(doc, true)), details(activity, (RecyclerView) tab(activity, 5).getView().findViewById(R.id.recycler_view), 0, 1));
        // App details use the label as title and show only size and date, with no path. The
        // 1500-byte APK gives 1500/1024 ≈ 1.46, which formats to 1.5 KB.
        assertEquals(Arrays.asList("Alpha", "Size: 1.5 KB\n\nDate: " + FileUtils.formatDate(apk.lastModified()) + "\n"),
                details(activity, (RecyclerView) tab(activity, 1).getView().findViewById(R.id.list), 1, 2));
    }

    @Test
    public void backupCopiesTheApkAndSaysWhere() throws Exception {
        byte[] bytes = "an apk's bytes".getBytes();
        TestSupport.installApp("com.example.alpha", "Alpha", false, bytes);
        SendActivity activity = send();
        row((RecyclerView) tab(activity, 1).getView().findViewById(R.id.list), 1).performLongClick();
        chooseDialogItem(1);
        // The copy is named after the app label plus .apk, sits under BackupActivity.backupPath
        // and must match the installed bytes byte for byte.
        assertArrayEquals(bytes, Files.readAllBytes(new File(BackupActivity.backupPath, "Alpha.apk").toPath()));
        // The toast names the backup folder.
        assertEquals("Apps backed up to " + BackupActivity.backupPath, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void storageFolderChosenIsWhereTheFilesTabOpens() throws Exception {
        // Docs, Empty and Music are all folders, so name order puts Docs first in the storage
        // list.
        file("Docs/d.pdf", 1, 1);
        file("Music/c.mp3", 1, 1);
        new File(root, "Empty").mkdirs();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_storage).performClick();
        ActivityController<ChangeStorage> controller = Robolectric.buildActivity(ChangeStorage.class, shadowOf(main).getNextStartedActivity()).setup();
        settle();
        ListView folders = controller.get().findViewById(android.R.id.list);
        assertEquals(new File(root, "Docs"), folders.getAdapter().getItem(0));

        // Turned while in an empty folder: the crumbs stay, and no other folder's list shows.
        folders.performItemClick(null, 1, 1);
        settle();
        ChangeStorage storage = controller.recreate().get();
        folders = storage.findViewById(android.R.id.list);
        // Just after recreation, and before settle, the list must have no adapter, so no stale
        // folder listing shows.
        assertNull(folders.getAdapter());
        settle();
        ViewGroup crumbs = storage.findViewById(R.id.ll_breadcrum);
        assertEquals(Arrays.asList("Internal storage", "Empty"), shownTexts(crumbs));
        // The first crumb goes back to the storage root, where Docs is again at position 0.
        crumbs.getChildAt(0).performClick();
        settle();
        folders.performItemClick(null, 0, 0);
        settle();
        // Picking Docs and pressing next saves it as the storage folder and closes the screen.
        storage.onOptionsItemSelected(new RoboMenuItem(R.id.menu_next));
        assertTrue(storage.isFinishing());

        ListView files = tab(send(), 0).getView().findViewById(android.R.id.list);
        // A new SendActivity's file tab opens in Docs, so it lists only d.pdf and not the music
        // file.
        assertEquals(1, files.getAdapter().getCount());
        assertEquals(new File(root, "Docs/d.pdf"), files.getAdapter().getItem(0));
    }

    private static InAppPrompt prompt(String text) {
        // The prompt text is an image address and a target joined by a comma.
        InAppPrompt prompt = Robolectric.buildActivity(InAppPrompt.class,
                new Intent(RuntimeEnvironment.getApplication(), InAppPrompt.class).putExtra(InAppPrompt.KEY_TEXT, text)).setup().get();
        settle();
        // A tap on the image acts on the target part of the text.
        prompt.findViewById(R.id.iv).performClick();
        return prompt;
    }

    @Test
    public void inAppPromptShowsItsImageAndOpensItsTarget() throws Exception {
        File image = new File(root, "prompt.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // An 8x8 red PNG is written to storage, and its file URI serves as the image address.
            Bitmap red = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
            red.eraseColor(Color.RED);
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        String url = image.toURI().toString();
        InAppPrompt toClass = prompt(url + "," + SendActivity.class.getName());
        // A red pixel in the middle shows that the loaded image itself is displayed.
        assertEquals(Color.RED, ((BitmapDrawable) ((ImageView) toClass.findViewById(R.id.iv)).getDrawable()).getBitmap().getPixel(4, 4));
        assertEquals(SendActivity.class.getName(), shadowOf(toClass).getNextStartedActivity().getComponent().getClassName());
        assertTrue(toClass.isFinishing());
        InAppPrompt unknown = prompt(url + ",com.example.Missing");
        // An unknown class name as the target falls back to MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(unknown).getNextStartedActivity().getComponent().getClassName());
        // A web address as the target is opened as a view intent that carries that address as its
        // data.
        Intent web = shadowOf(prompt(url + ",http://example.com/page")).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("http://example.com/page", web.getDataString());
    }

    @Test
    public void promoCardsShowTheBundledSectionsAndOpenOrLaunchTheirApps() throws Exception {
        TestSupport.installApp("com.example.notes", "Notes", false, new byte[1]);
        ComponentName notes = new ComponentName("com.example.notes", "com.example.notes.Main");
        // Gives Notes a launcher activity, so its card can start the package instead of offering
        // an install.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(notes);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(notes,
                new IntentFilter(Intent.ACTION_MAIN) {{ addCategory(Intent.CATEGORY_LAUNCHER); }});
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        ViewGroup cards = main.findViewById(R.id.ll_ads);
        List<String> texts = shownTexts(cards);
        // Sections appear in bundled order. The installed app's button reads Launch and the
        // buttons of apps not installed read Install.
        assertEquals(Arrays.asList("Clean your phone", "Cleaner", "Get", "More apps", "Notes", "Launch", "Music", "Install", "Photos", "Install"), texts);
        assertEquals(4.5f, ((RatingBar) cards.findViewById(R.id.ratingBar_one)).getRating(), 0.01f);
        // The third card's rating bar is hidden but keeps its space.
        assertEquals(View.INVISIBLE, cards.findViewById(R.id.ratingBar_three).getVisibility());

        Intent download = tap(main, cards, R.id.button);
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        // The first card's Get opens its download address as a view intent.
        assertEquals("https://example.com/apps/cleaner", download.getDataString());
        assertEquals("com.example.notes", tap(main, cards, R.id.button_one).getComponent().getPackageName());
        assertEquals("https://example.com/apps/music", tap(main, cards, R.id.button_second).getDataString());
        assertEquals("https://example.com/apps/photos", tap(main, cards, R.id.button_three).getDataString());
    }

    /** Taps the view with that id as a finger would, and returns what the tap started. */
    private static Intent tap(MainActivity main, ViewGroup cards, int id) {
        // Goes through TestSupport.tap instead of performClick, so the tap reaches the view as a
        // touch would.
        TestSupport.tap(cards, cards.findViewById(id));
        return shadowOf(main).getNextStartedActivity();
    }
}
