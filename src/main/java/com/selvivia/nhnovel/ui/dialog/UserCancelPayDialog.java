/*
 * Builds a full-width popup in code: the model's title and content as two text rows, followed by a
 * pay-again button and a close button. Pay again dismisses the popup and asks the host screen to
 * buy the same item again. For that the activity must be a GooglePayActivity. The constructor only
 * builds the popup; the caller has to show it.
 */
package com.selvivia.nhnovel.ui.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.billingclient.api.Purchase;
import com.selvivia.nhnovel.R;
import com.selvivia.nhnovel.model.PayBean;
import com.selvivia.nhnovel.model.UserCancelPayModel;
import com.selvivia.nhnovel.pay.GooglePayActivity;

public class UserCancelPayDialog extends PopupWindow {
    public UserCancelPayDialog(int responseCode, Activity activity, UserCancelPayModel model, Purchase purchase, PayBean.ItemsBean itemsBean) {
        // The layout is created inline because the super call must come first, then it is fetched
        // back through getContentView.
        super(new LinearLayout(activity), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout layout = (LinearLayout) getContentView();
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        // Title first, then content, so the content text is child 1 of the layout.
        for (String text : new String[]{model.title, model.content}) {
            TextView textView = new TextView(activity);
            textView.setText(text);
            layout.addView(textView);
        }
        Button again = new Button(activity);
        again.setText(R.string.UserCancelPayDialog_pay_again);
        again.setOnClickListener(v -> {
            // The popup is dismissed before the new purchase starts.
            dismiss();
            ((GooglePayActivity) activity).payGood(itemsBean);
        });
        Button close = new Button(activity);
        close.setText(R.string.UserCancelPayDialog_close);
        close.setOnClickListener(v -> dismiss());
        layout.addView(again);
        layout.addView(close);
    }
}
