package com.selvivia.nhnovel.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Checks for the Play services package by asking for its package info; a missing package throws
 * NameNotFoundException, which becomes false.
 */
public class SystemUtil {
    public static boolean isCheckGooglePlayServices(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.google.android.gms", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
