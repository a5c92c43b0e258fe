package cn.qz.on.avatar.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URLEncoder;

/**
 * Keeps serialised objects by key, one file per key under <files>/props (outside myFace, because
 * a key may be the path of a design JPEG). A read gives a fresh copy, or null for a key never
 * written.
 */
public class PropertiesConfig {
    private File dir;

    private PropertiesConfig(Context context) {
        dir = new File(context.getFilesDir(), "props");
        dir.mkdirs();
    }

    /**
     * A light handle on the context's folder; not cached, so it always follows the current files
     * folder.
     */
    public static PropertiesConfig getInstance(Context context) {
        return new PropertiesConfig(context);
    }

    private File getFile(String key) throws IOException {
        return new File(dir, URLEncoder.encode(key, "UTF-8"));
    }

    public void write(String key, Object value) throws IOException {
        ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(getFile(key)));
        out.writeObject(value);
        out.close();
    }

    public Object read(String key) throws IOException, ClassNotFoundException {
        File file = getFile(key);
        if (!file.exists()) {
            return null;
        }
        ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
        Object value = in.readObject();
        in.close();
        return value;
    }
}
