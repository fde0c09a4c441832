/*
 * Static helpers that read device details through the application instance: the SDK level, the SIM
 * operator reduced to one of three carrier labels, the real screen size and the navigation bar
 * height. Failures turn into -1 for the screen size and 0 for the bar height instead of being
 * thrown.
 */
package com.zalvabex.fastlaunch.app.util;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.zalvabex.fastlaunch.app.DefaultApplication;
import com.zalvabex.fastlaunch.app.net.EmptyUtils;

/**
 * 设备信息工具类
 */
public class DeviceUtils {
    private static int[] sizeCache;
    private static int[] positionCache;

    /**
     * 返回 SDK 版本
     */
    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }


    /**
     * Matches the SIM's operator code string; for example "46001" gives ChinaUnicom, and an empty,
     * null or unlisted code gives ChinaMobile.
     */
    public static String getSimOperatorName() {
        TelephonyManager telephonyManager = (TelephonyManager) DefaultApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
        String operator = telephonyManager.getSimOperator();
        if (EmptyUtils.isNotNull(operator)) {
            if (operator.equals("46000") || operator.equals("46002") || operator.equals("46007")) {
                /* 中国移动 */
                return "ChinaMobile";
            } else if (operator.equals("46001")) {
                /* 中国联通 */
                return "ChinaUnicom";
            } else if (operator.equals("46003")) {
                /* 中国电信 */
                return "ChinaTelecom";
            } else {
                /* 默认移动 */
                return "ChinaMobile";
            }
        }
        /* 默认移动 */
        return "ChinaMobile";
    }


    /**
     * 获得屏幕宽度
     */
    public static int getScreenWidth() {

        try {
            // 获取手机屏幕的尺寸
            WindowManager windowManager = (WindowManager) DefaultApplication.getInstance().getSystemService(Context.WINDOW_SERVICE);

            // Falls back to resource metrics, which describe the app's usable area rather than the
            // full physical display.
            if (null == windowManager) {
                return DefaultApplication.getInstance().getResources().getDisplayMetrics().widthPixels;
            }

            Display display = windowManager.getDefaultDisplay();
            DisplayMetrics displayMetrics = new DisplayMetrics();

            // getRealMetrics reports the whole display, including areas such as the navigation
            // bar.
            display.getRealMetrics(displayMetrics);

            return displayMetrics.widthPixels;
        } catch (Exception e) {
            // Callers must treat -1 as an unknown width.
            return -1;
        }
    }

    /**
     * 获得屏幕高度
     */
    public static int getScreenHeight() {

        try {
            // 获取手机屏幕的尺寸
            WindowManager windowManager = (WindowManager) DefaultApplication.getInstance().getSystemService(Context.WINDOW_SERVICE);

            if (null == windowManager) {
                return DefaultApplication.getInstance().getResources().getDisplayMetrics().heightPixels;
            }

            Display display = windowManager.getDefaultDisplay();
            DisplayMetrics displayMetrics = new DisplayMetrics();

            display.getRealMetrics(displayMetrics);

            return displayMetrics.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
            // Callers must treat -1 as an unknown height.
            return -1;
        }
    }

    public static int getNavigationBarHeight() {
        int result = 0;
        try {
            Resources resources = DefaultApplication.getInstance().getResources();
            // getIdentifier returns 0 when the dimen is missing; getDimensionPixelSize(0) then
            // throws, and the catch turns that into 0.
            int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
            result = resources.getDimensionPixelSize(resourceId);
        } catch (Exception e) {
            result = 0;
        }

        return result;
    }

}
