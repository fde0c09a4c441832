// Start command of the app (README): starts the backend replacement, then launches SplashActivity
// under Robolectric, the app's host here, and prints each screen it reaches.
package com.zalvabex.fastlaunch.backend;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.zalvabex.fastlaunch.R;
import com.zalvabex.fastlaunch.app.net.ApiClient;
import com.zalvabex.fastlaunch.mvp.ui.activity.MainActivity;
import com.zalvabex.fastlaunch.mvp.ui.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        BackendServer backend = BackendServer.start(0);
        System.setProperty(ApiClient.API_PROPERTY, backend.baseUrl());
        System.out.println("backend replacement on " + backend.baseUrl());
        Application app = RuntimeEnvironment.getApplication();
        app.registerActivityLifecycleCallbacks(new ScreenPrinter());

        Robolectric.buildActivity(SplashActivity.class).setup();
        Dialog consent = ShadowDialog.getLatestDialog();
        if (consent != null && consent.isShowing()) {
            System.out.println("consent dialog shown: agreeing");
            consent.findViewById(R.id.i5).performClick();
        }
        long end = System.currentTimeMillis() + 20000;
        boolean main = false;
        while (System.currentTimeMillis() < end && !main) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                Robolectric.buildActivity(screen, next).setup();
                main = screen == MainActivity.class;
            }
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        backend.stop();
    }

    private static class ScreenPrinter implements Application.ActivityLifecycleCallbacks {
        @Override public void onActivityResumed(Activity activity) {
            System.out.println("screen: " + activity.getClass().getSimpleName());
        }
        @Override public void onActivityCreated(Activity activity, Bundle state) { }
        @Override public void onActivityStarted(Activity activity) { }
        @Override public void onActivityPaused(Activity activity) { }
        @Override public void onActivityStopped(Activity activity) { }
        @Override public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
        @Override public void onActivityDestroyed(Activity activity) { }
    }
}
