/*
 * Static, stateless permission helpers. They check the background-start or overlay permission and
 * the notification permission, open the notification settings page, and show an image toast. The
 * two request codes let the screen that started the accessibility or overlay page tell the two
 * results apart.
 */
package com.zalvabex.fastlaunch.mvp.utils.os;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.app.NotificationManagerCompat;

import com.zalvabex.fastlaunch.app.DefaultApplication;
import com.zalvabex.fastlaunch.mvp.utils.PermissionUtils;
import com.zalvabex.fastlaunch.mvp.utils.RomUtils;

import java.lang.reflect.Method;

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
     * MIUI's own AppOps op for starting screens from the background (后台弹出界面).
     */
    private static final int OP_BACKGROUND_START_ACTIVITY = 10021;

    /**
     * On MIUI, whether the background pop-up permission is allowed (the op that
     * Miui.applyBackBouncePermission sends the user to set; checkOpNoThrow with an op number is
     * hidden, so it is called by reflection). Elsewhere, whether this app may draw over other apps
     * (PermissionUtils.hasFloatPermission).
     */
    public static boolean checkOverlayOp(Context context) {
        // Off MIUI the overlay check answers alone, and reflection is never reached.
        if (!RomUtils.isMiui()) {
            return PermissionUtils.hasFloatPermission(context);
        }
        AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        try {
            // The method is looked up by signature (op, uid, package); a missing method throws
            // NoSuchMethodException, which reads as not allowed.
            Method checkOp = AppOpsManager.class.getMethod("checkOpNoThrow", int.class, int.class, String.class);
            Object mode = checkOp.invoke(manager, OP_BACKGROUND_START_ACTIVITY, Process.myUid(), context.getPackageName());
            // Any mode but MODE_ALLOWED, such as ignored or default, counts as not allowed.
            return (Integer) mode == AppOpsManager.MODE_ALLOWED;
        } catch (ReflectiveOperationException e) {
            return false;
        }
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
        // NEW_TASK lets a context that is not an activity, such as the application context, start
        // the page.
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
        // A custom view replaces the text, so the toast shows only the image; the application
        // context lets it show with no activity open.
        Toast toast = new Toast(context);
        toast.setView(imageView);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
    }
}
