/*
 * Fans each accessibility event and key event out to registered AccessibilityEventListener
 * objects, and each configuration change out to ConfigChangeListener objects. onServiceConnected
 * publishes the static instance, creates both listener lists and registers a receiver for three
 * action strings. onDestroy clears the instance, drops the event listeners and unregisters the
 * receiver, so isRunning is true only between connection and destroy.
 */
package com.zalvabex.fastlaunch.app.service;

import android.accessibilityservice.AccessibilityService;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.view.KeyEvent;
import android.view.accessibility.AccessibilityEvent;

import androidx.annotation.RequiresApi;

import com.zalvabex.fastlaunch.mvp.utils.AccessibilityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 无障碍服务基类
 */
public class BaseAccessibilityService extends AccessibilityService {

    public static boolean running = false;
    public static boolean autoRunEnabled = true;
    public static BaseAccessibilityService instance = null;
    /**
     * One receiver object is used for both register and unregister, so this same instance must
     * stay in place for unregisterReceiver to match it.
     */
    public AccessibilityActionReceiver actionReceiver = new AccessibilityActionReceiver();
    /**
     * Both lists stay null until onServiceConnected, and every dispatch method checks for null, so
     * events that arrive before connection reach no listener.
     */
    public List<ConfigChangeListener> configListeners;//配置变更监听
    public List<AccessibilityEventListener> eventListeners;//无障碍事件监听


    public interface AccessibilityEventListener {
        void handleEvent(AccessibilityEvent event);

        boolean handleKeyEvent(KeyEvent keyEvent);
    }

    //定义服务开启动作的action
    public static String autoRunAction = "ACTION_AUTO_RUN";
    public static String accessibilityCloseAction = "ACTION_ACCESSIBILITY_CLOSE";//关闭自身

    public static boolean isRunning() {
        return instance != null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return Service.START_STICKY;
    }


    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        // A listener that throws ends the loop, so later listeners miss that event. The exception
        // is logged and does not reach the system.
        try {
            if (eventListeners != null) {
                for (int i = 0; i < eventListeners.size(); i++) {
                    eventListeners.get(i).handleEvent(event);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyEvent(KeyEvent ev) {
        // The listeners' return values are ignored. The result always comes from the superclass,
        // so a listener cannot consume a key through this method.
        if (eventListeners != null) {
            for (int i = 0; i < eventListeners.size(); i++) {
                eventListeners.get(i).handleKeyEvent(ev);
            }
        }
        return super.onKeyEvent(ev);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (configListeners != null) {
            for (int i = 0; i < configListeners.size(); i++) {
                configListeners.get(i).onConfigChanged(newConfig);
            }
        }
    }

    @Override
    public void onInterrupt() {
    }

    @Override
    public void onServiceConnected() {
        instance = this;

        if (configListeners == null) {
            configListeners = new ArrayList<>();
        }

        if (eventListeners == null) {
            eventListeners = new ArrayList<>();
        }

        try{
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("ACTION_AUTO_RUN");
            intentFilter.addAction("ACTION_ACCESSIBILITY_CLOSE");
            intentFilter.addAction("ACTION_ACCESSIBILITY_ALARM_CHECK");
            // On API 33 and later the flag form marks the receiver as not exported, so only this
            // app and the system can deliver to it. Older releases use the two-argument call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(actionReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(actionReceiver, intentFilter);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        instance = null;
        if (eventListeners != null) {
            eventListeners.clear();
            eventListeners = null;
        }
        try {
            // Unregistering a receiver that was never registered, for instance after registration
            // failed in onServiceConnected, throws IllegalArgumentException, so the call is
            // guarded.
            unregisterReceiver(actionReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //广播接收器 执行无障碍动作
    public class AccessibilityActionReceiver extends BroadcastReceiver {
        @RequiresApi(api = Build.VERSION_CODES.N)
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) return;

            // The close action disables the service and then, like any other action, still falls
            // through to checkAccessibilityServiceAction.
            if ("ACTION_ACCESSIBILITY_CLOSE".equals(action)) {
                disableSelf();
            }

            if(AccessibilityUtil.getInstance() != null) {
                AccessibilityUtil.getInstance().checkAccessibilityServiceAction(context);
            }
        }
    }
}
