/*
 * Converts a path's total byte count into the unit a numeric code selects, with sizeOf adding up
 * file lengths recursively through folders.
 */
package zyxd.ycm.live.utils;

import java.io.File;

public class FileUtil {

    /**
     * Size of a file, or of a folder with everything in it, in the unit sizeType picks: 1 B, 2 KB,
     * 3 MB, 4 GB. A missing path gives 0.
     */
    public static double getFileOrFilesSize(String filePath, int sizeType) {
        long size = filePath == null ? 0 : sizeOf(new File(filePath));
        // For example, 3,145,728 bytes with sizeType 3 gives 3.0; any code other than 2, 3 or 4
        // returns plain bytes.
        switch (sizeType) {
            case 2:
                return size / 1024.0;
            case 3:
                return size / 1048576.0;
            case 4:
                return size / 1073741824.0;
            default:
                return size;
        }
    }

    private static long sizeOf(File file) {
        if (!file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        // listFiles returns null when a folder cannot be listed, and such a folder counts as 0.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }
}
