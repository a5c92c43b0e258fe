/*
 * Thin wrappers over android.util.Log; the one-argument error form uses the tag "L".
 */
package cn.qz.on.avatar.utils;

import android.util.Log;

/**
 * Logging shorthand.
 */
public class L {
    private static final String TAG = "L";

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
