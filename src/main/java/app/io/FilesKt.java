package app.io;

import java.io.File;

/**
 * Each method forwards to kotlin.io's file extensions; copyRecursively copies one file, with i as
 * the buffer size unless bit 4 of i2 asks for the default.
 */
public abstract class FilesKt {

    public static String getExtension(File $this$extension) {
        return kotlin.io.FilesKt.getExtension($this$extension);
    }

    public static File copyRecursively(File $this$copyRecursively, File target, boolean overwrite, int i, int i2, Object obj) {
        return kotlin.io.FilesKt.copyTo($this$copyRecursively, target, overwrite, (i2 & 4) != 0 ? 8192 : i);
    }

    public static String getNameWithoutExtension(File $this$nameWithoutExtension) {
        return kotlin.io.FilesKt.getNameWithoutExtension($this$nameWithoutExtension);
    }
}
