/*
 * Fetches the ad JSON on a worker thread and hands the text, possibly empty, to the renderer's
 * load on the main thread.
 */
package apk.sharit.anyshare.fileshare.transfer.provider;

import android.os.AsyncTask;

class AdLoadTask extends AsyncTask<Void, Void, String> {
    final AdListRenderer owner;
    AdLoadTask(AdListRenderer owner){
        this.owner=owner;
    }

    @Override
    protected String doInBackground(Void... params) {
        return fetchAds(params);
    }


        @Override
        protected void onPostExecute(String data) {
            deliverResult(data);
        }


    protected String fetchAds(Void... params) {
        return owner.fetchRemoteAds();
    }

    /**
     * onPostExecute calls this on the main thread, so load may change views.
     */
    protected void deliverResult(String data) {
        super.onPostExecute(data);
        owner.load(data);
    }
}
