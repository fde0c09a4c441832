/*
 * Binds recharge plans into rows showing name, symbol and cost, and keeps one selected index. A
 * tap stores that row's position, rebinds every row so only that row shows the checked icon, and
 * passes the position and the plan's name to the listener. The selection lives only in
 * selectedPosition, so a new adapter starts again at row 0.
 */
package com.zalvabex.fastlaunch.mvp.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvabex.fastlaunch.R;
import com.zalvabex.fastlaunch.app.net.bean.RechargeBean;

import java.util.List;

/**
 * Single-choice list of recharge plans; the first is selected initially and each new choice is
 * reported to the listener.
 */
public class RechargeListAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<RechargeBean.RechargeItem> items;
    /**
     * Starts at 0, so row 0 shows as checked before any tap. The listener is not told of this
     * initial choice, only of taps.
     */
    private int selectedPosition = 0;
    /**
     * May stay null; taps then still move the check mark, but nobody is notified.
     */
    private OnCostSelectListener listener;

    public RechargeListAdapter(Context context, List<RechargeBean.RechargeItem> items) {
        this.context = context;
        this.items = items;
    }

    public void setOnCostSelectListener(OnCostSelectListener listener) {
        this.listener = listener;
    }

    public interface OnCostSelectListener {
        void onCostSelected(int position, String title);
    }

    /**
     * selectedPosition is updated before the listener runs, so a listener that reads the adapter
     * sees the new choice. Tapping the row that is already selected reports it again.
     */
    private void selectItem(int position) {
        selectedPosition = position;
        // Rebinding every row moves the check mark.
        notifyDataSetChanged();
        if (listener != null) {
            listener.onCostSelected(position, items.get(position).getName());
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows instead of failing.
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        RechargeViewHolder viewHolder = (RechargeViewHolder) holder;
        RechargeBean.RechargeItem item = items.get(position);
        viewHolder.nameView.setText(item.getName());
        viewHolder.symbolView.setText(item.getSymbol());
        viewHolder.costView.setText(item.getCost());
        // Only the selected row gets gs; every other row gets gt. For example, with
        // selectedPosition 2, rows 0, 1 and 3 bind gt and row 2 binds gs.
        viewHolder.checkView.setImageResource(position == selectedPosition ? R.drawable.gs : R.drawable.gt);
        // The click handler captures the position it was bound with. Because selectItem rebinds
        // every row, each row gets a fresh handler after every tap.
        viewHolder.itemView.setOnClickListener(view -> selectItem(position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_recharge, parent, false);
        return new RechargeViewHolder(itemView);
    }

    class RechargeViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView symbolView;
        TextView costView;
        ImageView checkView;

        public RechargeViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.recharge_name);
            symbolView = itemView.findViewById(R.id.recharge_symbol);
            costView = itemView.findViewById(R.id.recharge_cost);
            checkView = itemView.findViewById(R.id.recharge_check);
        }
    }
}
