/*
 * Callback that BaseAccessibilityService invokes on every configuration change.
 */
package com.zalvabex.fastlaunch.app.service;

import android.content.res.Configuration;

/**
 * 描述 : 系统设置变更
 */
public interface ConfigChangeListener {
    void onConfigChanged(Configuration newConfig);
}
