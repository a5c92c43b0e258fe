// Stand-in for the yuyh image-selector library: opens a small picker of the shared Pictures folder.
package com.yuyh.library.imgsel;

import android.app.Activity;
import android.content.Intent;

import com.yuyh.library.imgsel.config.ISCameraConfig;
import com.yuyh.library.imgsel.config.ISListConfig;
import com.yuyh.library.imgsel.ui.ISListActivity;

public class ISNav {

    private static final ISNav INSTANCE = new ISNav();

    public static ISNav getInstance() {
        return INSTANCE;
    }

    /** The picker returns the chosen path as the ArrayList<String> extra "result". */
    public void toListActivity(Activity activity, ISListConfig config, int requestCode) {
        activity.startActivityForResult(new Intent(activity, ISListActivity.class), requestCode);
    }

    /** A camera is a device, so the same picker opens; it returns the path as the String extra "result". */
    public void toCameraActivity(Activity activity, ISCameraConfig config, int requestCode) {
        Intent intent = new Intent(activity, ISListActivity.class);
        intent.putExtra(ISListActivity.EXTRA_CAMERA, true);
        activity.startActivityForResult(intent, requestCode);
    }
}
