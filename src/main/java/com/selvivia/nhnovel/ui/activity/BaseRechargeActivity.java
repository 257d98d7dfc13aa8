/*
 * Shared recharge screen. Each subclass supplies the catalogue path, the click type passed to
 * clickItem and the goods adapter. initView wires the channel list, then the goods list. initData
 * posts the signed-in parameters to the path. initInfo refills the shared goods and channel lists
 * from the answer and preselects the first goods and channel.
 */
package com.selvivia.nhnovel.ui.activity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selvivia.nhnovel.R;
import com.selvivia.nhnovel.model.PayBean;
import com.selvivia.nhnovel.net.HttpUtils;
import com.selvivia.nhnovel.net.ReaderParams;
import com.selvivia.nhnovel.pay.GooglePayActivity;
import com.selvivia.nhnovel.ui.adapter.RechargeGoldAdapter;

abstract class BaseRechargeActivity extends GooglePayActivity {
    private final String path;
    private final int clickType;
    private RechargeGoldAdapter goodsAdapter;

    BaseRechargeActivity(String path, int clickType) {
        this.path = path;
        this.clickType = clickType;
    }

    abstract RechargeGoldAdapter goodsAdapter();

    @Override
    public int initContentView() {
        return R.layout.activity_recharge;
    }

    @Override
    public void initView() {
        // Set before the parent's initView so the channel list view is already assigned when that
        // runs.
        MethodRecyclerView = findViewById(R.id.activity_recharge_channel_list);
        super.initView();
        goodsAdapter = goodsAdapter();
        // Every goods tap goes to clickItem with this screen's click type.
        goodsAdapter.setOnRechargeClick(position -> clickItem(position, clickType));
        RecyclerView goodsList = findViewById(R.id.activity_recharge_goods_list);
        goodsList.setLayoutManager(new LinearLayoutManager(activity));
        goodsList.setAdapter(goodsAdapter);
        initPlay();
    }

    @Override
    public void initData() {
        // Only onResponse is given, so a failed catalogue request leaves the lists as they were.
        HttpUtils.getInstance().sendRequestRequestParams(activity, path,
                new ReaderParams(activity).generateParamsJson(), this::initInfo);
    }

    @Override
    public void initInfo(String json) {
        PayBean payBean = gson.fromJson(json, PayBean.class);
        // Cleared and refilled in place because the goods adapter holds this same list object; a
        // new list would not reach it.
        payListBeanList.clear();
        payListBeanList.addAll(payBean.items);
        palChannelBeanList.clear();
        // Channels come from the first item's pal_channel, so the answer must contain at least one
        // item.
        palChannelBeanList.addAll(payBean.items.get(0).pal_channel);
        monthCardBean = payBean;
        // Called after the lists and monthCardBean are set, so the parent works on the new
        // catalogue.
        super.initInfo(json);
        goodsAdapter.notifyDataSetChanged();
        // Selecting goods 0 and channel 0 makes the price label and highlights valid as soon as
        // the catalogue shows.
        clickItem(0, clickType);
        clickItemChannel(0);
    }
}
