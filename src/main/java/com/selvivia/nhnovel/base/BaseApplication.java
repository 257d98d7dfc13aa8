/*
 * Hands the application context to ObjectBoxUtils once at process start, before any screen reads
 * or writes kept purchase tokens.
 */
package com.selvivia.nhnovel.base;

import android.app.Application;

import com.selvivia.nhnovel.utils.ObjectBoxUtils;

public class BaseApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        ObjectBoxUtils.init(this);
    }
}
