/*
 * Runs MainActivity against a local BackendServer to check the home tab's three permission rows
 * and state text. It follows the clicks that route to settings, a guide dialog or
 * PermissionActivity, and the VIP prompt shown on resume once both permissions are on. The set
 * tab's test installs apps, records launch counts and adds skip rules before the activity starts,
 * then checks the order of the app list and the skip toggle. SkipSupport.freshProcess resets skip
 * state before each test, and the backend, started per test, collects logged events that the tests
 * wait for.
 */
package com.zalvabex.fastlaunch.screens;

import static com.zalvabex.fastlaunch.TestSupport.installApp;
import static com.zalvabex.fastlaunch.TestSupport.nextStarted;
import static com.zalvabex.fastlaunch.TestSupport.prefs;
import static com.zalvabex.fastlaunch.TestSupport.row;
import static com.zalvabex.fastlaunch.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.provider.Settings;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.zalvabex.fastlaunch.R;
import com.zalvabex.fastlaunch.TestSupport;
import com.zalvabex.fastlaunch.app.net.bean.ConfigBean;
import com.zalvabex.fastlaunch.app.service.AutoAccessibilityService;
import com.zalvabex.fastlaunch.app.skip.SkipRuleManager;
import com.zalvabex.fastlaunch.app.util.ConfigUtils;
import com.zalvabex.fastlaunch.app.view.AccessibilityGuideDialog;
import com.zalvabex.fastlaunch.app.view.VipPromptDialog;
import com.zalvabex.fastlaunch.backend.BackendServer;
import com.zalvabex.fastlaunch.mvp.ui.activity.MainActivity;
import com.zalvabex.fastlaunch.mvp.ui.activity.PermissionActivity;
import com.zalvabex.fastlaunch.mvp.ui.activity.VipActivity;
import com.zalvabex.fastlaunch.skip.SkipSupport;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

/** HomeFragment (permissions, service state, VIP prompt) and SetFragment (apps and their skipping). */
@RunWith(RobolectricTestRunner.class)
public class HomeSetFragmentTest {

    /**
     * Started before and stopped after each test; its events() hold the requests the app sent.
     */
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        SkipSupport.freshProcess();
        backend = TestSupport.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void homeShowsPermissionsAndStateAndRoutesClicks() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        RecyclerView list = main.findViewById(R.id.home_permission_list);
        TextView state = main.findViewById(R.id.home_state);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(main.getString(R.string.screen_state_off), text(state));
        // The overlay row shows the not-authorized label before anything is granted.
        assertEquals("未授权", text(row(list, 0).findViewById(R.id.p3)));

        row(list, 0).findViewById(R.id.kv).performClick();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, nextStarted().getAction());
        // The accessibility row opens a guide dialog first; its fc button closes it and then
        // accessibility settings open.
        row(list, 1).findViewById(R.id.kv).performClick();
        Dialog guide = ShadowDialog.getLatestDialog();
        assertTrue(guide instanceof AccessibilityGuideDialog);
        assertEquals(main.getString(R.string.fn), text(guide.findViewById(R.id.o8)));
        guide.findViewById(R.id.fc).performClick();
        assertFalse(guide.isShowing());
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, nextStarted().getAction());
        // The third row opens PermissionActivity.
        row(list, 2).findViewById(R.id.kv).performClick();
        assertEquals(PermissionActivity.class.getName(), nextStarted().getComponent().getClassName());

        // Back from settings with both permissions on, but no free skips left: shown on resume.
        ShadowSettings.setCanDrawOverlays(true);
        ConfigUtils.saveConfig(JSON.parseObject("{\"skipCount\":3}", ConfigBean.class));
        // A connected service is what turns the second row to authorized after resume.
        AutoAccessibilityService service = Robolectric.setupService(AutoAccessibilityService.class);
        service.onServiceConnected();
        try {
            // Pausing and resuming makes the fragment read the permissions and state again.
            controller.pause().resume();
            assertEquals("已授权", text(row(list, 0).findViewById(R.id.p3)));
            assertEquals("已授权", text(row(list, 1).findViewById(R.id.p3)));
            assertEquals(main.getString(R.string.screen_state_no_count), text(state));
            Dialog vip = ShadowDialog.getLatestDialog();
            assertTrue(vip instanceof VipPromptDialog);
            // eo closes the prompt, opens VipActivity and logs event 2004002; the log reaches the
            // backend later, so the test waits for it.
            vip.findViewById(R.id.eo).performClick();
            assertFalse(vip.isShowing());
            assertEquals(VipActivity.class.getName(), nextStarted().getComponent().getClassName());
            TestSupport.waitFor(() -> backend.events().contains("/event/log 2004002 用户点击前往开通会员按钮"));

            // With overlay permission already granted, clicking the row shows the ex toast.
            row(list, 0).findViewById(R.id.kv).performClick();
            assertEquals(main.getString(R.string.ex), ShadowToast.getTextOfLatestToast());
        } finally {
            // Destroyed in finally so a connected service does not outlive the test.
            service.onDestroy();
        }
    }

    @Test
    public void setListsLauncherAppsWithCountsAndTogglesSkipping() {
        installApp("com.example.quiet", "Quiet", true);
        installApp("com.example.news", "News", true);
        installApp("com.example.video", "Video", true);
        // Installed with false, this app stays out of the list: four rows in all.
        installApp("com.example.nolauncher", "No launcher", false);
        // Stored launch count that puts Video at the top of the list.
        prefs().edit().putInt("launch_count_com.example.video", 4).commit();
        SkipRuleManager skip = SkipRuleManager.getInstance();
        skip.init();
        skip.updateRule(SkipSupport.rule(1, "com.example.news", "com.example.news:id/skip"));
        // Called after the rule changes and before the activity reads them.
        SkipSupport.settle();

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        RecyclerView list = main.findViewById(R.id.set_rule_list);
        // The adapter is set later, so the test waits for it.
        TestSupport.waitFor(() -> list.getAdapter() != null);
        // Most launched first, then apps with rules, then the other launcher apps (this one too).
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(text(row(list, i).findViewById(R.id.nz)));
        }
        assertEquals(Arrays.asList("Video", "News"), names.subList(0, 2));
        // The rest come in no fixed order, so they are compared as a set; the app's own entry is
        // among them.
        assertEquals(new HashSet<>(Arrays.asList("Quiet", "净启动")), new HashSet<>(names.subList(2, names.size())));
        assertEquals(4, names.size());
        // Row 1 is News, showing its one rule.
        assertEquals("共1条规则", text(row(list, 1).findViewById(R.id.pa)));

        // Disabled first so the first click of gl turns skipping on and the second turns it off,
        // each with a toast.
        skip.disablePackage("com.example.news");
        row(list, 1).findViewById(R.id.gl).performClick();
        assertTrue(skip.isPackageEnabled("com.example.news"));
        assertEquals(main.getString(R.string.screen_skip_on), ShadowToast.getTextOfLatestToast());
        row(list, 1).findViewById(R.id.gl).performClick();
        assertFalse(skip.isPackageEnabled("com.example.news"));
        assertEquals(main.getString(R.string.screen_skip_off), ShadowToast.getTextOfLatestToast());

        // a rule saved in the floating editor shows when the app comes back
        RecyclerView.Adapter<?> listed = list.getAdapter();
        skip.updateRule(SkipSupport.rule(2, "com.example.news", "com.example.news:id/close"));
        SkipSupport.settle();
        controller.pause().resume();
        // Resume builds a new adapter, so the wait is for an instance different from the one saved
        // above.
        TestSupport.waitFor(() -> list.getAdapter() != listed);
        assertEquals("共2条规则", text(row(list, 1).findViewById(R.id.pa)));
    }
}
