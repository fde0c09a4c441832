/*
 * Extends the base accessibility service to remember the last window class that lies outside the
 * framework packages and to track screen orientation in a static field. It also passes each event
 * to AccessibilityUtil while SkipRuleManager reports that it is not running. instance2 holds the
 * live service from connection until destroy.
 */
package com.zalvabex.fastlaunch.app.service;

import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityEvent;

import com.zalvabex.fastlaunch.app.skip.SkipRuleManager;
import com.zalvabex.fastlaunch.mvp.utils.AccessibilityUtil;

public class AutoAccessibilityService extends BaseAccessibilityService {

    public String lastClassName;
    public static int orientation = Configuration.ORIENTATION_PORTRAIT;
    public static AutoAccessibilityService instance2;

    public long lastEventTime = 0;

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        super.onAccessibilityEvent(event);
        // Only window-state changes update lastClassName. A window whose class is, for example,
        // android.app.Dialog leaves the previous app-defined class name in place.
        if (event.getEventType() == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED) {
            if (!TextUtils.isEmpty(event.getClassName())) {
                String className = event.getClassName().toString();
                // 只记录非系统控件类名
                if (!(className.startsWith("android.widget.") || className.startsWith("android.view.") || className.startsWith("android.app."))) {
                    lastClassName = className;
                }
            }
        }
        // The base listeners have already run in super. This extra forwarding happens only while
        // SkipRuleManager is not running.
        if (!SkipRuleManager.getInstance().isRunning()){
            AccessibilityUtil.getInstance().onHandleAccessibilityEvent(event);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if(orientation!=newConfig.orientation){
            orientation = newConfig.orientation;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        instance2 = null;
    }

    @Override
    public void onServiceConnected() {
        super.onServiceConnected();
        instance2 = this;
        AccessibilityUtil.getInstance().initPackageInfo();
        AccessibilityUtil.getInstance().alarmCheckAccessibility();
    }
}
