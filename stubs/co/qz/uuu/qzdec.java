// Stand-in for the app's image decoder library: reads the plain asset of that name; it decrypts nothing.
package co.qz.uuu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class qzdec {

    /** Decodes the plain asset of that name, or returns null. */
    public static Bitmap getTrustBitmap(Context context, String name) {
        try {
            InputStream in = context.getAssets().open(name);
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            return bitmap;
        } catch (IOException e) {
            return null;
        }
    }
}
