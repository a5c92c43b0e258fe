// Stand-in for the yuyh image-selector library: a list of the image files in the shared Pictures folder.
package com.yuyh.library.imgsel.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class ISListActivity extends Activity {

    /** Boolean extra: camera mode returns the path as a String, list mode as an ArrayList. */
    public static final String EXTRA_CAMERA = "camera";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ArrayList<String> paths = new ArrayList<String>();
        // Only image files directly in the shared Pictures folder are listed, one pick each, and
        // no camera opens, unlike the library, which browses the device's images and can take
        // photos.
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        if (files != null) {
            for (File file : files) {
                String name = file.getName().toLowerCase();
                if (file.isFile() && (name.endsWith(".png") || name.endsWith(".jpg") || name.endsWith(".jpeg"))) {
                    paths.add(file.getAbsolutePath());
                }
            }
        }
        Collections.sort(paths);

        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, paths));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                if (getIntent().getBooleanExtra(EXTRA_CAMERA, false)) {
                    data.putExtra("result", paths.get(position));
                } else {
                    ArrayList<String> result = new ArrayList<String>();
                    result.add(paths.get(position));
                    data.putStringArrayListExtra("result", result);
                }
                setResult(RESULT_OK, data);
                finish();
            }
        });
        setContentView(listView);
    }
}
