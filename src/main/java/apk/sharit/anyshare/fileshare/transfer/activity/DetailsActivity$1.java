package apk.sharit.anyshare.fileshare.transfer.activity;

import android.view.View;

/**
 * Closes the details screen the same way as the Back key.
 */
class DetailsActivity$1 implements View.OnClickListener {

    DetailsActivity$1(DetailsActivity detailsactivity) {
        this.activity = detailsactivity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }

    final DetailsActivity activity;
}
