/*
 * Shows a fixed message about failed acceleration because of a login on another device, inside a
 * floating view, with a close button and a settings button. Dragging is turned off by overriding
 * handleTouch. Both buttons report to LoginLimitListener.onAction, and the settings button first
 * relaunches this app by its package name through RomUtils.
 */
package com.zalvabex.fastlaunch.app.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.zalvabex.fastlaunch.R;
import com.zalvabex.fastlaunch.app.DefaultApplication;
import com.zalvabex.fastlaunch.mvp.utils.RomUtils;

public class LoginLimitView extends DraggableFloatView implements View.OnClickListener {

    TextView titleView;
    TextView messageView;
    TextView settingsButton;
    TextView closeButton;
    LoginLimitListener listener;
    public LoginLimitView(Context context) {
        super(context);
    }

    @Override
    View createView(Context context) {
        // Reuses the same layout and view ids as ImageDialog's basic form, with the texts set
        // here.
        View view = View.inflate(context, R.layout.bs, null);
        closeButton = view.findViewById(R.id.o3);
        settingsButton = view.findViewById(R.id.od);
        messageView = view.findViewById(R.id.o7);
        titleView = view.findViewById(R.id.pk);
        closeButton.setOnClickListener(this);
        settingsButton.setOnClickListener(this);
        messageView.setText("账户禁止多处登录，为不影响您的使用，请重新登录。");
        titleView.setText("加速启动失败");
        return view;
    }


    @Override
    public boolean handleTouch(MotionEvent event) {
        // Always returns false, so no drag or tap detection comes from the base class.
        return false;
    }

    @Override
    public void onClick(View v) {
        if(v == null)return;
        int id = v.getId();
        // With no listener set, both buttons do nothing, including the app launch.
        if (listener == null)return;
        if(id == R.id.o3) {
            listener.onAction();
        }else if(id == R.id.od) {

            RomUtils.launchApp(DefaultApplication.getInstance().getPackageName());

            listener.onAction();
        }
    }

    public interface LoginLimitListener{
        void onAction();
    }

    public void setListener(LoginLimitListener listener) {
        this.listener = listener;
    }

}
