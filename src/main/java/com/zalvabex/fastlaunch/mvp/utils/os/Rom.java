package com.zalvabex.fastlaunch.mvp.utils.os;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.app.NotificationManagerCompat;

import com.zalvabex.fastlaunch.app.DefaultApplication;
import com.zalvabex.fastlaunch.mvp.utils.PermissionUtils;

/**
 * Permission checks and settings pages shared by the permission screen and PermissionUtils.
 */
public class Rom {

    /**
     * Request code of the accessibility settings page (PermissionUtils.startAccessibilityPage).
     */
    public static final int REQUEST_ACCESSIBILITY_CODE = 1001;

    /**
     * Request code of the overlay permission page (PermissionUtils.startFloatPermission).
     */
    public static final int REQUEST_FLOAT_CODE = 1002;

    /**
     * Whether this app may draw over other apps (PermissionUtils.hasFloatPermission; true before
     * Android M, where the permission is granted at install time).
     */
    public static boolean checkOverlayOp(Context context) {
        return PermissionUtils.hasFloatPermission(context);
    }

    /**
     * Whether the user allows notifications from this app.
     */
    public static boolean checkNotification(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * Opens this app's notification settings page.
     */
    public static void notePermission(Context context) {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Shows the guide image as a long toast on the application context.
     */
    public static void showToast(int drawableRes) {
        Context context = DefaultApplication.getAppContext();
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(drawableRes);
        Toast toast = new Toast(context);
        toast.setView(imageView);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
    }
}
