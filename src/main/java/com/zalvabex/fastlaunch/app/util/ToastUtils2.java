/*
 * Shows toasts through one shared Toast, cancelling the previous one before each new message so
 * that rapid calls replace each other instead of queueing.
 */
package com.zalvabex.fastlaunch.app.util;

import android.annotation.SuppressLint;
import android.widget.Toast;

import com.zalvabex.fastlaunch.app.DefaultApplication;
import com.zalvabex.fastlaunch.app.net.DisplayUtils;

/**
 * @description: Toast工具类
 */
public class ToastUtils2 {
    private static int lastDuration;
    private static Toast toast;

    /**
     * Resolves the resource through DisplayUtils and always uses the short duration.
     */
    public static void showResource(int strRes) {
        showToast(Toast.LENGTH_SHORT, DisplayUtils.getStringRes(strRes));
    }

    @SuppressLint("ShowToast")
    private static void showToast(int duration, CharSequence message) {
        // Errors, such as making a Toast on a thread with no Looper, are printed, and no toast is
        // shown.
        try {
            if (toast!=null){
                toast.cancel();
            }
            toast = Toast.makeText(DefaultApplication.getInstance(), message, duration);
            toast.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showShort(CharSequence message){
        showToast(Toast.LENGTH_SHORT,message);
    }

    public static void showLong(CharSequence message){
        showToast(Toast.LENGTH_LONG,message);
    }
}
