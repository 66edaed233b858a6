package apk.sharit.anyshare.fileshare.transfer.provider;

import android.os.AsyncTask;

/**
 * Fetches on a background thread and delivers on the UI thread, because load() adds views to the
 * container.
 */
class AdLoadTask extends AsyncTask<Void, Void, String> {
    final AdListRenderer owner;
    AdLoadTask(AdListRenderer c){
        owner=c;
    }

    @Override
    protected String doInBackground(Void... params) {
        return fetchAds(params);
    }


        @Override
        protected void onPostExecute(String s) {
            deliverResult(s);
        }


    protected String fetchAds(Void... params) {
        return owner.fetchRemoteAds();
    }

    protected void deliverResult(String data) {
        super.onPostExecute(data);
        owner.load(data);
    }
}
