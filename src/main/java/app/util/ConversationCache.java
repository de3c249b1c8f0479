/*
 * Stores string key/value pairs in the private SharedPreferences file "CachePreConversation",
 * writing on background threads. getInstance creates the singleton once and calls initPrefs on
 * every call. initPrefs stays a no-op until AppContextHolder supplies a context, then sets the
 * static prefs and one shared editor. Every write goes through that editor with apply().
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class ConversationCache {

    private static ConversationCache instance = null;
    private static SharedPreferences prefs;
    private static SharedPreferences.Editor editor;

    private ConversationCache() {
    }

    public static ConversationCache getInstance() {
        if (instance == null) {
            synchronized (ConversationCache.class) {
                if (instance == null) {
                    instance = new ConversationCache();
                }
            }
        }
        // Runs on every call rather than only at creation, so a context that becomes available
        // later is still picked up.
        initPrefs();
        return instance;
    }

    private static void initPrefs() {
        Context context = AppContextHolder.Companion.getContextRef();
        if(context == null) return;
        if (prefs == null) {
            prefs = context.getSharedPreferences("CachePreConversation", Context.MODE_PRIVATE);
        }
        if (editor == null) {
            editor = prefs.edit();
            editor.apply();
        }
    }

    // :modulename:Private methods------------------------------------------------------------------

    private static void write(String key, String value) {
        // With no editor, because no context was available yet, the value is dropped without any
        // error.
        if (editor != null) {
            editor.putString(key, value);
            editor.apply();
        }
    }

    // :modulename:Public methods------------------------------------------------------------------

    public void saveAsync(final String key, final String value) {
        // Ignores null or empty keys. Every save starts its own thread.
        if (TextUtils.isEmpty(key)) return;
        new Thread(() -> write(key, value)).start();
    }

}
