package cn.qz.on.avatar.utils;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import cn.qz.on.avatar.data.ImageInfo;

/**
 * Reads assets: whole text files, and the placement table (config1.txt, one line per image
 * "name,x,y,w,h" on the 600x600 face canvas; blank lines and lines starting with # are skipped).
 */
public class AssetUtils {
    private static ArrayMap<String, ImageInfo> imgInfos = new ArrayMap<>();

    public AssetUtils(Context context, String iconDir) {
    }

    public ArrayMap<String, ImageInfo> getArrayMapFromAssets(Context context, String assetName) throws IOException {
        ArrayMap<String, ImageInfo> map = new ArrayMap<>();
        for (String line : getStringFromAssets(context, assetName).split("\n")) {
            line = line.trim();
            if (line.length() == 0 || line.startsWith("#")) {
                continue;
            }
            String[] s = line.split(",");
            map.put(s[0].trim(), new ImageInfo(Integer.parseInt(s[1].trim()), Integer.parseInt(s[2].trim()),
                    Integer.parseInt(s[3].trim()), Integer.parseInt(s[4].trim())));
        }
        return map;
    }

    public static void setImgInfoMap(ArrayMap<String, ImageInfo> map) {
        imgInfos = map;
    }

    /**
     * The live placement map; never null.
     */
    public static ArrayMap<String, ImageInfo> getImgInfos() {
        return imgInfos;
    }

    /**
     * The placement of a part image, or one at 0,0 for a name the table does not list.
     */
    public static ImageInfo getImgInfo(String fileName) {
        ImageInfo info = imgInfos.get(fileName);
        return info != null ? info : new ImageInfo(0, 0, 0, 0);
    }

    public static String getStringFromAssets(Context context, String path) throws IOException {
        InputStream in = context.getAssets().open(path);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
