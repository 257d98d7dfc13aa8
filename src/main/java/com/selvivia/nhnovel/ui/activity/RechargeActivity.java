/*
 * Coin variant that loads /pay/gold-list with click type 1 and also shows a restore button, which
 * runs the inherited purchase-history query.
 */
package com.selvivia.nhnovel.ui.activity;

import android.view.View;

import com.selvivia.nhnovel.R;
import com.selvivia.nhnovel.ui.adapter.RechargeGoldAdapter;

/** The launcher screen. */
public class RechargeActivity extends BaseRechargeActivity {
    public RechargeActivity() {
        super("/pay/gold-list", 1);
    }

    @Override
    RechargeGoldAdapter goodsAdapter() {
        return rechargeGoldAdapter = new RechargeGoldAdapter(payListBeanList, activity);
    }

    @Override
    public void initView() {
        super.initView();
        View restore = findViewById(R.id.activity_recharge_restore);
        restore.setVisibility(View.VISIBLE);
        // The activity itself is the restore button's click listener, which leads to onClick
        // below.
        restore.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        queryPurchaseHistoryAsync(false, true);
    }
}
