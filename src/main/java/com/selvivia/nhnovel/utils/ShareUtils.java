/*
 * Reads and writes strings in one private preferences file named nhnovel. Writes use apply, which
 * updates memory at once and saves to disk in the background.
 */
package com.selvivia.nhnovel.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class ShareUtils {
    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("nhnovel", Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return preferences(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        preferences(context).edit().putString(key, value).apply();
    }
}
