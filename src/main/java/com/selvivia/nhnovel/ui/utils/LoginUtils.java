/*
 * Checks sign-in by whether a token is stored. When none is, it shows the please-login toast; it
 * returns the sign-in state either way.
 */
package com.selvivia.nhnovel.ui.utils;

import android.app.Activity;

import com.selvivia.nhnovel.R;
import com.selvivia.nhnovel.utils.LanguageUtil;
import com.selvivia.nhnovel.utils.UserUtils;

public class LoginUtils {
    public static boolean goToLogin(Activity activity) {
        boolean isLogin = UserUtils.isLogin(activity);
        if (!isLogin) {
            MyToast.ToastError(activity, LanguageUtil.getString(activity, R.string.LoginUtils_please_login));
        }
        return isLogin;
    }
}
