/*
 * Checks the PIN typed in etv_pin when the toolbar's next item is chosen. If it passes, the PIN is
 * written to preferences under PREF_SAVE_PASSWORD and the screen closes.
 */
package apk.sharit.anyshare.fileshare.transfer.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import apk.sharit.anyshare.fileshare.transfer.R;

import com.app.share.activity.BaseActivity;
import com.app.share.util.Prefs;

/**
 * Sets the lock PIN: 4 to 6 digits, stored in PREF_SAVE_PASSWORD.
 */
public class ChangePasswordActivity extends BaseActivity {
    private EditText pinInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        setSupportActionBar(findViewById(R.id.toolbar));
        pinInput = findViewById(R.id.etv_pin);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.cml_change_password, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_next) {
            savePin();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void savePin() {
        String pin = pinInput.getText().toString();
        // The empty check comes first, so a blank field gets the enter-PIN message rather than the
        // digits message.
        if (pin.isEmpty()) {
            pinInput.setError(getString(R.string.enter_pin));
        } else if (!pin.matches("\\d{4,6}")) {
            // matches needs the whole text to fit, and \d covers only ASCII digits here: "0042"
            // and "123456" pass, while "123", "1234567" and "12a4" get this error.
            pinInput.setError(getString(R.string.pin_digits));
        } else {
            Prefs.setStringPref(this, "PREF_SAVE_PASSWORD", pin);
            showMessage(getString(R.string.pin_saved));
            finish();
        }
    }
}
