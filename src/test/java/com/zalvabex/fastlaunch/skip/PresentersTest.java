/*
 * Drives the two presenters through an MvpView stub that only records the Message objects handed
 * back. One test lists rules after the store has settled and checks that rules for apps that are
 * not installed are dropped. The other walks through the system settings, overlay permission,
 * which service class connected, the saved config and membership, asserting the reported code
 * after each change. Each test reads either the obj of the first message or the what of the newest
 * one.
 */
package com.zalvabex.fastlaunch.skip;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.provider.Settings;

import androidx.annotation.NonNull;

import com.app.lib.mvp.Message;
import com.app.lib.mvp.MvpView;
import com.app.lib.utils.ModelProvider;
import com.zalvabex.fastlaunch.TestSupport;
import com.zalvabex.fastlaunch.app.net.bean.ConfigBean;
import com.zalvabex.fastlaunch.app.service.AutoAccessibilityService;
import com.zalvabex.fastlaunch.app.service.BaseAccessibilityService;
import com.zalvabex.fastlaunch.app.skip.LaunchStats;
import com.zalvabex.fastlaunch.app.skip.SkipRuleManager;
import com.zalvabex.fastlaunch.app.util.ConfigUtils;
import com.zalvabex.fastlaunch.mvp.model.entity.AppRulesBean;
import com.zalvabex.fastlaunch.mvp.presenter.AccessibilityPresenter;
import com.zalvabex.fastlaunch.mvp.presenter.CreateRulePresenter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSettings;

import java.util.ArrayList;
import java.util.List;

/** The presenters that list rules and report the permission state. */
@RunWith(RobolectricTestRunner.class)
public class PresentersTest {
    private Application app;
    /**
     * Filled by handleMessage; tests either wait until it is non-empty or read its newest entry.
     */
    private final List<Message> received = new ArrayList<>();
    private final MvpView view = new MvpView() {
        @Override
        public void handleMessage(@NonNull Message message) {
            received.add(message);
        }

        @Override
        public void showMessage(@NonNull String message) {
        }
    };

    @Before
    public void setUp() {
        SkipSupport.freshProcess();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void createRuleListsRulesOfInstalledAppsOnly() {
        // Only the mail app is installed, so the rule for com.example.gone must be filtered out of
        // the list.
        TestSupport.installApp("com.example.mail", "Mail", false);
        // The store is initialised and settled before any rule is added.
        SkipRuleManager.getInstance().init();
        SkipSupport.settle();
        SkipRuleManager.getInstance().updateRule(SkipSupport.rule(1, "com.example.mail", "com.example.mail:id/skip"));
        SkipRuleManager.getInstance().updateRule(SkipSupport.rule(2, "com.example.gone", "com.example.gone:id/skip"));
        SkipSupport.settle();

        // The answer is not read at once: the test waits for the first message, whose obj is the
        // rule list.
        new CreateRulePresenter(ModelProvider.obtain(app)).loadRules(Message.obtain(view));
        TestSupport.waitFor(() -> !received.isEmpty());
        List<?> rules = (List<?>) received.get(0).obj;
        assertEquals(1, rules.size());
        assertEquals("com.example.mail", ((AppRulesBean) rules.get(0)).getAppPackageName());
    }

    @Test
    public void permissionStateFollowsServiceConfigAndSkips() {
        AccessibilityPresenter presenter = new AccessibilityPresenter(ModelProvider.obtain(app), app);
        // The starting code, before any setting, service or config exists.
        assertEquals(1002, state(presenter));
        // The switch is on in the system settings but the service has not connected.
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 1);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                app.getPackageName() + "/" + AutoAccessibilityService.class.getName());
        assertEquals(1004, state(presenter));

        ShadowSettings.setCanDrawOverlays(true);
        // Connected, but the skip engine has not started; no config yet means audit mode.
        ServiceController<BaseAccessibilityService> base = Robolectric.buildService(BaseAccessibilityService.class).create();
        base.get().onServiceConnected();
        assertEquals(1000, state(presenter));
        base.destroy();
        ServiceController<AutoAccessibilityService> auto = Robolectric.buildService(AutoAccessibilityService.class).create();
        auto.get().onServiceConnected();
        assertEquals(1001, state(presenter));

        // An empty config and then one with skipCount 3 give 1003 and 1005, so the skip count
        // alone decides between them.
        ConfigBean config = new ConfigBean();
        ConfigUtils.saveConfig(config);
        assertEquals(1003, state(presenter));
        config.setSkipCount(3);
        ConfigUtils.saveConfig(config);
        assertEquals(1005, state(presenter));
        // Changing membership through LaunchStats brings the code back to 1001 while the same
        // config is still saved.
        LaunchStats.getInstance().updateMembership(false, 1);
        assertEquals(1001, state(presenter));
        auto.destroy();
    }

    /**
     * Reads the what of the newest message, so it needs checkPermissionState to deliver before
     * returning; otherwise the previous step's code would be read.
     */
    private int state(AccessibilityPresenter presenter) {
        presenter.checkPermissionState(Message.obtain(view));
        return received.get(received.size() - 1).what;
    }
}
