/*
 * Reads and writes skip counters in shared preferences, fetching the store on each call. Each
 * update reads the current value and writes the new one inside a synchronized method. apply
 * changes the in-memory values at once and saves to disk later, so a read right after a write
 * already sees the new value.
 */
package com.zalvabex.fastlaunch.app.skip;

import android.content.SharedPreferences;

import com.app.lib.util.SpUtils;
import com.zalvabex.fastlaunch.app.DefaultApplication;

/**
 * Skip counters kept in the app's one preferences store (SpUtils.prefs): how many launches were
 * skipped per app, the free skips left and the membership flag. The free count and the VIP flag
 * share their keys with UserApi and GlobalRepository ("sp_key_free", "sp_key_user_is_vip").
 */
public class LaunchStats {
    private static final String KEY_FREE_COUNT = "sp_key_free";
    private static final String KEY_IS_VIP = "sp_key_user_is_vip";
    /**
     * Per-app keys append the package name, for example launch_count_com.example.app.
     */
    private static final String KEY_LAUNCH_COUNT_PREFIX = "launch_count_";

    private static LaunchStats instance;

    public static synchronized LaunchStats getInstance() {
        if (instance == null) {
            instance = new LaunchStats();
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return SpUtils.prefs(DefaultApplication.getAppContext());
    }

    /**
     * Number of launches of the given app whose skip button was clicked.
     */
    public int getAppLaunchCount(String packageName) {
        // An app that was never counted reads 0.
        return prefs().getInt(KEY_LAUNCH_COUNT_PREFIX + packageName, 0);
    }

    public synchronized void incrementAppLaunchCount(String packageName) {
        prefs().edit().putInt(KEY_LAUNCH_COUNT_PREFIX + packageName, getAppLaunchCount(packageName) + 1).apply();
    }

    public int getFreeCount() {
        return prefs().getInt(KEY_FREE_COUNT, 0);
    }

    /**
     * Uses up one free skip; the count does not go below 0.
     */
    public synchronized void consumeFreeCount() {
        // Example: at 0 the new value is max(0, -1) = 0, so further calls leave it at 0.
        prefs().edit().putInt(KEY_FREE_COUNT, Math.max(0, getFreeCount() - 1)).apply();
    }

    public boolean isVip() {
        return prefs().getBoolean(KEY_IS_VIP, false);
    }

    /**
     * Stores what the server reported: the membership flag and the free skips left.
     */
    public synchronized void updateMembership(boolean isVip, int skipCount) {
        // Both values go in one edit, so they are applied together.
        prefs().edit().putBoolean(KEY_IS_VIP, isVip).putInt(KEY_FREE_COUNT, skipCount).apply();
    }

    /**
     * On logout: no membership and no free skips until the server says otherwise. The per-app
     * launch counts stay.
     */
    public synchronized void resetCounts() {
        prefs().edit().putBoolean(KEY_IS_VIP, false).putInt(KEY_FREE_COUNT, 0).apply();
    }
}
