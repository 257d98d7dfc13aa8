package com.selvivia.nhnovel.ui.view;

/**
 * Prefixes a price with a dollar sign, so "0.99" becomes "$0.99" and a null price becomes "$null".
 */
public class SizeAnimationTextView {
    public static String set$(String price) {
        return "$" + price;
    }
}
