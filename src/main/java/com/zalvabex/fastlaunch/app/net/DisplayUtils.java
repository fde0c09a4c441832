package com.zalvabex.fastlaunch.app.net;

import com.zalvabex.fastlaunch.app.DefaultApplication;

/**
 * 资源与尺寸工具
 */
public class DisplayUtils {

    /**
     * 读取字符串资源
     */
    public static String getStringRes(int resId) {
        return DefaultApplication.getAppContext().getString(resId);
    }

    /**
     * dp 转 px（四舍五入）
     */
    public static int dpToPx(float dp) {
        float density = DefaultApplication.getAppContext().getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
