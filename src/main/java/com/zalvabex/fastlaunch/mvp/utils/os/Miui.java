/*
 * Sends the user to MIUI's permission editor for this app. When no activity handles that action,
 * the standard app details settings page opens instead.
 */
package com.zalvabex.fastlaunch.mvp.utils.os;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * MIUI permission pages.
 */
public class Miui {

    public Miui() {
    }

    /**
     * Opens MIUI's permission editor for this app, where the background pop-up permission is
     * granted. Without that editor the app details settings page opens instead.
     */
    public void applyBackBouncePermission(Activity activity) {
        Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
        intent.putExtra("extra_pkgname", activity.getPackageName());
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Intent details = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // The package: URI picks which app's details page opens; only
            // ActivityNotFoundException leads here.
            details.setData(Uri.parse("package:" + activity.getPackageName()));
            activity.startActivity(details);
        }
    }
}
