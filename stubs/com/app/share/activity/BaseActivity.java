package com.app.share.activity;

import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

/**
 * Stand-in for the sharing library's base screen: an AppCompatActivity that can show a short
 * message.
 */
public class BaseActivity extends AppCompatActivity {

    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
