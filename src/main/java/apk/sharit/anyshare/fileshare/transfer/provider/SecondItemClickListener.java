/*
 * Handles taps on the second slot of a small card: launches the app if installed, otherwise opens
 * its download URL.
 */
package apk.sharit.anyshare.fileshare.transfer.provider;

import android.view.View;

import apk.sharit.anyshare.fileshare.transfer.fmanager.utils.FileUtils;
import apk.sharit.anyshare.fileshare.transfer.model.AppItem;

class SecondItemClickListener implements View.OnClickListener{

    final AdListRenderer owner;
    final AppItem item;
    SecondItemClickListener(AdListRenderer owner,AppItem item){
        this.owner=owner;
        this.item=item;
    }
    @Override
    public void onClick(View v) {
        // The item is non-null here, because the listener is set only for a non-null slot item.
        if (owner.isAppInstalled(item.pkgId)) {
            FileUtils.launchApp(owner.mContext, item.pkgId);
        } else {
            owner.openUrl(item.downloadUrl);
        }

    }
}
