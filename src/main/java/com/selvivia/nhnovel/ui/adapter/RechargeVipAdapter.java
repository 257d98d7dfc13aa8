package com.selvivia.nhnovel.ui.adapter;

import android.app.Activity;

import com.selvivia.nhnovel.model.PayBean;

import java.util.List;

/**
 * Binds the same rows and single selection as RechargeGoldAdapter and adds no behaviour of its
 * own.
 */
public class RechargeVipAdapter extends RechargeGoldAdapter {
    public RechargeVipAdapter(List<PayBean.ItemsBean> list, Activity activity) {
        super(list, activity);
    }
}
