package com.selvivia.nhnovel.utils;

import android.content.Context;

/**
 * Resolves a string resource through the given context's resources.
 */
public class LanguageUtil {
    public static String getString(Context context, int id) {
        return context.getString(id);
    }
}
