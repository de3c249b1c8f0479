/*
 * Lazily built singleton over one private SharedPreferences file. The file is opened by the first
 * getInstance call that finds a context in AppContextHolder; until then getValue returns null and
 * putValueAsync does nothing.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * Process-wide access to the "CachePreferences" preferences file.
 */
public class CachePreferences {

    private static CachePreferences instance = null;
    private static SharedPreferences prefs;

    private CachePreferences() {
    }

    public static CachePreferences getInstance() {
        if (instance == null) {
            synchronized (CachePreferences.class) {
                if (instance == null) {
                    instance = new CachePreferences();
                }
            }
        }
        Context context = AppContextHolder.Companion.getContextRef();
        if (prefs == null && context != null) {
            prefs = context.getSharedPreferences("CachePreferences", Context.MODE_PRIVATE);
        }
        return instance;
    }

    public String getValue(String key) {
        if (TextUtils.isEmpty(key) || prefs == null) return null;
        return prefs.getString(key, null);
    }

    public void putValueAsync(final String key, final String value) {
        if (TextUtils.isEmpty(key) || prefs == null) return;
        // Starts a new thread for each write, so a getValue made right after this call may or may
        // not see the new value.
        new Thread(() -> prefs.edit().putString(key, value).apply()).start();
    }
}
