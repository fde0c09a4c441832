/*
 * Sets the shadow storage state before DefaultApplication's onCreate runs, so everything the
 * parent does at start already sees mounted storage.
 */
package com.zalvabex.fastlaunch.app;

import android.os.Environment;

import org.robolectric.shadows.ShadowEnvironment;

/**
 * The app as Robolectric starts it (it takes Test + the application's name): on the device as on
 * a phone, external storage is mounted, where the app keeps its rules.
 */
public class TestDefaultApplication extends DefaultApplication {

    @Override
    public void onCreate() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        super.onCreate();
    }
}
