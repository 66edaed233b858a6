/*
 * A PIN lock screen compares digits typed on an on-screen keypad with the password stored under
 * "PREF_SAVE_PASSWORD". Keypad handlers edit pinField, and the TextWatcher callback onTextChanged
 * checks the PIN on every change. A match, or having no stored password, clears
 * MainActivity.pinLockDue and finishes, first starting MainActivity when the "from_splash" extra
 * is true. Back sends the user to the home screen. When recovery is enabled, a recovery fragment
 * can replace the container.
 */
package apk.sharit.anyshare.fileshare.transfer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import apk.sharit.anyshare.fileshare.transfer.R;
import apk.sharit.anyshare.fileshare.transfer.fragments.PasswordRecoveryFragment;
import apk.sharit.anyshare.fileshare.transfer.fmanager.utils.FileUtils;

import app.kovlox.adshandler.AdsHandler;

import com.app.share.util.Prefs;

public class PasswordPageActivity extends AppCompatActivity implements TextWatcher {
    private String password;
    public EditText pinField;
    private FrameLayout contentContainer;
    private AdsHandler adsHandler;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        if (getSupportActionBar() != null)
            getSupportActionBar().hide();
        
        setContentView(R.layout.activity_password_page);

        pinField = findViewById(R.id.etv_pin);
        contentContainer = findViewById(R.id.container);
        pinField.addTextChangedListener(this);

        // An empty default means no PIN has been set, which the check below treats as unlocked.
        password = Prefs.getStringPref(this,
                "PREF_SAVE_PASSWORD", "");

        // The forgot-password button starts hidden and is shown only when recovery is enabled in
        // prefs.
        if (Prefs.getBooleanPref(this, "PREF_PASSWORD_RECOVERY_ENABLE", false))
            findViewById(R.id.ibtn_forget_password).setVisibility(View.VISIBLE);

        // finish() does not end onCreate, so initViews and setupAdBanner still run before the
        // activity closes.
        if (TextUtils.isEmpty(password)) {
            MainActivity.pinLockDue = false;
            if (getIntent().getBooleanExtra("from_splash", false))
                startActivity(new Intent(this, MainActivity.class));
            finish();
        }

        initViews();

        setupAdBanner();
    }

    public void onClickPasswordRecovery(View v) {
        FragmentManager fragmentManager = getSupportFragmentManager();

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        PasswordRecoveryFragment fragment = new PasswordRecoveryFragment();

        // The recovery fragment replaces the container contents and is added to the back stack.
        transaction.replace(R.id.container, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    public void onClickKeyPadButton(View view) {
        int pinLength = pinField.length();
        // Caps the PIN at 6 characters, appending the pressed button's label, so a seventh press
        // is ignored.
        if (pinLength < 6) {
            StringBuffer newText = new StringBuffer().append(pinField.getText().toString()).append(((Button) view).getText().toString());
            pinField.setText(newText.toString());
        }
    }


    public void onClickKeyPadButtonBack(View view) {
        if (pinField.length() > 0) {
            StringBuffer newText = new StringBuffer();
            newText.append(pinField.getText().toString());
            if (newText.length() > 0) {
                // Drops the last character, and any wrong-PIN error is cleared whether or not
                // something was removed.
                newText.deleteCharAt(newText.length() - 1);
                pinField.setText(newText);
            }

        }
        pinField.setError(null);
    }

    public void onClickKeyPadButtonCross(View view) {

        // Clears the whole entry and its error in one step.
        pinField.setText("");
        pinField.setError(null);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String pin = pinField.getText().toString();
        // Matching starts at 4 characters. For stored "123456", entering "1234" doesn't match, and
        // because 4 < 6 no error is shown. The error appears only once the entry length reaches
        // the stored length.
        if (pin.length() >= 4) {


            if (pin.equals(password)) {
                MainActivity.pinLockDue = false;
                if (getIntent().getBooleanExtra("from_splash", false))
                    startActivity(new Intent(this, MainActivity.class));
                finish();
            } else if (pin.length() >= password.length())
                pinField.setError(getResources().getString(R.string.wrong_pin));

        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, the home launcher is started in a new task, so the user
        // leaves instead of returning to the locked content.
        Intent i = new Intent(Intent.ACTION_MAIN);
        i.addCategory(Intent.CATEGORY_HOME);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
    }

    private void initViews() {


    }

    /**
     * setup Banner Ad
     */
    private void setupAdBanner() {

        adsHandler = new AdsHandler();

        LinearLayout adsContainer = findViewById(R.id.adsbanner);
        // The banner is added only when FileUtils allows ads and the layout contains the ads
        // container.
        if (FileUtils.canShowAds(this) && adsContainer != null) {
            adsContainer.setVisibility(View.VISIBLE);
            adsContainer.addView(adsHandler.getBannerView(this));
        }
    }


}
