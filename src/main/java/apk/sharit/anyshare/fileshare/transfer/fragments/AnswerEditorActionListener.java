/*
 * Submits the recovery answer when the answer field reports the track id, the null action or the
 * done action. The event is then consumed; any other action returns false and gets default
 * handling.
 */
package apk.sharit.anyshare.fileshare.transfer.fragments;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import apk.sharit.anyshare.fileshare.transfer.R;

class AnswerEditorActionListener implements TextView.OnEditorActionListener {
    final PasswordRecoveryFragment passwordRecoveryFragment;

    AnswerEditorActionListener(PasswordRecoveryFragment fragment) {
        this.passwordRecoveryFragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        if (actionId == R.id.track || actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_DONE) {
            this.passwordRecoveryFragment.submitAnswer();
            return true;
        }
        return false;
    }

}
