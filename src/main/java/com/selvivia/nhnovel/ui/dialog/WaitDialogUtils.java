/*
 * Keeps at most one progress dialog. Showing a new one dismisses any earlier dialog, and
 * dismissing clears the reference so a second dismiss does nothing.
 */
package com.selvivia.nhnovel.ui.dialog;

import android.app.Activity;
import android.app.ProgressDialog;

public class WaitDialogUtils {
    private static ProgressDialog dialog;

    public static void showDialog(Activity activity, int type) {
        dismissDialog();
        dialog = new ProgressDialog(activity);
        dialog.show();
    }

    public static void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
