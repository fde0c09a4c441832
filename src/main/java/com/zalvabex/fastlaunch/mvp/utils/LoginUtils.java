package com.zalvabex.fastlaunch.mvp.utils;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.lib.utils.DensityUtils;
import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;
import com.zalvabex.fastlaunch.R;
import com.zalvabex.fastlaunch.app.net.DisplayUtils;
import com.zalvabex.fastlaunch.mvp.ui.activity.NormalLoginActivity;

public class LoginUtils {


    /**
     * Builds the ShanYanUIConfig from the builder and returns it. The hint text and the other-login row
     * are both horizontally centred. Their top margins go through DensityUtils.a with 340 and 390,
     * so the hint sits above the row.
     */
    public static ShanYanUIConfig getVerticalConfig(Activity activity) {

        Drawable backgroundDrawable = activity.getDrawable(R.drawable.ax);
        Drawable napDrawable = activity.getDrawable(R.drawable.fl);
        TextView tv_ts=new TextView(activity);
        tv_ts.setText(activity.getString(R.string.cr));
        tv_ts.setTextColor(activity.getColor(R.color.av));
        tv_ts.setTextSize(TypedValue.COMPLEX_UNIT_SP,11);
        RelativeLayout.LayoutParams ts_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        ts_params.setMargins(0, (int) DensityUtils.a(activity,340), 0, 0);
        ts_params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        tv_ts.setLayoutParams(ts_params);
        
        // 其他登录方式
        RelativeLayout login=(RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.login, null);
        RelativeLayout.LayoutParams lr_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lr_params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lr_params.setMargins(0, (int) DensityUtils.a(activity,390), 0, 0);
        login.setLayoutParams(lr_params);
        // The click handler needs the activity to open the other login screen and close this one.
        otherLogin(activity,login);

        // Each chained setter returns the builder; the final build() produces the returned ShanYanUIConfig.
        return new ShanYanUIConfig.Builder()
                .a(activity.getString(R.string.cs))
                .a(true)
                .a(napDrawable)
                .a(200)
                .b(200)
                .c(0)
                .d(210)
                .e(Gravity.CENTER)
                .h(240)
                .i(12)
                .f(280)
                .b(backgroundDrawable)
                .addCustomView(tv_ts,false,false,null)
                .addCustomView(login, false, false, null)
                .b( false)
                .c(false)
                .d(activity.getDrawable(R.drawable.h1))
                .c(activity.getDrawable(R.drawable.ge))
                .g(16)
                .a(activity.getColor(R.color.bc), activity.getColor(R.color.at))
                .a(DisplayUtils.getStringRes(R.string.hp), DisplayUtils.getStringRes(R.string.hq))
                .b(DisplayUtils.getStringRes(R.string.fx), DisplayUtils.getStringRes(R.string.fy))
                .a(DisplayUtils.getStringRes(R.string.al), DisplayUtils.getStringRes(R.string.fr), "、", "", DisplayUtils.getStringRes(R.string.c7))
                .d(true)
                .b(DisplayUtils.getStringRes(R.string.hf))
                .build();
    }

/*
* 其他登录方式监听
* */
    private static void otherLogin(Activity activity, RelativeLayout rLyout) {
        // R.layout.login must contain R.id.ko, or findViewById returns null and setting the
        // listener throws.
        RelativeLayout vx_layout = rLyout.findViewById(R.id.ko);
        vx_layout.setOnClickListener(view -> {
            // The other login screen is requested before this activity is finished.
            NormalLoginActivity.start(activity);
            // 结束授权 并结束当前页面
            OneKeyLoginManager.getInstance().finishAuthActivity();
            activity.finish();
        });
    }
}
