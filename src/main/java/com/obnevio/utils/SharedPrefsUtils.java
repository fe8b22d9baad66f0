/*
 * Reads and writes boolean and string values in one private shared-preferences file through static
 * helpers. The file handle is opened on the first call and cached in a static field, so every
 * later call uses it whatever Context is passed.
 */
package com.obnevio.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A utility class for SharedPreferences
 */
public final class SharedPrefsUtils {

    /**
     * Set once from the first Context given; later Context arguments are ignored.
     */
    private static SharedPreferences prefs;

    /**
     * Returns a boxed Boolean that says whether the key is present, whatever the type of its
     * value.
     */
    public static Boolean contains2(Context context, String key){
       return SharedPrefsUtils.getPrefs(context).contains(key);
    }

    public static void writeBoolean(Context context, String key, boolean value) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putBoolean(key, value);
        // apply writes to memory at once and to disk in the background, so a read right after sees
        // the new value.
        editor.apply();
    }

    public static boolean readBoolean(Context context, String key) {
        // A missing key reads as false.
        return getPrefs(context).getBoolean(key, false);
    }

    private static SharedPreferences getPrefs(Context context) {

        // Checked again inside the class lock, so threads racing on the first call assign the
        // field only once.
        if (prefs == null) {
            synchronized (SharedPrefsUtils.class) {
                if (prefs == null) {
                    prefs = context.getSharedPreferences("ObneVioSharedWithoutAccountPrefs", Context.MODE_PRIVATE);
                }
            }
        }

        return prefs;
    }

   public static void writeString(Context context, String key, String value){
       SharedPreferences.Editor editor = getPrefs(context).edit();
       editor.putString(key, value);
       editor.apply();
   }

   public static String readString(Context context, String key){
       // A missing key reads as an empty string, not null.
       return getPrefs(context).getString(key, "");
   }

}
