/*
 * Wires the five home buttons to one click handler that starts the matching screen. It loads the
 * promo cards into ll_ads and reveals that container once the loader calls back. onResume checks
 * the static pinLockDue flag, so the PIN screen comes up on every return here until
 * PasswordPageActivity clears it.
 */
package apk.sharit.anyshare.fileshare.transfer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import apk.sharit.anyshare.fileshare.transfer.R;
import apk.sharit.anyshare.fileshare.transfer.provider.AdLoadCallback;
import apk.sharit.anyshare.fileshare.transfer.provider.AdListRenderer;

import com.app.share.activity.BaseActivity;

/**
 * Home screen: opens the send, received files, storage folder and PIN screens and shows the promo
 * cards. It asks for the PIN whenever it shows while the lock is due.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, AdLoadCallback {
    /** True while the PIN lock is due; PasswordPageActivity clears it. */
    public static boolean pinLockDue = true;
    private LinearLayout adsContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setSupportActionBar(findViewById(R.id.toolbar));
        // Each id here needs a case in onClick; an id without one gets the listener but does
        // nothing.
        int[] buttons = {R.id.btn_send, R.id.btn_received, R.id.btn_storage, R.id.btn_change_password, R.id.btn_recovery};
        for (int id : buttons)
            findViewById(id).setOnClickListener(this);
        adsContainer = findViewById(R.id.ll_ads);
        // onAdsLoaded is the only place that makes the container visible.
        new AdListRenderer(this).loadAds(adsContainer, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, not only in onCreate, so coming back from another screen or
        // from the background asks again while the flag is set.
        if (pinLockDue)
            startActivity(new Intent(this, PasswordPageActivity.class));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_send:
                startActivity(new Intent(this, SendActivity.class));
                break;
            case R.id.btn_received:
                startActivity(new Intent(this, ReceivedFilesActivityNew.class));
                break;
            case R.id.btn_storage:
                startActivity(new Intent(this, ChangeStorage.class));
                break;
            case R.id.btn_change_password:
                startActivity(new Intent(this, ChangePasswordActivity.class));
                break;
            case R.id.btn_recovery:
                startActivity(new Intent(this, SetPassRecoveryActivity.class));
                break;
        }
    }

    @Override
    public void onAdsLoaded() {
        adsContainer.setVisibility(View.VISIBLE);
    }
}
