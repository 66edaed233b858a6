/*
 * Handles taps on a large ad card: it launches the app if it is installed, and otherwise opens its
 * download URL.
 */
package apk.sharit.anyshare.fileshare.transfer.provider;

import android.view.View;

import apk.sharit.anyshare.fileshare.transfer.fmanager.utils.FileUtils;
import apk.sharit.anyshare.fileshare.transfer.model.AppItem;

class CardClickListener implements View.OnClickListener{
    final AdListRenderer owner;
    final AppItem item;
    CardClickListener(AdListRenderer owner,AppItem item){
        this.owner=owner;
        this.item=item;
    }
    @Override
    public void onClick(View v) {
        // The item is null when the section had no apps, and then a tap does nothing.
        if (item != null) {
            if (owner.isAppInstalled(item.pkgId)) {
                FileUtils.launchApp(owner.mContext, item.pkgId);
            } else {
                owner.openUrl(item.downloadUrl);
            }
        }
    }
}
