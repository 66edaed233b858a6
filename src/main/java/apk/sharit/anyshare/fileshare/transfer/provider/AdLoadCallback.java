/*
 * Lets a caller know when ad cards have been added to the container.
 */
package apk.sharit.anyshare.fileshare.transfer.provider;

public interface AdLoadCallback {

    void onAdsLoaded();
}
