package com.zalvabex.fastlaunch.skip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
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
import com.zalvabex.fastlaunch.mvp.presenter.SettingPresenter;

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

/** The presenters that list rules and apps and report the permission state. */
@RunWith(RobolectricTestRunner.class)
public class PresentersTest {
    private Application app;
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
        install("com.example.mail", false);
        SkipRuleManager.getInstance().init();
        SkipSupport.settle();
        SkipRuleManager.getInstance().updateRule(SkipSupport.rule(1, "com.example.mail", "com.example.mail:id/skip"));
        SkipRuleManager.getInstance().updateRule(SkipSupport.rule(2, "com.example.gone", "com.example.gone:id/skip"));
        SkipSupport.settle();

        new CreateRulePresenter(ModelProvider.obtain(app)).loadRules(Message.obtain(view));
        TestSupport.waitFor(() -> !received.isEmpty());
        List<?> rules = (List<?>) received.get(0).obj;
        assertEquals(1, rules.size());
        assertEquals("com.example.mail", ((AppRulesBean) rules.get(0)).getAppPackageName());
    }

    @Test
    public void settingListsLauncherAppsBusiestFirst() {
        install("com.example.quiet", true);
        install("com.example.ruled", true);
        install("com.example.busy", true);
        install("com.example.nolauncher", false);
        LaunchStats.getInstance().incrementAppLaunchCount("com.example.busy");
        LaunchStats.getInstance().incrementAppLaunchCount("com.example.busy");
        SkipRuleManager.getInstance().init();
        SkipSupport.settle();
        SkipRuleManager.getInstance().updateRule(SkipSupport.rule(1, "com.example.ruled", "com.example.ruled:id/skip"));
        SkipSupport.settle();

        new SettingPresenter(ModelProvider.obtain(app), app).loadInstalledAppRules(Message.obtain(view));
        TestSupport.waitFor(() -> !received.isEmpty());
        List<String> packages = new ArrayList<>();
        for (Object item : (List<?>) received.get(0).obj) {
            AppRulesBean bean = (AppRulesBean) item;
            packages.add(bean.getAppPackageName());
            if (bean.getAppPackageName().equals("com.example.ruled")) {
                assertEquals(1, bean.getRuleList().size());
            }
        }
        assertEquals("com.example.busy", packages.get(0));
        assertEquals(2, ((AppRulesBean) ((List<?>) received.get(0).obj).get(0)).getActionCount());
        assertTrue(packages.containsAll(List.of("com.example.quiet", "com.example.ruled")));
        assertFalse(packages.contains("com.example.nolauncher"));
    }

    @Test
    public void permissionStateFollowsServiceConfigAndSkips() {
        AccessibilityPresenter presenter = new AccessibilityPresenter(ModelProvider.obtain(app), app);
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

        ConfigBean config = new ConfigBean();
        ConfigUtils.saveConfig(config);
        assertEquals(1003, state(presenter));
        config.setSkipCount(3);
        ConfigUtils.saveConfig(config);
        assertEquals(1005, state(presenter));
        LaunchStats.getInstance().updateMembership(false, 1);
        assertEquals(1001, state(presenter));
        auto.destroy();
    }

    private int state(AccessibilityPresenter presenter) {
        presenter.checkPermissionState(Message.obtain(view));
        return received.get(received.size() - 1).what;
    }

    private void install(String packageName, boolean launcher) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
        if (launcher) {
            ResolveInfo resolve = new ResolveInfo();
            resolve.activityInfo = new ActivityInfo();
            resolve.activityInfo.packageName = packageName;
            resolve.activityInfo.name = packageName + ".Main";
            shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                    new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), resolve);
        }
    }
}
