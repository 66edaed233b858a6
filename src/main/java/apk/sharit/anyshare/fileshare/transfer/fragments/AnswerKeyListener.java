package apk.sharit.anyshare.fileshare.transfer.fragments;

import android.view.KeyEvent;
import android.view.View;

class AnswerKeyListener implements View.OnKeyListener {
    final PasswordRecoveryFragment passwordRecoveryFragment;

    AnswerKeyListener(PasswordRecoveryFragment fragment) {
        this.passwordRecoveryFragment = fragment;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // The back key is consumed, and its release leaves through goBack once. Every other key
        // reaches the field as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (keyEvent.getAction() == KeyEvent.ACTION_UP)
                this.passwordRecoveryFragment.goBack();
            return true;
        }
        return false;
    }
}
