/*
 * Builds a floating view on DraggableFloatView that reuses the VIP prompt layout with fixed
 * upgrade text. Clicks go through onClick to an UpgradeListener. The upgrade view starts
 * VipActivity from the application context and then falls through to notify the listener, while
 * the close view only notifies it.
 */
package com.zalvabex.fastlaunch.app.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zalvabex.fastlaunch.R;
import com.zalvabex.fastlaunch.app.DefaultApplication;
import com.zalvabex.fastlaunch.mvp.ui.activity.VipActivity;

public class VipUpgradeView extends DraggableFloatView implements View.OnClickListener {


    ImageButton upgradeButton;
    ImageButton closeButton;

    public VipUpgradeView(Context context) {
        super(context);
    }

    /**
     * Inflates the layout with no parent, fills the button fields and wires both click listeners
     * before returning the root view.
     */
    @Override
    View createView(Context context) {
        View view = View.inflate(context, R.layout.by, null);

        TextView text = view.findViewById(R.id.pk);
        text.setText("请升级VIP会员后使用");

        upgradeButton = view.findViewById(R.id.eo);
        closeButton = view.findViewById(R.id.el);
        // Replaces the close view's background drawable for this floating variant.
        closeButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.au));
        upgradeButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        return view;
    }

    @Override
    public boolean handleTouch(MotionEvent event) {
        return false;
    }

    //监听器
    UpgradeListener listener;
    //点击事件
    @Override
    public void onClick(View v) {
        // Without a listener no click does anything, not even the VIP launch.
        if(v == null || listener == null)
            return;
        switch (v.getId()) {
            case R.id.eo:
                // Starts VipActivity from the application context rather than the view's own
                // context.
                VipActivity.launchVip(DefaultApplication.getAppContext());
            case R.id.el:
                listener.onUpgradeClick();
                break;
        }
    }

    public void setListener(UpgradeListener listener) {
        this.listener = listener;
    }

    public interface UpgradeListener {
        void onUpgradeClick();
    }
}
