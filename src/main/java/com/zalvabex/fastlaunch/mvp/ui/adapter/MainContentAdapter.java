/*
 * Shows one title per MainContentBean in a RecyclerView. A tap reports only the row position to
 * the listener set through setListener, so the listener must index the same list it passed in.
 */
package com.zalvabex.fastlaunch.mvp.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvabex.fastlaunch.R;
import com.zalvabex.fastlaunch.mvp.model.entity.MainContentBean;

import java.util.List;

public class MainContentAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<MainContentBean> contents;
    private OnItemClickListener listener;


    public MainContentAdapter(Context context, List<MainContentBean> contents) {
        this.context = context;
        this.contents = contents;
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
        return contents == null ? 0 : contents.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ContentViewHolder viewHolder = (ContentViewHolder) holder;
        MainContentBean bean = contents.get(position);
        viewHolder.titleView.setText(bean.getTitle());
        // The reported position is the one from this bind, not a fresh lookup at tap time.
        viewHolder.itemLayout.setOnClickListener(view -> performItemClick(position, view));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated against the parent for layout params but not attached; RecyclerView
        // attaches it.
        View itemView = LayoutInflater.from(context).inflate(R.layout.c6, parent, false);
        return new ContentViewHolder(itemView);
    }

    class ContentViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout itemLayout;
        TextView titleView;

        public ContentViewHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.kk);
            titleView = itemView.findViewById(R.id.pk);
        }
    }
}
