package app.kovlox.adshandler;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Space;

/**
 * Stand-in for the ad network, which is not rebuilt: its views are plain empty views that take no
 * room, and it shows no ads.
 */
public class AdsHandler {

    public View getBannerView(Context context) {
        return new Space(context);
    }

    public View createAdView(Activity activity) {
        return new Space(activity);
    }

    public void showInterstitial(Activity activity, boolean force) {
        // No ad network here: nothing to show.
    }
}
