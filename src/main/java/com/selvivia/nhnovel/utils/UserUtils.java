package com.selvivia.nhnovel.utils;

import android.content.Context;
import android.text.TextUtils;

/** Sign-in is done outside this program: it stores the uid and token. */
public class UserUtils {
    public static String getUID(Context context) {
        return ShareUtils.getString(context, "uid", "");
    }

    public static boolean isLogin(Context context) {
        return !TextUtils.isEmpty(ShareUtils.getString(context, "token", ""));
    }
}
