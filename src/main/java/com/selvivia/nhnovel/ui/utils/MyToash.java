package com.selvivia.nhnovel.ui.utils;

import android.app.Activity;
import android.widget.Toast;

public class MyToash {
    public static void ToashError(Activity activity, String text) {
        Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
    }

    public static void ToashSuccess(Activity activity, String text) {
        Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
    }
}
