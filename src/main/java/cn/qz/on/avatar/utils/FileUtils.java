/*
 * Copies one file onto another in 8 KB chunks.
 */
package cn.qz.on.avatar.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    /**
     * Copies src to dest. The destination comes first.
     */
    public static void copyFile(File dest, File src) {
        // Any IOException is only printed; the caller gets no signal, and dest may be partly
        // written.
        try {
            InputStream in = new FileInputStream(src);
            // Creates dest or truncates an existing one.
            OutputStream out = new FileOutputStream(dest);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
