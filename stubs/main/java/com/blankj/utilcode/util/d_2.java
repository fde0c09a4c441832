// Replacement for AndroidUtilCode's AppUtils (obfuscated name as the app calls it):
// app state and other apps' icon/name through ActivityManager and PackageManager.
package com.blankj.utilcode.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

public final class d_2 {

    /** The running application, as ActivityThread knows it (works on Android and Robolectric). */
    static Application app() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Whether this app's process is in the foreground. */
    public static boolean a() {
        ActivityManager am = (ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && info.processName.equals(app().getPackageName())) {
                return true;
            }
        }
        return false;
    }

    /** Whether the package is installed. */
    public static boolean a(String packageName) {
        try {
            app().getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** This app's package name. */
    public static String b() {
        return app().getPackageName();
    }

    /** Starts the package's launcher activity in a new task. */
    public static void c(String packageName) {
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(packageName);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        app().startActivity(intent);
    }

    /** The package's icon, or null when it is not installed. */
    public static Drawable d(String packageName) {
        try {
            return app().getPackageManager().getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** The package's label, or "" when it is not installed. */
    public static String e(String packageName) {
        PackageManager pm = app().getPackageManager();
        try {
            return pm.getApplicationInfo(packageName, 0).loadLabel(pm).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
