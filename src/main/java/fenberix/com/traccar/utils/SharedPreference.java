/*
 * Reads and writes single values in the private preference file named traccarPref. Missing keys
 * read as false for booleans and as an empty string for strings, so callers such as
 * NetworkGetConnection can trim the result without a null check.
 */
package fenberix.com.traccar.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreference {

    public static final String SHARED_PREFERENCE_NAME = "traccarPref";

    public static void saveBoolean(Context context, String strKey, boolean boolValue) {
        SharedPreferences sharedPref = context.getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean(strKey, boolValue);
        // commit writes to storage synchronously and blocks the calling thread; its success flag
        // is ignored.
        editor.commit();
    }

    public static boolean getBoolean(Context context, String prefKeyName) {
        SharedPreferences sharedPref = context.getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
        return sharedPref.getBoolean(prefKeyName, false);
    }

    public static void saveString(Context context, String strKey, String strValue) {
        SharedPreferences sharedPref = context.getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(strKey, strValue);
        // Under the SharedPreferences contract, passing null as strValue removes the key, so it
        // later reads as an empty string.
        editor.commit();
    }

    public static String getString(Context context, String prefKeyName) {
        SharedPreferences sharedPref = context.getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
        return sharedPref.getString(prefKeyName, "");
    }

}
