/*
 * One-method callback delivering a java.io.File result to its caller.
 */
package callback;

import java.io.File;

/**
 * The file an operation produced; null when it failed.
 */
public interface FileCallback {
    void onResult(File file);
}
