/*
 * Lists AppRulesBean entries in a RecyclerView. For each row it looks up the icon and name of the
 * installed app from the bean's package name through AppUtils, and shows how many rules the bean
 * holds using a format string resource. A tap passes the row's position and bean to the listener
 * set through setListener. The adapter keeps the list reference it was given, so the caller
 * changes that list and notifies the adapter.
 */
package com.zalvabex.fastlaunch.mvp.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.AppUtils;
import com.zalvabex.fastlaunch.R;
import com.zalvabex.fastlaunch.mvp.model.entity.AppRulesBean;
import com.zalvabex.fastlaunch.mvp.model.entity.RuleBean;

import java.util.ArrayList;
import java.util.List;

public class AppRulesAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<AppRulesBean> beans;
    private OnItemClickListener listener;

    public AppRulesAdapter(Context context, List<AppRulesBean> beans) {
        this.context = context;
        this.beans = beans;
    }

    /**
     * With no listener set, taps are ignored.
     */
    private void performItemClick(int position, AppRulesBean bean, View view) {
        if (listener != null) {
            listener.onItemClick(position, bean);
        }
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, AppRulesBean bean);
    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows.
        return beans == null ? 0 : beans.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AppRuleViewHolder viewHolder = (AppRuleViewHolder) holder;
        AppRulesBean bean = beans.get(position);
        String appPackageName = bean.getAppPackageName();
        // Icon and name are only set when the bean has a package name; otherwise a recycled row's
        // old ones are cleared.
        if (!TextUtils.isEmpty(appPackageName)) {
            viewHolder.icon.setBackground(AppUtils.getAppIcon(appPackageName));
            viewHolder.nameView.setText(AppUtils.getAppName(appPackageName));
        } else {
            viewHolder.icon.setBackground(null);
            viewHolder.nameView.setText("");
        }
        ArrayList<RuleBean> ruleList = bean.getRuleList();
        if (ruleList != null) {
            // The count is formatted into the string resource; for example three rules format it
            // with 3. An empty list shows 0, while a null list leaves the text blank.
            viewHolder.countView.setText(String.format(StringUtils.getString(R.string.gu), ruleList.size()));
        } else {
            viewHolder.countView.setText("");
        }
        // The click captures the position and bean from this bind, so a tap reports the row as it
        // was last bound.
        viewHolder.itemLayout.setOnClickListener(view -> performItemClick(position, bean, view));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated against the parent for layout params but not attached; RecyclerView
        // attaches it.
        View itemView = LayoutInflater.from(context).inflate(R.layout.c4, parent, false);
        return new AppRuleViewHolder(itemView);
    }

    /**
     * The row's views are looked up once when it is inflated, so binding only sets their contents.
     */
    class AppRuleViewHolder extends RecyclerView.ViewHolder {
        LinearLayout itemLayout;
        ImageView icon;
        TextView nameView;
        TextView countView;

        public AppRuleViewHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.gl);
            icon = itemView.findViewById(R.id.fh);
            nameView = itemView.findViewById(R.id.nz);
            countView = itemView.findViewById(R.id.pa);
        }
    }

}
