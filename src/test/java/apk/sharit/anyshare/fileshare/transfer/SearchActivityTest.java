/*
 * Robolectric tests for the search screen and the received-files screen, which both show files in
 * a three-column grid where a day header comes before that day's items. setUp creates fixed files
 * through TestSupport.file, whose third argument is the same day value the assertions later pass
 * to TestSupport.dayTitle. search() reaches SearchActivityNew only through the intent SendActivity
 * starts, and openReceived() goes through MainActivity's received button, so the hand-off is
 * covered too. cells() and row() read the grid by adapter position, and headers take positions of
 * their own.
 */
package apk.sharit.anyshare.fileshare.transfer;

import static apk.sharit.anyshare.fileshare.transfer.TestSupport.file;
import static apk.sharit.anyshare.fileshare.transfer.TestSupport.row;
import static apk.sharit.anyshare.fileshare.transfer.TestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import apk.sharit.anyshare.fileshare.transfer.activity.MainActivity;
import apk.sharit.anyshare.fileshare.transfer.activity.ReceivedFilesActivityNew;
import apk.sharit.anyshare.fileshare.transfer.activity.SearchActivityNew;
import apk.sharit.anyshare.fileshare.transfer.activity.SendActivity;

import com.app.share.activity.SenderDeviceActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    /**
     * Fixture files the assertions refer to; the unnamed files made in setUp exist only to show
     * what is left out.
     */
    private File photo, clip, song, doc, received, receivedOld;

    @Before
    public void setUp() throws Exception {
        TestSupport.setUpHost();
        // "holiday" matches photo and song (day 1), clip (day 3) and doc (day 5); song's capital H
        // shows the match ignores case, and work.pdf must stay out.
        photo = file("DCIM/holiday_beach.jpg", 10, 1);
        clip = file("Movies/holiday_clip.mp4", 10, 3);
        song = file("Music/Holiday_song.mp3", 10, 1);
        doc = file("Docs/holiday_plan.pdf", 10, 5);
        file("Docs/work.pdf", 10, 1);
        // Only files under ShareNow, including its subfolder Old, count as received; ShareNowOld
        // shares the prefix but is another folder and must stay out.
        received = file("ShareNow/photo.jpg", 10, 2);
        receivedOld = file("ShareNow/Old/letter.txt", 10, 4);
        file("ShareNowOld/other.jpg", 10, 1);
    }

    /** Starts the search for query the way SendActivity's search box does. */
    private SearchActivityNew search(String query) {
        // The search goes through SendActivity's ACTION_SEARCH handling, and the intent it starts
        // is used unchanged to build the search screen, so the query arrives as the search box
        // sends it.
        ActivityController<SendActivity> controller = Robolectric.buildActivity(SendActivity.class).setup();
        SendActivity send = controller.get();
        controller.newIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, query));
        Intent started = shadowOf(send).getNextStartedActivity();
        SearchActivityNew activity = Robolectric.buildActivity(SearchActivityNew.class, started).setup().get();
        settle();
        return activity;
    }

    private ReceivedFilesActivityNew openReceived() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_received).performClick();
        ReceivedFilesActivityNew activity = Robolectric.buildActivity(ReceivedFilesActivityNew.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        settle();
        return activity;
    }

    private static RecyclerView grid(SearchActivityNew activity) {
        return activity.findViewById(R.id.recycler_view);
    }

    /** Day headers as "#title" and items by file name, in grid order. */
    private static List<String> cells(SearchActivityNew activity) {
        List<String> cells = new ArrayList<>();
        RecyclerView grid = TestSupport.laidOut(grid(activity));
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            // findViewHolderForAdapterPosition only returns a holder once the grid is laid out,
            // which is why laidOut wraps the grid above.
            View view = grid.findViewHolderForAdapterPosition(i).itemView;
            List<String> texts = TestSupport.shownTexts(view);
            // View type -2 marks a day header, whose first shown text is its title; every other
            // type is reported as "item".
            cells.add(grid.getAdapter().getItemViewType(i) == -2 ? "#" + texts.get(0) : "item");
        }
        return cells;
    }

    @Test
    public void searchListsMatchingMediaByDayAndSavesTheQuery() throws Exception {
        SearchActivityNew activity = search("holiday");
        assertEquals(3, ((GridLayoutManager) grid(activity).getLayoutManager()).getSpanCount());
        String day1 = TestSupport.dayTitle(1), day3 = TestSupport.dayTitle(3), day5 = TestSupport.dayTitle(5);
        // With the fixture days this traces to headers for days 1, 3 and 5 holding two, one and
        // one items.
        assertEquals(Arrays.asList("#" + day1, "item", "item", "#" + day3, "item", "#" + day5, "item"), cells(activity));
        assertEquals(Arrays.asList("holiday"), TestSupport.awaitRecentQueries(1));

        file("Docs/trip_notes.txt", 10, 2);
        file("Docs/Trip notes.pdf", 10, 2);
        // Only trip_notes.txt may match "trip_", so the underscore is matched as a plain character
        // and "Trip notes.pdf", with a space, is excluded.
        assertEquals(Arrays.asList("#" + TestSupport.dayTitle(2), "item"), cells(search("trip_")));

        SearchActivityNew none = search("nothing like it");
        assertEquals(View.VISIBLE, none.findViewById(R.id.txt_nodata).getVisibility());
        assertEquals(0, grid(none).getAdapter().getItemCount());
    }

    @Test
    public void tapsCheckItemsAndSendHandsThemOn() {
        SearchActivityNew activity = search("holiday");
        activity.findViewById(R.id.btn_send).performClick();
        assertEquals("Please add files to send.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Positions count headers: 1 and 2 are the day-1 items and 6 is doc under the day-5
        // header; tapping 2 twice selects and then clears it, leaving two files.
        row(grid(activity), 1).performClick();
        row(grid(activity), 6).performClick();
        row(grid(activity), 2).performClick();
        row(grid(activity), 2).performClick();
        settle();
        View check = row(grid(activity), 1).findViewById(R.id.checkTextViewFromMediaChooserGridItemRowView);
        assertEquals(View.VISIBLE, check.getVisibility());
        assertEquals(View.GONE, row(grid(activity), 2).findViewById(R.id.checkTextViewFromMediaChooserGridItemRowView).getVisibility());
        activity.findViewById(R.id.btn_send).performClick();
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SenderDeviceActivity.class.getName(), sent.getComponent().getClassName());
        assertEquals(2, ((List<?>) sent.getSerializableExtra("files_list")).size());
        assertTrue(((List<?>) sent.getSerializableExtra("files_list")).contains(doc));
    }

    @Test
    public void receivedFilesListOnlyTheStorageFolderAndSendThem() {
        ReceivedFilesActivityNew activity = openReceived();
        // Rows are header day 2, photo.jpg, header day 4, letter.txt, so position 3 below is
        // receivedOld.
        assertEquals(Arrays.asList("#" + TestSupport.dayTitle(2), "item", "#" + TestSupport.dayTitle(4), "item"), cells(activity));
        row(grid(activity), 3).performClick();
        activity.findViewById(R.id.btn_send).performClick();
        assertEquals(Arrays.asList(receivedOld), shadowOf(activity).getNextStartedActivity().getSerializableExtra("files_list"));
    }

    @Test
    public void videoThumbnailsReachTheGridThroughTheCache() throws Exception {
        Bitmap frame = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.GREEN);
        // Duration and frame size are registered for the clip's path so the shadow retriever has
        // metadata to report for it.
        String[][] metadata = {{"" + MediaMetadataRetriever.METADATA_KEY_DURATION, "1000"},
                {"" + MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "32"}, {"" + MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "32"}};
        for (String[] entry : metadata)
            ShadowMediaMetadataRetriever.addMetadata(clip.getAbsolutePath(), Integer.parseInt(entry[0]), entry[1]);
        // The same green frame is registered at several times, so a frame requested at any of
        // these times comes back green.
        for (long time : new long[]{0, 500, 500_000, 1_000_000})
            ShadowMediaMetadataRetriever.addFrame(clip.getAbsolutePath(), time, frame);
        SearchActivityNew activity = search("holiday_clip");
        int pixel = 0;
        // The thumbnail arrives asynchronously through the cache, so the test settles repeatedly,
        // up to 50 rounds, until the centre pixel turns green.
        for (int i = 0; i < 50 && pixel != Color.GREEN; i++) {
            settle();
            ImageView thumbnail = row(grid(activity), 1).findViewById(R.id.img_category);
            Bitmap shown = ((BitmapDrawable) thumbnail.getDrawable()).getBitmap();
            pixel = shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
        }
        assertEquals(Color.GREEN, pixel);

        // An app's APK that is not installed shows the icon read from the file.
        File apk = file("Download/holiday_tool.apk", 10, 1);
        PackageInfo archive = new PackageInfo();
        archive.packageName = "com.example.tool";
        archive.applicationInfo = new ApplicationInfo();
        archive.applicationInfo.packageName = archive.packageName;
        // The archive info is registered for the file path while no package is installed, so the
        // icon must come from the archive info; a positive intrinsic width shows a real drawable
        // was set.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setPackageArchiveInfo(apk.getPath(), archive);
        assertTrue(((ImageView) row(grid(search("holiday_tool")), 1).findViewById(R.id.img_category)).getDrawable().getIntrinsicWidth() > 0);
    }
}
