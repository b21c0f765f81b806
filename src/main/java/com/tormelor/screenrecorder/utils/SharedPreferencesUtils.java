/*
 * Stores and reads single values in the private share_data preferences file. The typed editor
 * method or getter is chosen by the runtime class of the value.
 */
package com.tormelor.screenrecorder.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 按默认值（或写入值）的类型存取 String、Integer、Boolean、Float、Long
 */
public class SharedPreferencesUtils {

    private static final String FILE_NAME = "share_data";

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, Object object) {
        SharedPreferences.Editor editor = getSp(context).edit();
        // Only the four boxed types get typed storage; anything else, including a Double or null,
        // is saved as text through String.valueOf, so null becomes "null".
        if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            editor.putString(key, String.valueOf(object));
        }
        // apply writes to disk asynchronously, but the in-memory value is updated at once, so a
        // get right after put sees it.
        editor.apply();
    }

    /**
     * The default's type picks the getter, so it must match the type that was written; reading an
     * int key with a String default throws ClassCastException.
     */
    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = getSp(context);
        if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        // A null default reaches getString and returns null when the key is absent.
        return sp.getString(key, defaultObject == null ? null : defaultObject.toString());
    }
}
