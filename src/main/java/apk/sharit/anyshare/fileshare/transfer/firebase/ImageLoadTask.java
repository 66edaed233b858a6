/*
 * Downloads one image on a worker thread and shows it in the owning InAppPrompt's imageView on the
 * main thread.
 */
package apk.sharit.anyshare.fileshare.transfer.firebase;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.InputStream;
import java.net.URL;

 class ImageLoadTask extends AsyncTask<String, Void, Bitmap> {

     final InAppPrompt prompt;

     ImageLoadTask(InAppPrompt prompt) {
         this.prompt = prompt;
     }
     @Override
     protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Bitmap doInBackground(String... strings) {
        String url = strings[0];
        Bitmap bitmap = null;
        // Only strings[0] is read; any failure is printed and leaves bitmap null.
        try (InputStream in = new URL(url).openStream()) {
             bitmap = BitmapFactory.decodeStream(in);
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        return bitmap;
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        showBitmap(result);
    }

    protected void showBitmap( Bitmap result)
    {
        // Runs on the main thread after onCreate returns, so imageView, which is assigned after
        // execute, is already set.
        prompt.imageView.setImageBitmap(result);
    }
}
