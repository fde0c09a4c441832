/*
 * Drives the permission screen and the accessibility request in Robolectric. ROM brands are faked
 * by writing Build's static fields, and grants are faked through ShadowSettings, AppOpsManager
 * modes and secure settings. The rows' click throttle runs on an RxJava TestScheduler installed
 * before each test, and the local click helper advances it before every click. After each test,
 * the scheduler hook and the Build fields are restored. Row states are re-read by pausing and
 * resuming the activity after a grant changes, and the second test follows the request through
 * OppoPermissionAlert to the ToastActivity hint.
 */
package com.zalvabex.fastlaunch.parts;

import static com.zalvabex.fastlaunch.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.content.Intent;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvabex.fastlaunch.R;
import com.zalvabex.fastlaunch.app.service.OppoPermissionAlert;
import com.zalvabex.fastlaunch.mvp.ui.activity.AccessibilityTutorialActivity;
import com.zalvabex.fastlaunch.mvp.ui.activity.PermissionActivity;
import com.zalvabex.fastlaunch.mvp.ui.activity.ToastActivity;
import com.zalvabex.fastlaunch.mvp.ui.activity.WebActivity;
import com.zalvabex.fastlaunch.mvp.utils.PermissionUtils;
import com.zalvabex.fastlaunch.mvp.utils.os.Rom;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

/** The permission screen (rows, tutorials) and the accessibility request through OppoPermissionAlert. */
@RunWith(RobolectricTestRunner.class)
public class PermissionTest {

    /**
     * Captured when the test is created so that restoreRom can put back the values the tests
     * overwrite; static fields would otherwise carry over to later tests.
     */
    private final String brand = Build.BRAND;
    private final String manufacturer = Build.MANUFACTURER;

    /** The clock of the rows' click throttle. */
    private final TestScheduler clock = new TestScheduler();

    @Before
    public void throttleOnTestClock() {
        // Every computation scheduler the throttle asks for becomes this clock, so time moves only
        // when the test advances it.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
    }

    @After
    public void restoreRom() {
        RxJavaPlugins.setComputationSchedulerHandler(null);
        ReflectionHelpers.setStaticField(Build.class, "BRAND", brand);
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", manufacturer);
    }

    private void click(PermissionActivity activity, int id) {
        // Moves test time three seconds ahead so that a click right after another is not dropped
        // by the throttle.
        clock.advanceTimeBy(3, TimeUnit.SECONDS);
        activity.findViewById(id).performClick();
    }

    @Test
    public void rowsShowStatesAndOpenSettingsOfThisRom() {
        // With the overlay refused on the default ROM, the p1 and nx rows read not enabled while
        // ox reads enabled, and the ROM-specific rows ke and kq stay hidden.
        ShadowSettings.setCanDrawOverlays(false);
        ActivityController<PermissionActivity> controller = Robolectric.buildActivity(PermissionActivity.class).setup();
        PermissionActivity activity = controller.get();
        assertEquals("未开启", text(activity.findViewById(R.id.p1)));
        assertEquals("未开启", text(activity.findViewById(R.id.nx)));
        assertEquals("已开启", text(activity.findViewById(R.id.ox)));
        assertEquals(View.GONE, activity.findViewById(R.id.ke).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.kq).getVisibility());
        // The overlay row opens the system overlay page for this package, and kd opens the app
        // details page.
        click(activity, R.id.kt);
        Intent overlay = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.getAction());
        assertEquals("package:com.zalvabex.fastlaunch", overlay.getDataString());
        click(activity, R.id.kd);
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("package:com.zalvabex.fastlaunch", details.getDataString());
        // pc opens this ROM's tutorial page in WebActivity, and nv opens the accessibility
        // tutorial with text fn.
        click(activity, R.id.pc);
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("教程", web.getStringExtra("TITLE"));
        assertEquals("https://docs.example/description/romsetting-HUAWEI.htm", web.getStringExtra("URL"));
        click(activity, R.id.nv);
        AccessibilityTutorialActivity tutorial = Robolectric.buildActivity(AccessibilityTutorialActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals(activity.getString(R.string.fn), text(tutorial.findViewById(R.id.tutorial_text)));

        ShadowSettings.setCanDrawOverlays(true);
        // Resuming re-reads the grant. With the overlay on, its row shows toast ex instead of
        // opening settings.
        controller.pause().resume();
        assertEquals("已开启", text(activity.findViewById(R.id.p1)));
        click(activity, R.id.kt);
        assertEquals(activity.getString(R.string.ex), ShadowToast.getTextOfLatestToast());

        // MIUI: overlay granted, yet the background pop-up row reads MIUI's own op, here refused.
        ReflectionHelpers.setStaticField(Build.class, "BRAND", "Xiaomi");
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "Xiaomi");
        AppOpsManager appOps = activity.getSystemService(AppOpsManager.class);
        // MIUI's op is set to ignored before the screen is built, so the background pop-up row o2
        // reads not enabled although the overlay row reads enabled; ke shows only on this brand.
        shadowOf(appOps).setMode(10021, Process.myUid(), activity.getPackageName(), AppOpsManager.MODE_IGNORED);
        ActivityController<PermissionActivity> miui = Robolectric.buildActivity(PermissionActivity.class).setup();
        PermissionActivity xiaomi = miui.get();
        assertEquals(View.VISIBLE, xiaomi.findViewById(R.id.ke).getVisibility());
        assertEquals("已开启", text(xiaomi.findViewById(R.id.p1)));
        assertEquals("未开启", text(xiaomi.findViewById(R.id.o2)));
        // ke opens MIUI's permission editor; once the op is allowed, resuming shows the row as
        // enabled.
        click(xiaomi, R.id.ke);
        assertEquals("miui.intent.action.APP_PERM_EDITOR", shadowOf(xiaomi).getNextStartedActivity().getAction());
        shadowOf(appOps).setMode(10021, Process.myUid(), activity.getPackageName(), AppOpsManager.MODE_ALLOWED);
        miui.pause().resume();
        assertEquals("已开启", text(xiaomi.findViewById(R.id.o2)));
        // On Xiaomi, kd opens the auto-start manager by class name and toasts the steps to follow.
        click(xiaomi, R.id.kd);
        assertEquals("com.miui.permcenter.autostart.AutoStartManagementActivity",
                shadowOf(xiaomi).getNextStartedActivity().getComponent().getClassName());
        assertEquals("操作步骤：授权管理 -> 自启动管理 -> 允许应用自启动", ShadowToast.getTextOfLatestToast());

        // A ROM without its auto-start page, or without its security app, is told so.
        shadowOf(xiaomi.getApplication()).checkActivities(true);
        click(xiaomi, R.id.kd);
        assertEquals("暂不支持快速设置，请查看教程", ShadowToast.getTextOfLatestToast());
        ReflectionHelpers.setStaticField(Build.class, "BRAND", "vivo");
        click(xiaomi, R.id.kd);
        assertEquals("暂不支持快速设置，请查看教程", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void accessibilityRequestShowsGuideThroughOppoAlert() {
        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        // kc starts accessibility settings for a result and also starts the OppoPermissionAlert
        // service carrying the hint.
        click(activity, R.id.kc);
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        Intent alert = shadowOf(activity.getApplication()).getNextStartedService();
        assertEquals(OppoPermissionAlert.class.getName(), alert.getComponent().getClassName());
        // Running the start command makes the service stop itself after starting ToastActivity
        // from the application.
        ServiceController<OppoPermissionAlert> service = Robolectric.buildService(OppoPermissionAlert.class, alert).create().startCommand(0, 1);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        Intent toast = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(ToastActivity.class.getName(), toast.getComponent().getClassName());
        ToastActivity guide = Robolectric.buildActivity(ToastActivity.class, toast).setup().get();
        // a translucent window: the settings page shows around the hint image
        assertTrue(guide.getTheme().obtainStyledAttributes(new int[] {android.R.attr.windowIsTranslucent}).getBoolean(0, false));
        ImageView image = guide.findViewById(R.id.toast_image);
        // The default manufacturer's hint image is hi, and tapping anywhere on toast_root closes
        // the hint.
        assertEquals(R.drawable.hi, shadowOf(image.getDrawable()).getCreatedFromResId());
        guide.findViewById(R.id.toast_root).performClick();
        assertTrue(guide.isFinishing());

        // With a Xiaomi manufacturer, the hint passed as imgRes becomes hj, and the settings
        // request uses REQUEST_ACCESSIBILITY_CODE.
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "Xiaomi");
        PermissionUtils.requestAccessibilityPer(activity, true);
        assertEquals(R.drawable.hj, shadowOf(activity.getApplication()).getNextStartedService().getIntExtra("imgRes", 0));
        assertEquals(Rom.REQUEST_ACCESSIBILITY_CODE, shadowOf(activity).getNextStartedActivityForResult().requestCode);

        // Switch on, service not running: a dialog says so.
        Settings.Secure.putInt(activity.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 1);
        // The app's service is the second entry of the colon-separated list, after another
        // component.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                "a/b:com.zalvabex.fastlaunch/com.zalvabex.fastlaunch.app.service.AutoAccessibilityService");
        // The dialog is already showing once the screen is set up, with no click needed.
        PermissionActivity again = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.pk);
        assertEquals("开启辅助服务失败", title.getText().toString());
    }
}
