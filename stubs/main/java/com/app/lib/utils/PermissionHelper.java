// Replacement for the MVP framework library the app was built on (not published): runtime permission check.
package com.app.lib.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.app.lib.integration.ActivityHolder;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/**
 * Answers whether the application holds the permissions; it asks the user for nothing.
 */
public final class PermissionHelper {

    public interface RequestPermission {

        void onRequestPermissionSuccess();

        void onRequestPermissionFailure(List<String> permissions);

        void onRequestPermissionFailureWithAskNeverAgain(List<String> permissions);
    }

    /**
     * Calls onRequestPermissionSuccess when every permission is granted (also when none is given),
     * otherwise onRequestPermissionFailure with the denied ones.
     */
    public static void requestPermission(RequestPermission callback, RxPermissions rxPermissions,
                                         RxErrorHandler errorHandler, String... permissions) {
        Context context = ActivityHolder.getInstance().getApplication();
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            callback.onRequestPermissionSuccess();
        } else {
            callback.onRequestPermissionFailure(denied);
        }
    }
}
