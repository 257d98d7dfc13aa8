package com.selvivia.nhnovel.ui.adapter;

import android.app.Activity;

import com.selvivia.nhnovel.model.PayBeen;

import java.util.List;

public class RechargeVipAdapter extends RechargeGoldAdapter {
    public RechargeVipAdapter(List<PayBeen.ItemsBean> list, Activity activity) {
        super(list, activity);
    }
}
