/*
 * Two static calls share state to handle runtime permission requests. requestPermissionsResult
 * saves the request code and listener, then either answers at once or asks the system.
 * onRequestPermissionsResult, which BaseActivity forwards to, checks the code and tells that
 * listener the outcome. Only one request can be pending, because a second call overwrites the
 * saved code and listener. showTipsDialog is separate and sends the user to the app's settings
 * page.
 */
package cn.qz.on.avatar.base;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions: asks for the missing ones and reports the answer to the listener.
 */
public class MPermissionUtils {
    /**
     * -1 until the first request; with the null listener check below, any result that arrives
     * before a request is ignored.
     */
    private static int mRequestCode = -1;
    private static OnPermissionListener mOnPermissionListener;

    public static void requestPermissionsResult(Activity activity, int requestCode, String[] permissions,
                                                OnPermissionListener listener) {
        mRequestCode = requestCode;
        mOnPermissionListener = listener;
        // Only permissions not yet granted are requested. When all are already granted, the
        // listener gets onPermissionGranted at once and no system prompt appears.
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            listener.onPermissionGranted();
        } else {
            ActivityCompat.requestPermissions(activity, denied.toArray(new String[denied.size()]), requestCode);
        }
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results with another request code belong to other callers and are dropped.
        if (requestCode != mRequestCode || mOnPermissionListener == null) {
            return;
        }
        // An empty result array counts as denied, and one denied entry is enough: {GRANTED,
        // DENIED} gives onPermissionDenied.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        if (granted) {
            mOnPermissionListener.onPermissionGranted();
        } else {
            mOnPermissionListener.onPermissionDenied();
        }
    }

    /**
     * Says the permissions are needed. Cancel and Ok go to the listener; Ok also opens the app's
     * settings page.
     */
    public static void showTipsDialog(final Context context, final TipsDialogOnClickListener listener) {
        new AlertDialog.Builder(context)
                .setTitle("Permission needed")
                .setMessage("Some permissions are denied. Grant them on the app's settings page.")
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.OnClickCancel();
                    }
                })
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The listener runs before the settings page opens; the package Uri points
                        // at this app's details screen.
                        listener.OnClickOk();
                        context.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", context.getPackageName(), null)));
                    }
                })
                .show();
    }

    public interface OnPermissionListener {
        void onPermissionGranted();

        void onPermissionDenied();
    }

    public interface TipsDialogOnClickListener {
        void OnClickCancel();

        void OnClickOk();
    }
}
