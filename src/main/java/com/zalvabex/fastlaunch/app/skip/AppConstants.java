/*
 * Static constants and device values shared across the app; the mutable fields are plain statics
 * filled in by other code.
 */
package com.zalvabex.fastlaunch.app.skip;

import android.content.res.Resources;

/**
 * 全局常量与设备信息缓存
 */
public class AppConstants {

    /**
     * 应用 ID；前 8 位同时是 DES 密钥（DesUtils.getDesKey、GlobalRepository.getKey）
     */
    public static final String APP_ID = "fl20230815app";

    /**
     * OAID 缓存（DeviceInfo.getOaid）
     */
    public static String OAID;

    /**
     * UDID 缓存（DeviceInfo.getUdid）
     */
    public static String UDID;

    /**
     * MAC 地址缓存（DeviceInfo.getMacAddress）
     */
    public static String MAC_ADDRESS;

    /**
     * Rule bounds are written for a 1080 x 1920 screen; these scale them to the current screen.
     */
    public static float SCREEN_WIDTH_SCALE = Resources.getSystem().getDisplayMetrics().widthPixels / 1080f;

    /**
     * Both scales are computed once, when the class loads, and are not updated later. Example: a
     * screen 720 px wide gives 720 / 1080 = 0.667, so a bound of 540 becomes 360.
     */
    public static float SCREEN_HEIGHT_SCALE = Resources.getSystem().getDisplayMetrics().heightPixels / 1920f;
}
