package com.app.share.activity;

import android.os.Bundle;
import android.widget.TextView;

import java.io.File;
import java.util.List;

/**
 * Stand-in for the transfer to another device, which is not rebuilt: it lists the files it was
 * handed in "files_list", one path a line.
 */
public class SenderDeviceActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StringBuilder text = new StringBuilder();
        List<File> files = (List<File>) getIntent().getSerializableExtra("files_list");
        for (File file : files)
            text.append(file.getPath()).append('\n');
        TextView view = new TextView(this);
        view.setText(text);
        setContentView(view);
    }
}
