/*
 * Builds styled text in steps. The constructor wraps the text, each setRelativeSizeSpan scales one
 * range and returns this for chaining, and setSpanner puts the result on the view, so it must be
 * called last.
 */
package com.selvivia.nhnovel.ui.utils;

import android.app.Activity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.widget.TextView;

public class TextStyleUtils {
    private final SpannableString spannableString;
    private final TextView textView;

    public TextStyleUtils(Activity activity, String text, TextView textView) {
        this.spannableString = new SpannableString(text);
        this.textView = textView;
    }

    /**
     * end is exclusive: proportion 0.5 with start 0 and end 1 on "$4.99" shrinks only the "$".
     */
    public TextStyleUtils setRelativeSizeSpan(float proportion, int start, int end) {
        spannableString.setSpan(new RelativeSizeSpan(proportion), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public void setSpanner() {
        textView.setText(spannableString);
    }
}
