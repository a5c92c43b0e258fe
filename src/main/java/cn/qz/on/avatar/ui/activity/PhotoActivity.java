/*
 * Shows saved designs in a grid and passes the user's choice on. Opened from the main screen, it
 * starts the editor with the choice; otherwise it returns the choice to its caller, in an extra
 * named after the button pressed.
 */
package cn.qz.on.avatar.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import cn.qz.on.avatar.R;
import cn.qz.on.avatar.base.BaseActivity;
import cn.qz.on.avatar.ui.adapter.PhotoAdapter;

/**
 * Saved designs, newest first. From the main screen (extra "key"="main") a choice starts
 * MengActivity with "fromMain"; from the editor it is returned as the result.
 */
public class PhotoActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    private String[] paths;
    private boolean fromMain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo);
        // fromMain decides whether create is shown and whether choose starts MengActivity or sets
        // a result.
        fromMain = "main".equals(getIntent().getStringExtra("key"));
        $(R.id.create, true).setVisibility(fromMain ? View.VISIBLE : View.GONE);
        $(R.id.random, true);

        paths = MainActivity.iniSourse(this);

        PhotoAdapter adapter = new PhotoAdapter(this, paths);
        // The "pos" extra, or 0 when it is absent, goes to the adapter's setSelect.
        adapter.setSelect(getIntent().getIntExtra("pos", 0));
        GridView gridView = (GridView) $(R.id.gridView);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        choose("Key", paths[i]);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.create) {
            choose("create", "create");
        } else {
            // Random sends the extra "random" when started from main and "key" otherwise; both
            // carry the value "random".
            choose(fromMain ? "random" : "key", "random");
        }
    }

    private void choose(String name, String value) {
        Intent intent = new Intent();
        intent.putExtra(name, value);
        if (fromMain) {
            intent.setClass(this, MengActivity.class);
            intent.putExtra("fromMain", true);
            startActivity(intent);
        } else {
            setResult(RESULT_OK, intent);
        }
        // Both branches finish, so this screen leaves the back stack after any choice.
        finish();
    }
}
