/*
 * Checks and requests two permissions: whether the app's AutoAccessibilityService is listed as
 * enabled in the secure accessibility settings, and whether the app may draw overlays. Each
 * request method returns false and does nothing when the service already runs or the overlay check
 * passes, unless force is set. Otherwise it opens the matching system settings screen and returns
 * true. The overlay check and the overlay settings action are reached by reflection; a failure
 * there makes the check report true and the request still return true.
 */
package com.zalvabex.fastlaunch.mvp.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.LogUtils;
import com.zalvabex.fastlaunch.R;
import com.zalvabex.fastlaunch.app.DefaultApplication;
import com.zalvabex.fastlaunch.app.service.AutoAccessibilityService;
import com.zalvabex.fastlaunch.app.service.OppoPermissionAlert;
import com.zalvabex.fastlaunch.app.service.BaseAccessibilityService;
import com.zalvabex.fastlaunch.mvp.utils.os.Rom;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class PermissionUtils{
    /**
     * 判断无障碍是否启动
     *
     * @param context
     * @return
     */
    public static boolean hasAccessibilitySwitchOpen(Context context) {
        // The component name in package/class form. It is compared, ignoring case, against each
        // colon-separated entry of ENABLED_ACCESSIBILITY_SERVICES, so the method is true only when
        // one entry equals this string.
        String service = context.getPackageName() + "/" + AutoAccessibilityService.class.getCanonicalName();
        //adb shell settings get secure enabled_accessibility_services 查看已开启的辅助功能
        int accessibilityEnabled = 0;
        try {
            // The default is 0 when the setting is absent. Any exception also leaves
            // accessibilityEnabled at 0, so the method returns false.
            accessibilityEnabled = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 0);
        } catch (Exception ex) {
            LogUtils.i("get accessibility enable failed, the err:" + ex.getMessage());
        }

        TextUtils.SimpleStringSplitter colonSplitter = new TextUtils.SimpleStringSplitter(':');
        // Entries are read only when the global accessibility switch is exactly 1. A null services
        // string also yields false.
        if (accessibilityEnabled == 1) {
            String settingValue = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
            if (settingValue != null) {
                colonSplitter.setString(settingValue);
                while (colonSplitter.hasNext()) {
                    String accessibilityService = colonSplitter.next();
                    if (accessibilityService.equalsIgnoreCase(service)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * 获取是否有悬浮窗权限
     */
    public static boolean hasFloatPermission(Context cxt) {
        // Starts as true, so when the reflective call fails (for example on a platform without
        // Settings.canDrawOverlays) the permission is reported as held.
        Boolean result = true;
        try {
            // The static method is found reflectively and invoked with a null receiver.
            Method method = Settings.class.getDeclaredMethod("canDrawOverlays", Context.class);
            result = (Boolean) method.invoke(null, cxt);
        } catch (Exception e) {
            Log.e("android23", Log.getStackTraceString(e));
        }

        return result;
    }

    public static boolean requestAccessibilityPer(Activity activity) {
        return requestAccessibilityPer(activity, false);
    }

    /**
     * 跳转到辅助功能页面
     *
     * @param activity
     */
    public static boolean requestAccessibilityPer(Activity activity, boolean force) {
        // Whether to skip is decided by BaseAccessibilityService.isRunning, not by the settings
        // switch. With force set, the page opens even while the service runs.
        if (BaseAccessibilityService.isRunning() && !force) {
            return false;
        }
        // On Android 8.0 and later, the settings page is opened first and then
        // OppoPermissionAlert.show is called with the application instance and a drawable, which
        // differs on MIUI. Below 8.0, a toast is shown through Rom.showToast before the page
        // opens.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && RomUtils.isMiui()) {
            // 小米 8.0
            startAccessibilityPage(activity);
            OppoPermissionAlert.show(DefaultApplication.getInstance(), null,R.drawable.hj);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startAccessibilityPage(activity);
            OppoPermissionAlert.show(DefaultApplication.getInstance(), null,R.drawable.hi);
        } else {
            Rom.showToast(R.drawable.hi);
            startAccessibilityPage(activity);

        }
        return true;
    }

    /**
     * Rom.REQUEST_ACCESSIBILITY_CODE lets the activity's onActivityResult recognise the return. An
     * exception while starting the activity is swallowed and reported as false, and the callers
     * above ignore that result.
     */
    private static boolean startAccessibilityPage(Activity activity) {
        try {
            activity.startActivityForResult(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS), Rom.REQUEST_ACCESSIBILITY_CODE);//打开辅助功能设置页面
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean startFloatPermission(Context cxt) {
        return startFloatPermission(cxt, false);
    }

    public static boolean startFloatPermission(Context cxt, boolean force) {
        // A failed reflective check counts as granted, so without force nothing is opened.
        if (hasFloatPermission(cxt) && !force) {
            return false;
        }
        try {
            // The action name is read from the static field by reflection. The package: URI points
            // the settings screen at this app. The launch goes through the application's
            // startActivityCompat with Rom.REQUEST_FLOAT_CODE, not through cxt.
            Field field = Settings.class.getDeclaredField("ACTION_MANAGE_OVERLAY_PERMISSION");

            Intent intent = new Intent(field.get(null).toString());
            intent.setData(Uri.parse("package:" + cxt.getPackageName()));
            DefaultApplication.getInstance().startActivityCompat(intent, Rom.REQUEST_FLOAT_CODE);
        } catch (Exception e) {
            Log.e("android:23", Log.getStackTraceString(e));
        }
        return true;
    }
}
