/*
 * Checks that DateSorter hands its listener the files of each load code, newest first. For the
 * bucket codes, it checks that the files are narrowed to the folder named in the static
 * DateSorter.bucketName. It also checks that SearchAdapter maps a flat position to a group and
 * child pair and spans headers over the whole grid row. Files are written for each test and read
 * back through the media store that setUp registers.
 */
package apk.sharit.anyshare.fileshare.transfer;

import static apk.sharit.anyshare.fileshare.transfer.TestSupport.file;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.support.v7.widget.GridLayoutManager;

import apk.sharit.anyshare.fileshare.transfer.fmanager.DateSorter;
import apk.sharit.anyshare.fileshare.transfer.fmanager.MediaItem;
import apk.sharit.anyshare.fileshare.transfer.fmanager.MediaListener;
import apk.sharit.anyshare.fileshare.transfer.fmanager.adapters.SearchAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The rules the send screen's tabs rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class SendRulesTest {

    @Before
    public void setUp() {
        TestSupport.setUpHost();
    }

    /** Names, media types and dates of what DateSorter loads for the code. */
    static List<String> load(int code) {
        // Name, media type and date added go into one string per item, so one comparison checks
        // all three.
        final List<String> loaded = new ArrayList<>();
        new DateSorter(RuntimeEnvironment.getApplication(), new MediaListener() {
            @Override
            public void onMediaLoaded(int type, List<MediaItem> items, String path, List<MediaItem> folder) {
                for (MediaItem item : items)
                    loaded.add(new File(item.getPath()).getName() + " " + item.getMediaType() + " " + item.getDateAdded());
            }
        }).load(code);
        // Loading ends in posted work, so the list is only complete after settle has run it.
        TestSupport.settle();
        return loaded;
    }

    @Test
    public void dateSorterCodesPickTheirMediaNewestFirst() throws Exception {
        file("DCIM/Camera/a.jpg", 1, 1);
        file("DCIM/Camera/b.jpg", 1, 3);
        file("Pictures/Screens/c.png", 1, 2);
        file("Movies/clip1.mp4", 1, 1);
        file("Video/clip2.mp4", 1, 2);
        file("Music/song.mp3", 1, 1);
        file("Docs/report.pdf", 1, 1);
        file("Docs/letter.doc", 1, 1);
        file("Docs/notes.txt", 1, 1);
        file("Docs/archive.zip", 1, 1);
        // A file n days old is dated NOON minus n days, and the store keeps seconds; since NOON is
        // a whole number of seconds, a.jpg at 1 day still reads back as day1 in milliseconds.
        long day1 = TestSupport.NOON - TestSupport.DAY, day2 = day1 - TestSupport.DAY, day3 = day2 - TestSupport.DAY;
        // Newest first: a.jpg, c.png, b.jpg at 1, 2 and 3 days. The numbers after the names are
        // MediaItem's codes, with video 2 and audio 3, unlike the store's media_type, where video
        // is 3.
        assertEquals(Arrays.asList("a.jpg 1 " + day1, "c.png 1 " + day2, "b.jpg 1 " + day3), load(DateSorter.IMAGES));
        assertEquals(Arrays.asList("clip1.mp4 2 " + day1, "clip2.mp4 2 " + day2), load(DateSorter.VIDEOS));
        assertEquals(Arrays.asList("song.mp3 3 " + day1), load(DateSorter.AUDIO));
        assertEquals(Arrays.asList("archive.zip 5 " + day1), load(DateSorter.ARCHIVES));
        assertEquals(Arrays.asList("letter.doc 5 " + day1), load(DateSorter.DOCUMENTS));
        assertEquals(Arrays.asList("report.pdf 5 " + day1), load(DateSorter.PDF));
        assertEquals(Arrays.asList("notes.txt 5 " + day1), load(DateSorter.TEXT));

        // bucketName is static, so it is set before each bucket load; Camera leaves out c.png from
        // Screens, and a name matching no folder yields nothing.
        DateSorter.bucketName = "Camera";
        assertEquals(Arrays.asList("a.jpg 1 " + day1, "b.jpg 1 " + day3), load(DateSorter.BUCKET_IMAGES));
        DateSorter.bucketName = "Video";
        assertEquals(Arrays.asList("clip2.mp4 2 " + day2), load(DateSorter.BUCKET_VIDEOS));
        DateSorter.bucketName = "Nothing";
        assertEquals(Collections.emptyList(), load(DateSorter.BUCKET_IMAGES));
    }

    @Test
    public void groupedAdapterMapsFlatPositionsToGroupAndChild() {
        MediaItem item = new MediaItem();
        SearchAdapter adapter = new SearchAdapter(RuntimeEnvironment.getApplication(), Arrays.asList("Today", "Empty", "Before"),
                Arrays.asList(Arrays.asList(item, item), Collections.<MediaItem>emptyList(), Arrays.asList(item)));
        assertEquals(6, adapter.getItemCount());
        // Each pair is group and child, with -1 as the child for a header. Three headers and three
        // children make six rows; the empty group keeps its header at 3, and 6, past the end,
        // gives -1, -1.
        int[][] expected = {{0, -1}, {0, 0}, {0, 1}, {1, -1}, {2, -1}, {2, 0}, {-1, -1}};
        for (int flat = 0; flat < expected.length; flat++)
            assertArrayEquals("position " + flat, expected[flat], adapter.getGroupChildPosition(flat));
        GridLayoutManager layoutManager = new GridLayoutManager(RuntimeEnvironment.getApplication(), 3);
        // The span lookup comes with setLayoutManager: headers, of type -2, span all three
        // columns, and children, of type -1, span one.
        adapter.setLayoutManager(layoutManager);
        assertEquals(-2, adapter.getItemViewType(4));
        assertEquals(-1, adapter.getItemViewType(5));
        assertEquals(3, layoutManager.getSpanSizeLookup().getSpanSize(4));
        assertEquals(1, layoutManager.getSpanSizeLookup().getSpanSize(5));
    }
}
