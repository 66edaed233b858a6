/*
 * Lets the user set a security question and answer for password recovery, filling both fields with
 * any values already saved in preferences. The toolbar's done item validates the two trimmed
 * fields, stores them, turns on the recovery flag and closes the screen. Home closes the screen
 * without saving. A banner is added when ads are allowed.
 */
package apk.sharit.anyshare.fileshare.transfer.activity;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import apk.sharit.anyshare.fileshare.transfer.R;
import apk.sharit.anyshare.fileshare.transfer.fmanager.utils.FileUtils;

import app.kovlox.adshandler.AdsHandler;

import com.app.share.activity.BaseActivity;
import com.app.share.util.Prefs;

public class SetPassRecoveryActivity extends BaseActivity {
    private EditText questionInput;
    private EditText answerInput;
    private AdsHandler adsHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_recovery);

        setSupportActionBar(findViewById(R.id.toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // The status bar colour can be set only from Lollipop on. The translucent flag is cleared
        // and the bar-background flag added first, because without them the colour is not drawn.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }

        questionInput = findViewById(R.id.etv_pin);
        answerInput = findViewById(R.id.etv_pin_ans);
        TextView questionLabel = findViewById(R.id.tv_msg);
        TextView answerLabel = findViewById(R.id.tv_msg_ans);
        String question = Prefs.getStringPref(this, "PREF_SECURITY_QUESTION", "");
        String answer = Prefs.getStringPref(this, "PREF_SECURITY_ANSWER", "");
        if (!TextUtils.isEmpty(question)) {
            questionInput.setText(question);
            // Puts the cursor after the saved question so the user can keep typing at its end.
            questionInput.setSelection(question.length());
        }
        if (!TextUtils.isEmpty(answer)) {
            answerInput.setText(answer);
        }
        setupAds();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.answerInput.getWindowToken(), 0);
                finish();
                return true;
            // Unlike home, this case breaks instead of returning, so super also sees the item.
            case R.id.menu_next:
                saveRecovery();
                break;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Checks the question first and then the answer. Only the first field that fails gets the
     * error and focus, and nothing is saved. Each field must be at least 4 characters after
     * trimming. For example, "  abc " trims to "abc", which has 3 characters and is rejected.
     */
    private void saveRecovery() {
        String question = this.questionInput.getText().toString().trim();
        if (TextUtils.isEmpty(question)) {
            this.questionInput.setError(getResources().getString(R.string.enter_password_question));
            this.questionInput.requestFocus();
            return;
        } else if (question.length() < 4) {
            this.questionInput.setError(getResources().getString(R.string.question_minimum_characters));
            this.questionInput.requestFocus();
            return;
        } else {
            String answer = this.answerInput.getText().toString().trim();
            if (TextUtils.isEmpty(answer)) {
                this.answerInput.setError(getResources().getString(R.string.enter_password_answer));
                this.answerInput.requestFocus();
                return;
            } else if (answer.length() < 4) {
                this.answerInput.setError(getResources().getString(R.string.answer_minimum_characters));
                this.answerInput.requestFocus();
                return;
            }
            // The question, the answer and the enable flag are written only after both fields
            // pass.
            Prefs.setStringPref(this, "PREF_SECURITY_QUESTION", question);
            Prefs.setStringPref(this, "PREF_SECURITY_ANSWER", answer);
            Prefs.setBooleanPref(this, "PREF_PASSWORD_RECOVERY_ENABLE", true);
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.answerInput.getWindowToken(), 0);
            finish();
            return;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Reuses the change-password menu and retitles its next item to "done".
        getMenuInflater().inflate(R.menu.cml_change_password, menu);
        menu.findItem(R.id.menu_next).setTitle(getResources().getString(R.string.done));
        return true;
    }

    private void setupAds() {

        adsHandler = new AdsHandler();
        LinearLayout adsContainer = findViewById(R.id.adsbanner);
        if (FileUtils.canShowAds(this) && adsContainer != null) {
            adsContainer.setVisibility(View.VISIBLE);
            adsContainer.addView(adsHandler.getBannerView(this));
        }
    }
}
