/*
 * Wraps one private SharedPreferences file with a typed read and a typed write. It uses the
 * application context, so no Activity is held.
 */
package com.normelor.gawsacsegap.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one SharedPreferences file.
 */
public class Preferences {

    private static final String PREF_NAME = "gawsacsegap";
    private final SharedPreferences sharedPreferences;

    public Preferences(Context context) {
        sharedPreferences = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Type "bool" gives the stored Boolean or false; any other type the stored String or "".
     */
    public Object getVelue_fromSharedPreferences(String key, String type) {
        if (type.equals("bool")) {
            // A key must be read as the type it was stored with; SharedPreferences throws
            // ClassCastException when a String key is read as "bool".
            return sharedPreferences.getBoolean(key, false);
        }
        return sharedPreferences.getString(key, "");
    }

    /**
     * A Boolean is stored as a boolean, anything else as its String; null removes the key.
     */
    public void storeValue_inSharedPrefereces(String key, Object value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            // Goes through String.valueOf, so an Integer 5 is stored as "5" and read back as a
            // String.
            editor.putString(key, String.valueOf(value));
        }
        // apply updates memory at once and writes the file in the background.
        editor.apply();
    }
}
