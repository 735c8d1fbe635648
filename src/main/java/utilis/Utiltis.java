/*
 * Static helpers that read and write booleans and strings in the given context's default shared
 * preferences, so values outlive the process. A read returns the passed default when the key is
 * absent, and each write commits on the calling thread before returning.
 */
package utilis;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Keeps small values in the app's shared preferences, so that they survive a restart.
 */
public class Utiltis {

    public static boolean getStoredBoolData(String key, boolean defValue, Context ctx) {
        return PreferenceManager.getDefaultSharedPreferences(ctx).getBoolean(key, defValue);
    }

    public static String getStoredStringData(String key, String defValue, Context ctx) {
        return PreferenceManager.getDefaultSharedPreferences(ctx).getString(key, defValue);
    }

    public static void storeBoolData(String key, boolean value, Context ctx) {
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().putBoolean(key, value).commit();
    }

    public static void storeStringData(String key, String value, Context ctx) {
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().putString(key, value).commit();
    }
}
