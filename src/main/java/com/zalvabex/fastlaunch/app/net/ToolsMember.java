/*
 * Reads this app's own package name from the application context that DefaultApplication holds.
 */
package com.zalvabex.fastlaunch.app.net;

import com.zalvabex.fastlaunch.app.DefaultApplication;

/**
 * Facts about this app itself.
 */
public class ToolsMember {

    /**
     * This app's package name; SkipRuleManager puts it in its set of enabled packages.
     */
    public static String getPackageName() {
        return DefaultApplication.getAppContext().getPackageName();
    }
}
