/*
 * Decodes bitmaps, either from assets or from files, shrinking large files by a power of two.
 */
package cn.qz.on.avatar.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class CmecyTools {

    /**
     * Decodes an asset image, or returns null.
     */
    public static Bitmap readBitmapFromAsset(Context context, String path) {
        // A missing or unreadable asset is printed and gives null; decodeStream can also return
        // null for data it cannot decode.
        try {
            InputStream in = context.getAssets().open(path);
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Decodes a file, halving its size while it stays at least reqWidth wide.
     */
    public static Bitmap decodeFile(String path, int reqWidth) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // A bounds-only pass fills outWidth without allocating pixels.
        BitmapFactory.decodeFile(path, options);
        int inSampleSize = 1;
        // Example: outWidth 2000 and reqWidth 480 gives 1000, then 500 (both at least 480), then
        // 250, so the sample size is 4 and the result is about 500 wide.
        while (options.outWidth / (inSampleSize * 2) >= reqWidth) {
            inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = inSampleSize;
        return BitmapFactory.decodeFile(path, options);
    }
}
