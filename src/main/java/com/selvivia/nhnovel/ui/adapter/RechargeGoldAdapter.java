package com.selvivia.nhnovel.ui.adapter;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.selvivia.nhnovel.model.PayBeen;
import com.selvivia.nhnovel.ui.view.SizeAnmotionTextview;

import java.util.List;

public class RechargeGoldAdapter extends RechargeChannelAdapter {
    public int oldPosition;
    private final List<PayBeen.ItemsBean> list;

    public RechargeGoldAdapter(List<PayBeen.ItemsBean> list, Activity activity) {
        super(null, activity);
        this.list = list;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PayBeen.ItemsBean bean = list.get(position);
        bindRow(holder, bean.title + "  " + SizeAnmotionTextview.set$(bean.getPrice()), position == oldPosition, () -> {
            oldPosition = position;
            notifyDataSetChanged();
            onRechargeClick.onClick(position);
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
