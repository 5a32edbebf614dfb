/*
 * Reads an asset file into a UTF-8 string by copying it through a 4096-byte buffer; an IOException
 * is logged through LogUtils.e and gives the empty result.
 */
package com.fast.library.utils;

import com.fast.library.FastFrame;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetsUtils {

    /**
     * The asset's text as UTF-8; "" when it cannot be read.
     */
    public static String readString(String fileName) {
        // The stream is opened in try-with-resources, so it is closed even when a read throws.
        try (InputStream in = FastFrame.getApplication().getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            // Decoding happens once, after all bytes are collected, so a multi-byte UTF-8
            // character split across two reads still decodes correctly.
            return out.toString("UTF-8");
        } catch (IOException e) {
            LogUtils.e(e);
            return "";
        }
    }
}
