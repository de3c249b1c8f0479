/*
 * Wraps one private SharedPreferences file in a lazily created singleton with typed getters and
 * setters. getInstance sets up the static preferences and editor through initPrefs on every call,
 * using the context from AppContextHolder. Until a non-null context arrives, getters return their
 * defaults and setters do nothing. Every setter writes through the single shared editor and
 * applies at once, while clear uses a fresh editor.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class PrefCache {

    private static PrefCache instance;
    private static SharedPreferences prefs;
    private static SharedPreferences.Editor editor;

    private PrefCache() {
    }

    public static PrefCache getInstance() {
        // The instance carries no data of its own; prefs and editor are static.
        if (instance == null) {
            synchronized (PrefCache.class) {
                if (instance == null) {
                    instance = new PrefCache();
                }
            }
        }
        // Runs on every call, not only the first, so a context that was null earlier can still set
        // up prefs later.
        initPrefs(AppContextHolder.Companion.getContextRef());
        return instance;
    }

    private static void initPrefs(Context context) {
        if (context == null) return;
        if (prefs == null) {
        String spName = "ZyFishCache";
            prefs = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        }
        if (editor == null) {
            // One editor is created and kept for all puts; the apply here commits nothing because
            // no change was made yet.
            editor = prefs.edit();
            editor.apply();
        }
    }

    public void clear() {
        if (prefs != null) {
            SharedPreferences.Editor edit = prefs.edit();
            if (edit != null) {
                edit.clear();
                edit.apply();
            }
        }
    }

    public String getString(String key) {
        // An empty or null key, a missing prefs object and a read error all give null.
        if (TextUtils.isEmpty(key)) return null;
        try {
            if (prefs != null) return prefs.getString(key, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

        public boolean getBoolean(String key, boolean defVal) {
        if (TextUtils.isEmpty(key)) return defVal;
        try {
            if (prefs != null) return prefs.getBoolean(key, defVal);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defVal;
    }

        public int getInt(String key, int defVal) {
        if (TextUtils.isEmpty(key)) return defVal;
        try {
            // A value stored under another type makes getInt throw ClassCastException, which is
            // logged and answered with defVal.
            if (prefs != null) return prefs.getInt(key, defVal);
        } catch (Exception e) {
            e.printStackTrace();
            AppLog.logError("Get int exception fail:" + key + " msg:" + e.getMessage());
        }
        return defVal;
    }

        public long getLong(String key, long defVal) {
        if (TextUtils.isEmpty(key)) return defVal;
        try {
            if (prefs != null) return prefs.getLong(key, defVal);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defVal;
    }

    public void putString(String key, String value) {
        if (TextUtils.isEmpty(key)) return;
        if (editor != null) {
            // Each put is applied on its own, asynchronously, so writes are not batched.
            editor.putString(key, value);
            editor.apply();
        }
    }

        public void putBoolean(String key, boolean value) {
        if (TextUtils.isEmpty(key)) return;
        if (editor != null) {
            editor.putBoolean(key, value);
            editor.apply();
        }
    }

        public void putInt(String key, int value) {
        if (TextUtils.isEmpty(key)) return;
        if (editor != null) {
            editor.putInt(key, value);
            editor.apply();
        }
    }

        public void putLong(String key, long value) {
        if (TextUtils.isEmpty(key)) return;
        if (editor != null) {
            editor.putLong(key, value);
            editor.apply();
        }
    }

}
