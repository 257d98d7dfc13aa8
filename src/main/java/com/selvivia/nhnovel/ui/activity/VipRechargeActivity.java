package com.selvivia.nhnovel.ui.activity;

import com.selvivia.nhnovel.ui.adapter.RechargeGoldAdapter;
import com.selvivia.nhnovel.ui.adapter.RechargeVipAdapter;

/**
 * VIP variant that loads /pay/vip-list with click type 1 and binds its goods through a
 * RechargeVipAdapter.
 */
public class VipRechargeActivity extends BaseRechargeActivity {
    public VipRechargeActivity() {
        super("/pay/vip-list", 1);
        // Set in the constructor, so the flag already holds when onCreate and initView run.
        isVipPage = true;
    }

    @Override
    RechargeGoldAdapter goodsAdapter() {
        return rechargeVipAdapter = new RechargeVipAdapter(payListBeanList, activity);
    }
}
