package com.selvivia.nhnovel.ui.activity;

import com.selvivia.nhnovel.ui.adapter.RechargeGoldAdapter;

/**
 * Month-card variant: it loads /pay/month-card-list with click type 3, and its goods adapter reads
 * payListBeanList, which the inherited items field also refers to.
 */
public class MonthCardInfoActivity extends BaseRechargeActivity {
    public MonthCardInfoActivity() {
        super("/pay/month-card-list", 3);
    }

    @Override
    RechargeGoldAdapter goodsAdapter() {
        items = payListBeanList;
        return rechargeGoldAdapter = new RechargeGoldAdapter(items, activity);
    }
}
