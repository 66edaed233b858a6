/*
 * Shows a promotional image whose URL and tap target arrive together as one comma-separated intent
 * extra under KEY_TEXT. ImageLoadTask fills imageView in the background. A tap opens the target in
 * one of two ways: as an activity class name, or, when it contains "http", as a URI viewed with
 * ACTION_VIEW. If the target can't be resolved either way, the tap falls back to MainActivity.
 */
package apk.sharit.anyshare.fileshare.transfer.firebase;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import apk.sharit.anyshare.fileshare.transfer.R;
import apk.sharit.anyshare.fileshare.transfer.activity.MainActivity;

public class InAppPrompt extends Activity{

    public static String KEY_TEXT = "text";
    ImageView imageView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.firebase_inapp_prompt);
        String str = getIntent().getStringExtra(KEY_TEXT);
        // The extra needs at least two parts: "A,B" gives imgUrl A and url B, and with fewer parts
        // items[1] throws ArrayIndexOutOfBoundsException.
        String[] items = str.split(",");
        final String imgUrl = items[0];
        final String url = items[1];

        if(imgUrl != null)
            new ImageLoadTask(this).execute(imgUrl);


         imageView = findViewById(R.id.iv);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Without "http" the target is taken as an activity class name
                if(!url.contains("http"))
                {
                    Class<?> cls = null;
                    try {
                        // Needs a fully qualified class name; an unknown name leaves cls null,
                        // which leads to openMainActivity.
                        cls = Class.forName(url);
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }

                    if(cls != null)
                    {
                        finish();
                        Intent intent = new Intent(InAppPrompt.this,cls);
                        startActivity(intent);
                    }else
                    {
                        openMainActivity();
                    }
                }
                else{

                    try {

                        // finish only marks the activity to close, so startActivity still works;
                        // if no app can view the URI, the catch opens MainActivity.
                        finish();
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    }catch(Exception e)
                    {
                        e.printStackTrace();
                        openMainActivity();
                    }
                }


            }
        });

    }

    final void openMainActivity(){

        Intent intent=new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }


}
