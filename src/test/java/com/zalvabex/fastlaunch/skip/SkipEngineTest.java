/*
 * Runs a connected AutoAccessibilityService against a local backend and fake node trees. One test
 * checks when the skip engine clicks a button; the other checks how the service connects, closes
 * and is destroyed. setUp resets process state, starts the backend and connects a fresh service
 * for every test. tearDown destroys the service and stops the backend. The click test changes one
 * condition at a time between window events and asserts that nothing was clicked until all the
 * conditions hold.
 */
package com.zalvabex.fastlaunch.skip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.IAccessibilityServiceConnection;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityInteractionClient;
import android.view.accessibility.AccessibilityNodeInfo;

import com.zalvabex.fastlaunch.TestSupport;
import com.zalvabex.fastlaunch.app.net.bean.ConfigBean;
import com.zalvabex.fastlaunch.app.service.AutoAccessibilityService;
import com.zalvabex.fastlaunch.app.service.BaseAccessibilityService;
import com.zalvabex.fastlaunch.app.skip.LaunchStats;
import com.zalvabex.fastlaunch.app.skip.SkipRuleManager;
import com.zalvabex.fastlaunch.app.util.ConfigUtils;
import com.zalvabex.fastlaunch.backend.BackendServer;
import com.zalvabex.fastlaunch.mvp.utils.AccessibilityUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** The accessibility service and the skip engine it feeds. */
@RunWith(RobolectricTestRunner.class)
public class SkipEngineTest {
    private static final String PKG = "com.example.news";

    private ServiceController<AutoAccessibilityService> controller;
    private AutoAccessibilityService service;
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        SkipSupport.freshProcess();
        backend = TestSupport.startBackend();
        controller = Robolectric.buildService(AutoAccessibilityService.class).create();
        service = controller.get();
        service.onServiceConnected();
    }

    @After
    public void tearDown() {
        controller.destroy();
        backend.stop();
    }

    @Test
    public void splashSkipButtonIsClickedForEnabledAppWithSkipsLeft() {
        // Outside audit mode, a user without membership pays with free skips.
        ConfigBean config = new ConfigBean();
        config.setSkipCount(3);
        ConfigUtils.saveConfig(config);
        // The rule targets the skip view id of PKG.
        SkipRuleManager.getInstance().updateRule(SkipSupport.rule(1, PKG, PKG + ":id/skip"));
        SkipSupport.settle();

        // The tree is root, then a clickable logo node, then the skip node inside it. The rule has
        // to click the deeper node by its id, not the first clickable one.
        AccessibilityNodeInfo root = AccessibilityNodeInfo.obtain();
        root.setPackageName(PKG);
        AccessibilityNodeInfo other = AccessibilityNodeInfo.obtain();
        other.setViewIdResourceName(PKG + ":id/logo");
        other.setClickable(true);
        AccessibilityNodeInfo skip = AccessibilityNodeInfo.obtain();
        skip.setViewIdResourceName(PKG + ":id/skip");
        skip.setClickable(true);
        shadowOf(root).addChild(other);
        shadowOf(other).addChild(skip);
        shadowOf(service).setRootInActiveWindow(root);

        // Two free skips, but PKG is not enabled yet: no click.
        LaunchStats.getInstance().updateMembership(false, 2);
        service.onAccessibilityEvent(splashWindow());
        assertTrue("app not enabled", shadowOf(skip).getPerformedActions().isEmpty());

        // Now enabled, but with no free skips left: still no click.
        SkipRuleManager.getInstance().enablePackage(PKG);
        LaunchStats.getInstance().updateMembership(false, 0);
        service.onAccessibilityEvent(splashWindow());
        assertTrue("no free skips", shadowOf(skip).getPerformedActions().isEmpty());

        LaunchStats.getInstance().updateMembership(false, 2);
        service.onAccessibilityEvent(splashWindow());
        // A content change of the same package follows the splash window event. No looper idle
        // comes after, so the click has to happen within these calls.
        AccessibilityEvent changed = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED);
        changed.setPackageName(PKG);
        service.onAccessibilityEvent(changed);

        // Exactly one click on skip: the refused events left no action, and the content change did
        // not click a second time.
        assertEquals(List.of(AccessibilityNodeInfo.ACTION_CLICK), shadowOf(skip).getPerformedActions());
        assertTrue(shadowOf(other).getPerformedActions().isEmpty());
        // The launch is counted once, and the free skips drop from 2 to 1.
        assertEquals(1, LaunchStats.getInstance().getAppLaunchCount(PKG));
        assertEquals(1, LaunchStats.getInstance().getFreeCount());
    }

    @Test
    public void connectCloseAndDestroy() {
        // Connecting set instance2 and the running flags checked here.
        assertSame(service, AutoAccessibilityService.instance2);
        assertTrue(BaseAccessibilityService.isRunning());
        assertTrue(AccessibilityUtil.getInstance().isStartService());

        // The system's side of the connection records what the service asks of it.
        List<String> calls = new ArrayList<>();
        // Stands in for the system side: every method returns null and only its name is recorded.
        IAccessibilityServiceConnection connection = (IAccessibilityServiceConnection) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{IAccessibilityServiceConnection.class},
                (proxy, method, args) -> {
                    calls.add(method.getName());
                    return null;
                });
        // The service's connection id and the registered connection both use 7, so the service's
        // calls to the system land in the proxy.
        ReflectionHelpers.setField(service, "mConnectionId", 7);
        AccessibilityInteractionClient.addConnection(7, connection, false);
        Application app = RuntimeEnvironment.getApplication();
        // The close broadcast is limited to the app's own package.
        app.sendBroadcast(new Intent(BaseAccessibilityService.accessibilityCloseAction).setPackage(app.getPackageName()));
        // Idling the main looper delivers the broadcast to the service.
        shadowOf(Looper.getMainLooper()).idle();
        // Removed again straight away, because AccessibilityInteractionClient keeps connections in
        // a static registry.
        AccessibilityInteractionClient.removeConnection(7);
        assertTrue(calls.contains("disableSelf"));

        controller.destroy();
        // Destroying clears instance2 and the running flag.
        assertNull(AutoAccessibilityService.instance2);
        assertFalse(BaseAccessibilityService.isRunning());
    }

    /**
     * A window-state change of PKG's SplashActivity, the activity the rules from SkipSupport.rule
     * name by default.
     */
    private static AccessibilityEvent splashWindow() {
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        event.setPackageName(PKG);
        event.setClassName(PKG + ".SplashActivity");
        return event;
    }
}
