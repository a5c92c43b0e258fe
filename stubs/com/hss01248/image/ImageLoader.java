// Stand-in for the hss01248 image loader library: decodes a file or asset into an ImageView through a memory cache.
package com.hss01248.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;
import android.widget.ImageView;

import com.hss01248.image.interfaces.ILoader;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class ImageLoader implements ILoader {

    private final Context context;
    private final LruCache<String, Bitmap> cache =
            new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return value.getByteCount();
                }
            };

    public ImageLoader(Context context) {
        this.context = context;
    }

    /** Loads an absolute file path if that file exists, else an asset path; cached by that string. */
    public void load(String pathOrAsset, ImageView iv) {
        Bitmap bitmap = cache.get(pathOrAsset);
        if (bitmap == null) {
            if (new File(pathOrAsset).exists()) {
                bitmap = BitmapFactory.decodeFile(pathOrAsset);
            } else {
                try {
                    InputStream in = context.getAssets().open(pathOrAsset);
                    bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bitmap != null) {
                cache.put(pathOrAsset, bitmap);
            }
        }
        iv.setImageBitmap(bitmap);
    }

    @Override
    public boolean isCached(String url) {
        return cache.get(url) != null;
    }

    @Override
    public void clearCacheByUrl(String url) {
        cache.remove(url);
    }
}
