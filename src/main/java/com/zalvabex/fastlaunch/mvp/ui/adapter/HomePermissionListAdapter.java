/*
 * Shows PermissionBean rows with a title, a description and a status label whose text and colour
 * depend on the bean's level. NECESSARY rows colour the "必要" part of the title red and show green
 * granted or red not-granted text from isHasPermission. ADVICE and NONE rows always show a blue
 * recommend label, whatever the grant state. A tap reports only the row position to the listener.
 */
package com.zalvabex.fastlaunch.mvp.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvabex.fastlaunch.R;
import com.zalvabex.fastlaunch.mvp.model.entity.PermissionBean;

import java.util.List;

public class HomePermissionListAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<PermissionBean> permissions;
    private OnItemClickListener listener;

    public HomePermissionListAdapter(Context context, List<PermissionBean> permissions) {
        this.context = context;
        this.permissions = permissions;
    }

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
        return permissions == null ? 0 : permissions.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        PermissionViewHolder viewHolder = (PermissionViewHolder) holder;
        PermissionBean bean = permissions.get(position);
        viewHolder.descriptionView.setText(bean.getDescription());

        String title = bean.getTitle();
        // getLevel() must not return null, because a switch on a null enum throws
        // NullPointerException.
        switch (bean.getLevel()) {
            case NECESSARY:
                // The title must be non-null here, because contains is called on it.
                if (title.contains("必要")) {
                    SpannableStringBuilder spannableString = new SpannableStringBuilder();
                    spannableString.append(title);
                    spannableString.setSpan(title, title.indexOf("必要"), title.indexOf("必要") + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // The span covers the two characters of the first "必要". For example, in
                    // "存储权限(必要)" indexOf gives 5, so characters 5 to 7 turn red.
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#DD3A3A")), title.indexOf("必要"), title.indexOf("必要") + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    viewHolder.titleView.setText(spannableString);
                } else {
                    viewHolder.titleView.setText(title);
                }
                // Only NECESSARY rows read the grant state: green text when granted, red when not.
                if (bean.isHasPermission()) {
                    viewHolder.statusView.setText("已授权");
                    viewHolder.statusView.setTextColor(Color.parseColor("#03BF69"));
                }else {
                    viewHolder.statusView.setText("未授权");
                    viewHolder.statusView.setTextColor(Color.parseColor("#F31C1C"));
                }
                break;
            case ADVICE:
            // ADVICE and NONE share the fixed blue recommend label, so granting the permission
            // does not change what these rows show.
            case NONE:
                viewHolder.titleView.setText(title);
                viewHolder.statusView.setText("建议开启");
                viewHolder.statusView.setTextColor(Color.parseColor("#0085F6"));
                break;
            // Any other level sets neither title nor status, so the row keeps whatever text its
            // view holder last showed.
            default:
                break;
        }

        // The position comes from this bind; the listener has to look up the bean in its own copy
        // of the list.
        viewHolder.itemLayout.setOnClickListener(view -> performItemClick(position, view));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.c5, parent, false);
        return new PermissionViewHolder(itemView);
    }

    class PermissionViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout itemLayout;
        TextView titleView;
        TextView descriptionView;
        TextView statusView;

        public PermissionViewHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.kv);
            titleView = itemView.findViewById(R.id.p4);
            descriptionView = itemView.findViewById(R.id.p2);
            statusView = itemView.findViewById(R.id.p3);
        }
    }
}
