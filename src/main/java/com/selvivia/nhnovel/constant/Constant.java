/*
 * Holds the server base URL, which HttpUtils reads on every request, and a helper that walks a
 * view tree to cap the line count of each TextView in it.
 */
package com.selvivia.nhnovel.constant;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class Constant {
    /**
     * Not final, so the tests can point it at their local server before each case.
     */
    public static String BASE_URL = "http://localhost:8080";

    public static void initOneLine(Activity activity, View root, int lines) {
        // A null root starts the walk from the activity's content view.
        if (root == null) {
            root = activity.findViewById(android.R.id.content);
        }
        if (root instanceof TextView) {
            ((TextView) root).setMaxLines(lines == 0 ? 1 : lines);
        } else if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                initOneLine(activity, group.getChildAt(i), lines);
            }
        }
    }
}
