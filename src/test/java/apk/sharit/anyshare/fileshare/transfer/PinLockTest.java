/*
 * Covers the PIN flow across its screens: setting a PIN, the keypad lock that MainActivity starts
 * when MainActivity.pinLockDue is set, the security question screen, and recovery from the lock by
 * answering that question. PIN, question, answer and the recovery flag are read and written
 * through Prefs under fixed keys. Each test seeds or inspects those values directly around the
 * screens it drives.
 */
package apk.sharit.anyshare.fileshare.transfer;

import static apk.sharit.anyshare.fileshare.transfer.TestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import apk.sharit.anyshare.fileshare.transfer.activity.ChangePasswordActivity;
import apk.sharit.anyshare.fileshare.transfer.activity.MainActivity;
import apk.sharit.anyshare.fileshare.transfer.activity.PasswordPageActivity;
import apk.sharit.anyshare.fileshare.transfer.activity.SetPassRecoveryActivity;
import apk.sharit.anyshare.fileshare.transfer.fragments.PasswordRecoveryFragment;

import com.app.share.util.Prefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class PinLockTest {
    private Context app;
    /**
     * lock() keeps this controller, so a test can pause and resume the same main screen after
     * unlocking.
     */
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() {
        TestSupport.setUpHost();
        app = RuntimeEnvironment.getApplication();
    }

    /** Starts MainActivity with the lock due and opens the screen it asks for, if any. */
    private PasswordPageActivity lock() {
        // Makes the lock due, so setup of main is expected to start PasswordPageActivity. That
        // intent is checked and then used to build the lock screen.
        MainActivity.pinLockDue = true;
        main = Robolectric.buildActivity(MainActivity.class).setup();
        Intent next = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(PasswordPageActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(PasswordPageActivity.class, next).setup().get();
    }

    private static void press(PasswordPageActivity lock, String keys) {
        // Each character maps to a button id named btn_ plus the character, found by name. Only
        // keys that have such ids can be pressed.
        for (char key : keys.toCharArray())
            lock.findViewById(lock.getResources().getIdentifier("btn_" + key, "id", lock.getPackageName())).performClick();
    }

    private static String pin(PasswordPageActivity lock) {
        return ((EditText) lock.findViewById(R.id.etv_pin)).getText().toString();
    }

    private static String error(EditText field) {
        // Returns null when no error is set, so tests can assert that a field has no error.
        return field.getError() == null ? null : field.getError().toString();
    }

    private <T extends android.app.Activity> T open(int button, Class<T> screen) {
        // Builds a fresh home screen on each call. The intent that the button starts builds the
        // target screen.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(button).performClick();
        return Robolectric.buildActivity(screen, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    @Test
    public void setPinStoresFourToSixDigitsOnly() {
        ChangePasswordActivity screen = open(R.id.btn_change_password, ChangePasswordActivity.class);
        EditText field = screen.findViewById(R.id.etv_pin);
        // An empty field and then three digits are both rejected and nothing is stored. Five
        // digits are accepted, stored as typed, and close the screen.
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.menu_next));
        assertEquals("Please enter a PIN", error(field));
        field.setText("123");
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.menu_next));
        assertEquals("The PIN needs 4 to 6 digits", error(field));
        assertEquals("", Prefs.getStringPref(app, "PREF_SAVE_PASSWORD", ""));
        field.setText("12345");
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.menu_next));
        assertEquals("12345", Prefs.getStringPref(app, "PREF_SAVE_PASSWORD", ""));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void lockTakesTheRightPinOnceAndOnlyThat() {
        Prefs.setStringPref(app, "PREF_SAVE_PASSWORD", "123456");
        PasswordPageActivity lock = lock();
        press(lock, "98765");
        // Five digits raise no error yet; the check runs once six have been entered.
        assertNull(error((EditText) lock.findViewById(R.id.etv_pin)));
        press(lock, "43");
        assertEquals("987654", pin(lock));
        // 987654 differs from the stored 123456, so Wrong PIN is set while the digits stay in the
        // field.
        assertEquals("Wrong PIN", error((EditText) lock.findViewById(R.id.etv_pin)));
        lock.findViewById(R.id.btn_back).performClick();
        // Back removes the last digit, and cross clears the field.
        assertEquals("98765", pin(lock));
        lock.findViewById(R.id.btn_cross).performClick();
        assertEquals("", pin(lock));
        assertFalse(lock.isFinishing());
        press(lock, "123456");
        assertTrue(lock.isFinishing());
        // After unlocking, pausing and resuming main starts nothing, so the lock does not come
        // back.
        main.pause().resume();
        assertNull(shadowOf(main.get()).getNextStartedActivity());
    }

    @Test
    public void lockClosesAtOnceWithoutPinAndBackGoesHome() {
        // With no PIN stored, the lock closes at once and clears the due flag.
        assertTrue(lock().isFinishing());
        assertFalse(MainActivity.pinLockDue);

        Prefs.setStringPref(app, "PREF_SAVE_PASSWORD", "1234");
        PasswordPageActivity lock = lock();
        // Recovery has not been enabled, so the forgot button is hidden.
        assertEquals(View.GONE, lock.findViewById(R.id.ibtn_forget_password).getVisibility());
        lock.onBackPressed();
        Intent home = shadowOf(lock).getNextStartedActivity();
        // Back on the lock leads to the launcher home, not to main.
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void securityQuestionIsCheckedThenSavedWithRecovery() {
        Prefs.setStringPref(app, "PREF_SECURITY_QUESTION", "Pet?");
        Prefs.setStringPref(app, "PREF_SECURITY_ANSWER", "Rex1");
        SetPassRecoveryActivity screen = open(R.id.btn_recovery, SetPassRecoveryActivity.class);
        EditText question = screen.findViewById(R.id.etv_pin), answer = screen.findViewById(R.id.etv_pin_ans);
        assertEquals("Pet?", question.getText().toString());
        assertEquals("Rex1", answer.getText().toString());

        // Each row holds question, answer, expected question error and expected answer error. "abc
        // " has four characters yet is rejected as too short, so surrounding spaces don't count,
        // and a lone space counts as empty.
        String[][] cases = {{" ", "", "Please enter a security question", null}, {"abc ", "", "The question needs at least 4 characters", null},
                {"First school?", "", null, "Please enter the answer"}, {"First school?", "ab", null, "The answer needs at least 4 characters"}};
        for (String[] input : cases) {
            question.setText(input[0]);
            answer.setText(input[1]);
            // Errors are cleared each round, so an error left by the previous case can't satisfy
            // the assertions.
            question.setError(null);
            answer.setError(null);
            screen.onOptionsItemSelected(new RoboMenuItem(R.id.menu_next));
            assertEquals(input[2], error(question));
            assertEquals(input[3], error(answer));
            // No invalid case turns recovery on.
            assertFalse(Prefs.getBooleanPref(app, "PREF_PASSWORD_RECOVERY_ENABLE", false));
        }
        // The question remains "First school?" from the last case. With a valid answer, both are
        // saved and recovery is enabled.
        answer.setText("Hill Road");
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.menu_next));
        assertEquals("First school?", Prefs.getStringPref(app, "PREF_SECURITY_QUESTION", ""));
        assertEquals("Hill Road", Prefs.getStringPref(app, "PREF_SECURITY_ANSWER", ""));
        assertTrue(Prefs.getBooleanPref(app, "PREF_PASSWORD_RECOVERY_ENABLE", false));
        assertTrue(screen.isFinishing());
    }

    private PasswordRecoveryFragment forgot(PasswordPageActivity lock) {
        lock.findViewById(R.id.ibtn_forget_password).performClick();
        settle();
        // The recovery fragment is expected in the lock screen's container after the forgot button
        // is pressed.
        return (PasswordRecoveryFragment) lock.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void recoveryAnswerOpensSetPinAndClosesTheLock() {
        Prefs.setStringPref(app, "PREF_SAVE_PASSWORD", "1234");
        Prefs.setStringPref(app, "PREF_SECURITY_QUESTION", "Pet?");
        Prefs.setStringPref(app, "PREF_SECURITY_ANSWER", "Rex1");
        Prefs.setBooleanPref(app, "PREF_PASSWORD_RECOVERY_ENABLE", true);
        PasswordPageActivity lock = lock();
        assertEquals(View.VISIBLE, lock.findViewById(R.id.ibtn_forget_password).getVisibility());
        PasswordRecoveryFragment recovery = forgot(lock);
        assertEquals("Pet?", ((TextView) recovery.getView().findViewById(R.id.tv_msg_ans)).getText().toString());
        EditText answer = recovery.getView().findViewById(R.id.etv_pin_ans);
        // Empty, then too short, then four characters that don't match the stored answer.
        String[][] cases = {{"", "Please enter the answer"}, {"Rex", "The answer needs at least 4 characters"}, {"Rexx", "Wrong answer"}};
        for (String[] input : cases) {
            answer.setText(input[0]);
            // Done on the keyboard submits the answer.
            answer.onEditorAction(EditorInfo.IME_ACTION_DONE);
            assertEquals(input[1], error(answer));
        }
        assertFalse(lock.isFinishing());
        answer.setText("Rex1");
        answer.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // The right answer opens the set-PIN screen and closes the lock.
        assertEquals(ChangePasswordActivity.class.getName(), shadowOf(lock).getNextStartedActivity().getComponent().getClassName());
        assertTrue(lock.isFinishing());

        PasswordPageActivity again = lock();
        // Forgot is pressed twice. A back key sent through the answer field then leaves one back
        // stack entry.
        forgot(again);
        EditText field = forgot(again).getView().findViewById(R.id.etv_pin_ans);
        for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP})
            field.dispatchKeyEvent(new KeyEvent(action, KeyEvent.KEYCODE_BACK));
        settle();
        assertEquals(1, again.getSupportFragmentManager().getBackStackEntryCount());
        PasswordRecoveryFragment byMenu = (PasswordRecoveryFragment) again.getSupportFragmentManager().findFragmentById(R.id.container);
        ((EditText) byMenu.getView().findViewById(R.id.etv_pin_ans)).setText("Rex1");
        // Next in the menu submits the answer just as Done does.
        byMenu.onOptionsItemSelected(new RoboMenuItem(R.id.menu_next));
        assertEquals(ChangePasswordActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}
