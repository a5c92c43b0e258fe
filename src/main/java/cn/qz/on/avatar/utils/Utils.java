package cn.qz.on.avatar.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import cn.qz.on.avatar.app.BaseApplication;

public class Utils {

    /**
     * The app's files folder, without a trailing "/".
     */
    public static String getFilesDirPath(Context context) {
        return context.getFilesDir().getAbsolutePath();
    }

    /**
     * The folder of user-added backgrounds (created if missing), without a trailing "/".
     */
    public static String getMyBgPath(Context context) {
        File dir = new File(getFilesDirPath(context), "myBg");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /**
     * Opens this app's store page.
     */
    public static void toRating(Context context) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + context.getPackageName())));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName())));
        }
    }

    public static void saveImageJPEG(Bitmap bitmap, String path) {
        try {
            FileOutputStream out = new FileOutputStream(path);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shares an image of the app's files folder through the app's FileProvider.
     */
    public static void sharePhoto(String path, Context context) {
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(path));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/jpeg");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, "Share"));
    }

    /**
     * Draws the view into a new bitmap of its size (at least 1x1).
     */
    public static Bitmap getBitmapFromView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Loads a thumbnail (a file path or an asset path) through the application's image loader.
     */
    public static void DisplayImage(String url, ImageView imageView) {
        BaseApplication.getAppContext().getILoader().load(url, imageView);
    }

    public static Bitmap zoomBitmap(Bitmap bitmap, int w, int h) {
        return Bitmap.createScaledBitmap(bitmap, w, h, true);
    }
}
