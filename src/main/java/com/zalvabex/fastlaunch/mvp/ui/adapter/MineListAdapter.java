/*
 * Shows MineBean rows, each with an icon and a title that both come from resource ids on the bean.
 * A tap reports only the row position to the listener set through setListener.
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
import com.zalvabex.fastlaunch.app.net.bean.MineBean;

import java.util.ArrayList;

public class MineListAdapter extends RecyclerView.Adapter {
    private Context context;
    private ArrayList<MineBean> items;
    private OnItemClickListener listener;

    public MineListAdapter(Context context, ArrayList<MineBean> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * With no listener set, taps are ignored.
     */
    private void performItemClick(int position, View view) {
        if (listener != null) {
            listener.onItemClick(position);
        }
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows.
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MineViewHolder viewHolder = (MineViewHolder) holder;
        MineBean bean = items.get(position);
        // Both values are resource ids. setText(int) looks up a string resource, so getTitleId()
        // must be a valid string id or Resources.NotFoundException is thrown.
        viewHolder.iconView.setImageResource(bean.getIconId());
        viewHolder.titleView.setText(bean.getTitleId());
        // The reported position is the one from this bind.
        viewHolder.itemLayout.setOnClickListener(view -> performItemClick(position, view));
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.c7, parent, false);
        // The row is inflated against the parent for layout params but not attached; RecyclerView
        // attaches it.
        return new MineListAdapter.MineViewHolder(itemView);
    }

    class MineViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout itemLayout;
        private ImageView iconView;
        private TextView titleView;

        public MineViewHolder(@NonNull View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.kk);
            iconView = itemView.findViewById(R.id.fk);
            titleView = itemView.findViewById(R.id.ol);
        }

    }

}
