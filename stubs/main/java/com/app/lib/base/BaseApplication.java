// Replacement for the MVP framework library the app was built on (not published): base application.
package com.app.lib.base;

import android.app.Application;

import com.app.lib.integration.ActivityHolder;

/**
 * Starts the activity tracking that ActivityHolder answers from.
 */
public class BaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ActivityHolder.getInstance().init(this);
    }
}
