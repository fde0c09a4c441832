/*
 * Shows payment methods as a single-choice list. The selected array runs parallel to payments and
 * marks one chosen row; the first row is chosen at construction. A tap clears the array, marks the
 * tapped row and redraws every row. getSelectedPaymentId reports the payment id of the marked row
 * to the caller.
 */
package com.zalvabex.fastlaunch.mvp.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvabex.fastlaunch.R;
import com.zalvabex.fastlaunch.app.net.bean.RechargeBean;

import java.util.List;

public class PaymentListAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<RechargeBean.PaymentBean> payments;
    /**
     * The array is sized from payments once, in the constructor, so payments must be non-null and
     * keep its size afterwards; otherwise indexes fall out of step with the list.
     */
    private boolean[] selected;

    public PaymentListAdapter(Context context, List<RechargeBean.PaymentBean> payments) {
        this.context = context;
        this.payments = payments;
        initSelection();
    }

    /**
     * At most one entry stays true. notifyDataSetChanged rebinds all rows, so the previously
     * chosen row redraws its check as unchecked.
     */
    private void selectItem(int position, View view) {
        clearSelection();
        selected[position] = true;
        notifyDataSetChanged();
    }
    /**
     * 初始化选中效果
     */
    private void initSelection() {
        // An empty list leaves nothing selected.
        selected = new boolean[payments.size()];
        clearSelection();
        if (selected.length > 0) {
            selected[0] = true;
        }
    }

    /**
     * 清空选中效果
     */
    private void clearSelection() {
        // The loop runs to payments.size(), which equals selected.length as long as the list size
        // has not changed.
        for (int i = 0; i < payments.size(); i++) {
            selected[i] = false;
        }
    }

    /**
     * Returns the id at the first true entry; for example, with selected [false, true] it returns
     * payments.get(1).getPaymentId(). It returns 0 when nothing is selected, as with an empty
     * list.
     */
    public int getSelectedPaymentId() {
        for (int i = 0; i < payments.size(); i++) {
            if (selected[i]) {
                return payments.get(i).getPaymentId();
            }
        }
        return 0;
    }

    @Override
    public int getItemCount() {
        return payments == null ? 0 : payments.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        PaymentViewHolder viewHolder = (PaymentViewHolder) holder;
        RechargeBean.PaymentBean bean = payments.get(position);
        viewHolder.nameView.setText(bean.getPaymentName());
        // Ids 2 and 1 get their own icons; any other id sets no image, so the row shows the layout
        // default or the icon of a recycled row.
        if (bean.getPaymentId() == 2) {
            viewHolder.iconView.setImageResource(R.drawable.gu);
        } else if (bean.getPaymentId() == 1) {
            viewHolder.iconView.setImageResource(R.drawable.gr);
        }
        // The check image follows selected[position], which is why a full refresh after each tap
        // keeps all rows consistent.
        if (selected[position]) {
            viewHolder.checkView.setImageResource(R.drawable.gs);
        } else {
            viewHolder.checkView.setImageResource(R.drawable.gt);
        }
        viewHolder.itemLayout.setOnClickListener(view -> selectItem(position, view));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.c8, parent, false);
        return new PaymentViewHolder(itemView);
    }

    class PaymentViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout itemLayout;
        ImageView iconView;
        TextView nameView;
        ImageView checkView;

        public PaymentViewHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.ks);
            iconView = itemView.findViewById(R.id.fh);
            nameView = itemView.findViewById(R.id.pk);
            checkView = itemView.findViewById(R.id.f4);
        }
    }
}
