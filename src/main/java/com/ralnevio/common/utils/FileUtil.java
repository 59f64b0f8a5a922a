package com.ralnevio.common.utils;

import java.io.File;

public final class FileUtil {

    private FileUtil() {
    }

    /**
     * Deletes the file or folder with everything in it.
     *
     * @return true when nothing is left at the path
     */
    public static boolean deleteDirectory(String path) {
        if (path == null) return false;
        delete(new File(path));
        // Checked afresh, since the results of the single deletes are ignored.
        return !new File(path).exists();
    }

    private static void delete(File file) {
        // listFiles returns null for a plain file or an unlistable folder, so such a path goes
        // straight to delete.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) delete(child);
        }
        file.delete();
    }
}
