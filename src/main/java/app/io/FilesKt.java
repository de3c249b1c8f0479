package app.io;

import java.io.File;

import app.io.j_2;

/**
 * Each method forwards unchanged to a j_2 static method, including the extra i, i2 and obj
 * arguments.
 */
public abstract class FilesKt extends j_2 {

    public static String getExtension(File $this$extension) {
        return j_2.c($this$extension);
    }

    public static File copyRecursively(File $this$copyRecursively, File target, boolean overwrite, int i, int i2, Object obj) {
        return j_2.b($this$copyRecursively, target, overwrite, i, i2, obj);
    }

    public static String getNameWithoutExtension(File $this$nameWithoutExtension) {
        return j_2.d($this$nameWithoutExtension);
    }
}
