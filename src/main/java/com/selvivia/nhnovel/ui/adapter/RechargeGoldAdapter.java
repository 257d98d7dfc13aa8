/*
 * Lists goods instead of channels. The parent gets a null channel list, and both of its readers
 * are overridden, so only the goods list here is read. Each row shows the title, two spaces and
 * the dollar-prefixed price, and oldPosition marks the single chosen row.
 */
package com.selvivia.nhnovel.ui.adapter;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.selvivia.nhnovel.model.PayBean;
import com.selvivia.nhnovel.ui.view.SizeAnimationTextView;

import java.util.List;

public class RechargeGoldAdapter extends RechargeChannelAdapter {
    /**
     * Starts at 0, so the first row shows as chosen before any tap.
     */
    public int oldPosition;
    private final List<PayBean.ItemsBean> list;

    public RechargeGoldAdapter(List<PayBean.ItemsBean> list, Activity activity) {
        super(null, activity);
        this.list = list;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PayBean.ItemsBean bean = list.get(position);
        // A title of 100 Coins with price 0.99 shows as "100 Coins  $0.99".
        bindRow(holder, bean.title + "  " + SizeAnimationTextView.set$(bean.getPrice()), position == oldPosition, () -> {
            // The tapped row becomes chosen and every row is rebound, which clears the old
            // highlight before the listener runs.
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
