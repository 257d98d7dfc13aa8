/*
 * Lists payment channels as padded TextView rows built in code. Each row is coloured by its
 * channel's choose flag and passes its position to the click listener when tapped. bindRow is
 * shared with the goods adapters, which supply their own text, chosen test and tap action.
 */
package com.selvivia.nhnovel.ui.adapter;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selvivia.nhnovel.model.PayBean;

import java.util.List;

public class RechargeChannelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<PayBean.ItemsBean.PalChannelBean> list;
    final Activity activity;
    /**
     * Must be set before the first tap, since each row's tap calls it directly.
     */
    OnRechargeClick onRechargeClick;

    public interface OnRechargeClick {
        void onClick(int position);
    }

    public RechargeChannelAdapter(List<PayBean.ItemsBean.PalChannelBean> list, Activity activity) {
        this.list = list;
        this.activity = activity;
    }

    public void setOnRechargeClick(OnRechargeClick onRechargeClick) {
        this.onRechargeClick = onRechargeClick;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView row = new TextView(activity);
        row.setPadding(32, 24, 32, 24);
        // An empty anonymous subclass, because RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(row) {};
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The position is captured at bind time and handed to the listener on tap.
        bindRow(holder, list.get(position).title, list.get(position).choose, () -> onRechargeClick.onClick(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /** A chosen row is amber. */
    static void bindRow(RecyclerView.ViewHolder holder, String text, boolean chosen, Runnable onClick) {
        holder.itemView.setSelected(chosen);
        // Both colours are set on every bind, so a recycled row never keeps an old highlight.
        holder.itemView.setBackgroundColor(chosen ? 0xFFFFD54F : 0xFFFFFFFF);
        // The listener is replaced on each bind, so a recycled row acts for its new position.
        holder.itemView.setOnClickListener(v -> onClick.run());
        ((TextView) holder.itemView).setText(text);
    }
}
