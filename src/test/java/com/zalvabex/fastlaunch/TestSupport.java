/*
 * Helpers for the Robolectric tests: a local backend that the API is pointed at, and a loop that
 * pumps the main looper until an asynchronous condition holds. There are also shortcuts for
 * clicks, toasts, started activities, list rows and installed packages. Answers from the backend
 * come from another thread, so tests wait with waitFor rather than idling once.
 */
package com.zalvabex.fastlaunch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvabex.fastlaunch.app.net.ApiClient;
import com.zalvabex.fastlaunch.backend.BackendServer;

import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Shared by the tests: the backend replacement, waiting for answers, and the steps every screen test takes. */
public final class TestSupport {

    private TestSupport() {
    }

    /** Starts a fresh backend replacement on 127.0.0.1 and points the app's URLs at it. */
    public static BackendServer startBackend() throws Exception {
        // Port 0 lets the system pick a free port, so repeated tests never collide on one.
        BackendServer backend = BackendServer.start(0);
        System.setProperty(ApiClient.API_PROPERTY, backend.baseUrl());
        return backend;
    }

    /** Runs the main looper until the condition holds (network answers arrive from another thread). */
    public static void waitFor(BooleanSupplier condition) {
        // A 10000 ms wall-clock deadline, not Robolectric's clock, since answers come from a real
        // thread.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling first runs whatever was posted, so a condition that already holds returns
            // without sleeping.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in 10 s");
            }
            try {
                // 20 ms pauses give the network thread time between checks.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The app's one preference file. */
    public static SharedPreferences prefs() {
        return app().getSharedPreferences("fastlaunch", Context.MODE_PRIVATE);
    }

    /** Clicks and lets the main looper run what the click posted (ButterKnife re-enables clicks there). */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the latest toast: AndroidUtilCode's toasts carry it in a view of their own. */
    public static String toastText() {
        // getLatestToast is null when no toast was shown, which fails here with a
        // NullPointerException.
        return text(ShadowToast.getLatestToast().getView().findViewById(android.R.id.message));
    }

    public static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** The next activity any context started, or null. */
    public static Intent nextStarted() {
        return shadowOf(app()).getNextStartedActivity();
    }

    /** The row at the position, once the list is laid out on a 1080x1920 screen. */
    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        // Layout creates the view holders; a row beyond the 1920-pixel height has none, so the
        // lookup is null and itemView throws.
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Installs an app, with a launcher entry when asked. */
    public static void installApp(String packageName, String label, boolean launcher) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        // Registers the package with the shadow package manager, so lookups by name and label find
        // it.
        shadowOf(app().getPackageManager()).installPackage(info);
        if (launcher) {
            ResolveInfo resolve = new ResolveInfo();
            resolve.activityInfo = new ActivityInfo();
            resolve.activityInfo.packageName = packageName;
            resolve.activityInfo.name = packageName + ".Main";
            // Answers MAIN/LAUNCHER queries with an activity named after the package, e.g. "com.a"
            // gives "com.a.Main".
            shadowOf(app().getPackageManager()).addResolveInfoForIntent(
                    new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), resolve);
        }
    }
}
