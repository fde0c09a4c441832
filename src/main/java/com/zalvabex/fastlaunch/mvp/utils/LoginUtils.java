/*
 * Builds the screen configuration for the ShanYan one-key-login authorisation page. A hint
 * TextView and an inflated other-login row are positioned with RelativeLayout params and passed as
 * custom views into the ShanYanUIConfig builder, together with drawables, colours and strings. The
 * other-login row gets a click listener that opens NormalLoginActivity and then closes both the
 * SDK's authorisation page and the calling activity. getVerticalConfig needs a live Activity,
 * because the drawables, colours, hint text and inflated layout are resolved through it.
 */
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
     * are both horizontally centred. Their top margins go through DensityUtils.dp2px with 340 and 390,
     * so the hint sits above the row.
     */
    public static ShanYanUIConfig getVerticalConfig(Activity activity) {

        Drawable backgroundDrawable = activity.getDrawable(R.drawable.ax);
        Drawable napDrawable = activity.getDrawable(R.drawable.fl);
        // An 11sp label. It is added to the builder as the first custom view, so it stays a plain
        // view with no click handling of its own.
        TextView hintText=new TextView(activity);
        hintText.setText(activity.getString(R.string.cr));
        hintText.setTextColor(activity.getColor(R.color.av));
        hintText.setTextSize(TypedValue.COMPLEX_UNIT_SP,11);
        RelativeLayout.LayoutParams hintParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        hintParams.setMargins(0, (int) DensityUtils.dp2px(activity,340), 0, 0);
        hintParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        hintText.setLayoutParams(hintParams);
        
        // 其他登录方式
        RelativeLayout login=(RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.login, null);
        RelativeLayout.LayoutParams loginRowParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        loginRowParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        loginRowParams.setMargins(0, (int) DensityUtils.dp2px(activity,390), 0, 0);
        login.setLayoutParams(loginRowParams);
        // The click handler is wired before the row goes into the builder. It is looked up inside
        // this row by id, so R.layout.login must contain R.id.ko.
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
                .addCustomView(hintText,false,false,null)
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
    private static void otherLogin(Activity activity, RelativeLayout loginRow) {
        // The lookup runs on the row rather than the activity because the row is not attached to
        // any window yet. A missing id gives null, and setOnClickListener would then throw.
        RelativeLayout otherLoginButton = loginRow.findViewById(R.id.ko);
        otherLoginButton.setOnClickListener(view -> {
            // The normal login page is started first, and only then are the SDK page and the
            // calling activity closed, so the launch happens from a context that is still alive.
            NormalLoginActivity.start(activity);
            // 结束授权 并结束当前页面
            OneKeyLoginManager.getInstance().finishAuthActivity();
            activity.finish();
        });
    }
}
