/*
 * Asks the stored security question and checks the typed answer before opening the password change
 * screen. onViewCreated sets up the toolbar, shows the question and attaches the editor-action and
 * key listeners. Submission comes from the keyboard's done action or the menu's next item, and
 * both lead to submitAnswer. Leaving comes from the up arrow or the back key, and both lead to
 * goBack.
 */
package apk.sharit.anyshare.fileshare.transfer.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import apk.sharit.anyshare.fileshare.transfer.R;
import apk.sharit.anyshare.fileshare.transfer.activity.ChangePasswordActivity;

import com.app.share.util.Prefs;

public class PasswordRecoveryFragment extends Fragment {
    private EditText answerEdit;
    private TextView messageText;

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Without this, onCreateOptionsMenu is not called and the next item does not appear.
        setHasOptionsMenu(true);
    }


    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_password_recovery, viewGroup, false);
    }

    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        activity.setSupportActionBar(toolbar);
        // The up arrow appears as android.R.id.home and is handled in onOptionsItemSelected.
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.answerEdit = view.findViewById(R.id.etv_pin_ans);
        this.messageText = view.findViewById(R.id.tv_msg_ans);
        // The question comes from shared preferences; when none is stored, the text is empty.
        this.messageText.setText("" + Prefs.getStringPref(getContext(), "PREF_SECURITY_QUESTION", ""));
        this.answerEdit.setOnEditorActionListener(new AnswerEditorActionListener(this));
        // Keeps the field focusable by touch so the key listener can receive the back key.
        this.answerEdit.setFocusableInTouchMode(true);
        this.answerEdit.setOnKeyListener(new AnswerKeyListener(this));
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
            case android.R.id.home:
                goBack();
                handled = true;
                break;
            case R.id.menu_next:
                // After the answer is submitted, the item still goes to the default handler, whose
                // result is returned.
                submitAnswer();
                // falls through to the default handling
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    final void goBack() {
        // Pops this fragment and hides the keyboard that was opened for the answer field.
        getActivity().getSupportFragmentManager().popBackStack();
        ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.answerEdit.getWindowToken(), 0);
    }

    final void submitAnswer() {
        String answer = this.answerEdit.getText().toString();
        // Checked in order: empty, shorter than four characters, then an exact case-sensitive
        // match with the stored answer. For example, "abc" stops at the length check.
        if (TextUtils.isEmpty(answer)) {
            this.answerEdit.setError(getResources().getString(R.string.enter_password_answer));
        } else if (answer.length() < 4) {
            this.answerEdit.setError(getResources().getString(R.string.answer_minimum_characters));
        } else if (answer.equals(Prefs.getStringPref(getContext(), "PREF_SECURITY_ANSWER", ""))) {
            ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.answerEdit.getWindowToken(), 0);
            // On a match the host activity finishes, so the change screen replaces it.
            startActivity(new Intent(getContext(), ChangePasswordActivity.class));
            getActivity().finish();
        } else {
            // Any answer of four or more characters that does not match the stored one ends here.
            this.answerEdit.setError(getResources().getString(R.string.wrong_answer));
        }
    }

    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        menuInflater.inflate(R.menu.cml_change_password, menu);
        // The next item is retitled with the done string.
        menu.findItem(R.id.menu_next).setTitle(getResources().getString(R.string.done));
    }


}
