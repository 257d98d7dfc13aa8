package com.selvivia.nhnovel.ui.utils;

import android.app.Activity;
import android.widget.Toast;

/**
 * The error and success toasts look the same: each shows its text as a short plain toast.
 */
public class MyToast {
    public static void ToastError(Activity activity, String text) {
        Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
    }

    public static void ToastSuccess(Activity activity, String text) {
        Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
    }
}
