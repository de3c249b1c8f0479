/*
 * Caches strings in the private SharedPreferences file "CacheHomeManager". Writes run on
 * background threads and reads run on the calling thread. getInstance creates the singleton once
 * and calls initPrefs on every call, so the static prefs and shared editor appear as soon as
 * AppContextHolder has a context. Until that happens, saves are dropped and getString returns
 * null.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class HomeCache {

    private static HomeCache instance = null;
    private static SharedPreferences prefs;
    private static SharedPreferences.Editor editor;

    private HomeCache() {
    }

    public static HomeCache getInstance() {
        if (instance == null) {
            synchronized (HomeCache.class) {
                if (instance == null) {
                    instance = new HomeCache();
                }
            }
        }
        // Repeated on every call so that prefs still gets initialised if the first call came
        // before a context existed.
        initPrefs();
        return instance;
    }

    private static void initPrefs() {
        Context context = AppContextHolder.Companion.getContextRef();
        if(context == null) return;
        if (prefs == null) {
            prefs = context.getSharedPreferences("CacheHomeManager", Context.MODE_PRIVATE);
        }
        if (editor == null) {
            editor = prefs.edit();
            editor.apply();
        }
    }

    // :modulename:Private methods------------------------------------------------------------------

    private static void write(String key, String value) {
        // Writes through the one shared editor with apply(). When the editor is null the value is
        // lost.
        if (editor != null) {
            editor.putString(key, value);
            editor.apply();
        }
    }

    // :modulename:Public methods------------------------------------------------------------------

    public String getString(String key) {
        // Returns null for an empty key, for a key that is missing, before prefs exists, and when
        // the read throws.
        if (TextUtils.isEmpty(key)) return null;
        try {
            if (prefs != null) {
                return prefs.getString(key, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void saveAsync(final String key, final String value) {
        // Starts a new thread for each save. Because of that, two quick saves to the same key do
        // not have a guaranteed order.
        if (TextUtils.isEmpty(key)) return;
        new Thread(() -> write(key, value)).start();
    }

}
