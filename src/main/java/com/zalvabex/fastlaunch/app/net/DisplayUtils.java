/*
 * Static helpers that read a string resource through the application context and convert dp to
 * pixels by delegating to RomUtils.
 */
package com.zalvabex.fastlaunch.app.net;

import com.zalvabex.fastlaunch.app.DefaultApplication;
import com.zalvabex.fastlaunch.mvp.utils.RomUtils;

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
        return RomUtils.dpToPx(dp);
    }
}
