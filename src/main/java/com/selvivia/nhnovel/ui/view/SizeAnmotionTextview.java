package com.selvivia.nhnovel.ui.view;

public class SizeAnmotionTextview {
    public static String set$(String price) {
        return "$" + price;
    }
}
