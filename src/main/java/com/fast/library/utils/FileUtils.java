package com.fast.library.utils;

import java.io.File;

public class FileUtils {

    /**
     * Deletes the file, or the directory with everything under it.
     */
    public static void deleteAllFile(File file) {
        if (file == null || !file.exists()) return;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteAllFile(child);
            }
        }
        file.delete();
    }
}
