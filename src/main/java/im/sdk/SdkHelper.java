/*
 * Keeps SDK start-up state in static SdkState fields shared across callers. init must run first,
 * or isInitialized and getOuid throw RuntimeException. init loads a persisted flag and getOuid
 * reads the stored "OUID" string.
 */
package im.sdk;

import android.content.Context;

import sdkcore.SdkState;
import sdkcore.StorageProvider;

public abstract class SdkHelper {
    public static void init(Context context) {
        // Reads through the application context so no shorter-lived context is passed to storage.
        SdkState.enabled = StorageProvider.Storage.INSTANCE.readFlag(context.getApplicationContext());
        SdkState.initialized = true;
    }

    /**
     * Returns the stored enabled flag once init has run; running init alone doesn't make this
     * true.
     */
    public static boolean isInitialized() {
        if (SdkState.initialized) {
            return SdkState.enabled;
        }
        throw new RuntimeException("SDK Need Init First!");
    }

    public static String getOuid(Context context) {
        if (SdkState.initialized) {
            return StorageProvider.Storage.INSTANCE.readString(context.getApplicationContext(), "OUID");
        }
        throw new RuntimeException("SDK Need Init First!");
    }
}
