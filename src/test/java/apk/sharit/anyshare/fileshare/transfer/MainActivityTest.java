/*
 * Starts the main screen under Robolectric after the shared host setup. It checks that the home
 * actions appear as text and that the ads container is visible.
 */
package apk.sharit.anyshare.fileshare.transfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import apk.sharit.anyshare.fileshare.transfer.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        TestSupport.setUpHost();
    }

    @Test
    public void startsOnTheHomeScreen() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.settle();
        List<String> texts = TestSupport.shownTexts(activity.getWindow().getDecorView());
        // containsAll checks only that these texts are present. Other texts and the order of all
        // of them are not checked.
        assertTrue(texts.containsAll(List.of("Send", "Received files", "Storage folder", "Set PIN", "Security question")));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_ads).getVisibility());
    }
}
