// Stand-in for MMKV (com.tencent.mmkv): the served AAR is native code that cannot load on the JVM, so this
// key-value store keeps each value as text in the host's SharedPreferences.
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;

public class MMKV {
    private static Context appContext;
    private final SharedPreferences prefs;

    private MMKV(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public static void initialize(Context context) {
        appContext = context.getApplicationContext();
    }

    public static MMKV defaultMMKV() {
        return mmkvWithID("mmkv.default");
    }

    public static MMKV mmkvWithID(String mmapID) {
        if (appContext == null) throw new IllegalStateException("You should Call MMKV.initialize() first.");
        // A new wrapper on every call, where MMKV hands back one cached instance per ID.
        return new MMKV(appContext.getSharedPreferences(mmapID, Context.MODE_PRIVATE));
    }

    private boolean put(String key, String value) {
        prefs.edit().putString(key, value).apply();
        // Always true, since apply() reports no failure, while MMKV returns false when a write
        // fails.
        return true;
    }

    public boolean encode(String key, boolean value) {
        return put(key, String.valueOf(value));
    }

    public boolean encode(String key, int value) {
        return put(key, String.valueOf(value));
    }

    public boolean encode(String key, long value) {
        return put(key, String.valueOf(value));
    }

    public boolean encode(String key, String value) {
        return put(key, value);
    }

    public boolean encode(String key, Parcelable value) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        String text = Base64.encodeToString(parcel.marshall(), Base64.NO_WRAP);
        parcel.recycle();
        return put(key, text);
    }

    public boolean decodeBool(String key, boolean defaultValue) {
        String text = prefs.getString(key, null);
        return text == null ? defaultValue : Boolean.parseBoolean(text);
    }

    public int decodeInt(String key, int defaultValue) {
        String text = prefs.getString(key, null);
        return text == null ? defaultValue : Integer.parseInt(text);
    }

    public long decodeLong(String key, long defaultValue) {
        String text = prefs.getString(key, null);
        return text == null ? defaultValue : Long.parseLong(text);
    }

    public String decodeString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    @SuppressWarnings("unchecked")
    public <T extends Parcelable> T decodeParcelable(String key, Class<T> tClass) {
        String text = prefs.getString(key, null);
        if (text == null) return null;
        byte[] bytes = Base64.decode(text, Base64.NO_WRAP);
        Parcel parcel = Parcel.obtain();
        try {
            parcel.unmarshall(bytes, 0, bytes.length);
            parcel.setDataPosition(0);
            return ((Parcelable.Creator<T>) tClass.getField("CREATOR").get(null)).createFromParcel(parcel);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        } finally {
            parcel.recycle();
        }
    }

    public boolean containsKey(String key) {
        return prefs.contains(key);
    }

    public void removeValueForKey(String key) {
        prefs.edit().remove(key).apply();
    }
}
