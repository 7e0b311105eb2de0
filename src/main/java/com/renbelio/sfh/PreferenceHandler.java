/*
 * Static helpers that read and write string and boolean values in one private SharedPreferences
 * file, plus key names used with it and by the settings screen. Writes go through apply, so a
 * following read sees the new value at once while the disk write happens in the background.
 */
package com.renbelio.sfh;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceHandler {

    /**
     * Every helper opens this same file; the default SharedPreferences used by the settings screen
     * live in a separate file.
     */
    public static final String PREF_FILE_NAME = "preferences";


    public static final String KEY_LAST_KNOWN_LOCATION = "key_last_known_location";
    public static final String KEY_LAST_VALID_USER = "key_last_valid_user";
    public static final String KEY_USER_LEARNED_DRAWER = "key_user_learned_drawer";

    /**
     * Keys and defaults for settings screen entries; pref_key_theme_selection is compared against
     * in MainPreferenceFragment.onSharedPreferenceChanged.
     */
    public static final String pref_key_server_host = "pref_key_server_host";
    public static final String pref_key_server_host_default = "";
    public static final String pref_key_server_port = "pref_key_server_port";
    public static final String pref_key_server_port_default = "";
    public static final String pref_key_server_https = "pref_key_server_https";
    public static final String pref_key_username = "pref_key_username";
    public static final String pref_key_password = "pref_key_password";
    public static final String pref_key_theme_selection = "pref_key_theme_selection";
    public static final String pref_key_camera_no = "pref_key_camera_no";
    public static final String pref_key_camera_autofocus = "pref_key_camera_autofocus";
    public static final String pref_key_camera_always_on = "pref_key_camera_always_on";

    public static final String KEY_FLIC_BUTTON_ID = "KEY_FLIC_BUTTON_ID";
    public static final String KEY_BT_ADDRESS = "KEY_BT_ADDRESS";

    //Saves a string
    public static void saveToPreferences(Context context, String preferenceName, String preferenceValue) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(preferenceName, preferenceValue);
        // apply returns nothing and writes to disk asynchronously, so a failed write is not
        // reported to the caller.
        editor.apply();
    }

    //Saves a boolean
    public static void saveToPreferences(Context context, String preferenceName, boolean preferenceValue) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(preferenceName, preferenceValue);
        editor.apply();
    }

    public static String readFromPreferences(Context context, String preferenceName, String defaultValue) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
        // Returns defaultValue when the key is absent; a key stored by the boolean overload makes
        // getString throw ClassCastException.
        return sharedPreferences.getString(preferenceName, defaultValue);
    }
}
