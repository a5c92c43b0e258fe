package cn.qz.on.avatar.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

public abstract class BaseActivity extends AppCompatActivity {

    protected View $(int id) {
        return findViewById(id);
    }

    /**
     * With click true the activity (a View.OnClickListener) gets the view's clicks.
     */
    protected View $(int id, boolean click) {
        View view = findViewById(id);
        if (click) {
            view.setOnClickListener((View.OnClickListener) this);
        }
        return view;
    }

    /**
     * Starts cls with each {name, value} row as a String extra and options as more extras.
     */
    protected void toNextActivity(Activity from, Class<?> cls, String[][] data, Bundle options) {
        Intent intent = new Intent(from, cls);
        for (String[] row : data) {
            intent.putExtra(row[0], row[1]);
        }
        intent.putExtras(options);
        from.startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        MPermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
