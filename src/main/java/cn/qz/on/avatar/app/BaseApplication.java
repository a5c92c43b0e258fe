/*
 * Keeps the running Application in a static field once onCreate runs and builds one ImageLoader
 * there; getAppContext returns null before onCreate.
 */
package cn.qz.on.avatar.app;

import android.app.Application;

import com.hss01248.image.ImageLoader;

public class BaseApplication extends Application {
    private static BaseApplication instance;
    private ImageLoader iLoader;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        iLoader = new ImageLoader(this);
    }

    public static BaseApplication getAppContext() {
        return instance;
    }

    /**
     * The thumbnail loader made in onCreate.
     */
    public ImageLoader getILoader() {
        return iLoader;
    }
}
