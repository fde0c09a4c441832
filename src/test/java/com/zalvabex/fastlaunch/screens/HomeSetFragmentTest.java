package com.zalvabex.fastlaunch.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ActivityInfo;
import android.provider.Settings;
import android.view.View;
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
import com.zalvabex.fastlaunch.mvp.model.WidgetButtonDescribe;
import com.zalvabex.fastlaunch.mvp.model.entity.RuleBean;
import com.zalvabex.fastlaunch.mvp.ui.activity.MainActivity;
import com.zalvabex.fastlaunch.mvp.ui.activity.PermissionActivity;
import com.zalvabex.fastlaunch.mvp.ui.activity.VipActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

/** HomeFragment (permissions, service state, VIP prompt) and SetFragment (apps and their skipping). */
@RunWith(RobolectricTestRunner.class)
public class HomeSetFragmentTest {

    static View row(RecyclerView list, int position) {
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static Intent next() {
        return shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void homeShowsPermissionsAndStateAndRoutesClicks() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        RecyclerView list = main.findViewById(R.id.home_permission_list);
        TextView state = main.findViewById(R.id.home_state);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(main.getString(R.string.screen_state_off), state.getText().toString());
        assertEquals("未授权", ((TextView) row(list, 0).findViewById(R.id.p3)).getText().toString());

        row(list, 0).findViewById(R.id.kv).performClick();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, next().getAction());
        row(list, 1).findViewById(R.id.kv).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof AccessibilityGuideDialog);
        row(list, 2).findViewById(R.id.kv).performClick();
        assertEquals(PermissionActivity.class.getName(), next().getComponent().getClassName());

        // Back from settings with both permissions on, but no free skips left: shown on resume.
        ShadowSettings.setCanDrawOverlays(true);
        ConfigUtils.saveConfig(JSON.parseObject("{\"skipCount\":3}", ConfigBean.class));
        AutoAccessibilityService service = Robolectric.setupService(AutoAccessibilityService.class);
        service.onServiceConnected();
        try {
            controller.pause().resume();
            assertEquals("已授权", ((TextView) row(list, 0).findViewById(R.id.p3)).getText().toString());
            assertEquals("已授权", ((TextView) row(list, 1).findViewById(R.id.p3)).getText().toString());
            assertEquals(main.getString(R.string.screen_state_no_count), state.getText().toString());
            Dialog vip = ShadowDialog.getLatestDialog();
            assertTrue(vip instanceof VipPromptDialog);
            vip.findViewById(R.id.eo).performClick();
            assertEquals(VipActivity.class.getName(), next().getComponent().getClassName());

            row(list, 0).findViewById(R.id.kv).performClick();
            assertEquals(main.getString(R.string.ex), ShadowToast.getTextOfLatestToast());
        } finally {
            service.onDestroy();
        }
    }

    private static void installLauncherApp(String packageName, String label) {
        Context app = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(info);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = packageName;
        launcher.activityInfo.name = packageName + ".Main";
        Intent intent = new Intent(Intent.ACTION_MAIN, null).addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(intent, launcher);
    }

    @Test
    public void setListsLauncherAppsWithCountsAndTogglesSkipping() {
        installLauncherApp("com.example.news", "News");
        installLauncherApp("com.example.video", "Video");
        RuntimeEnvironment.getApplication().getSharedPreferences("fastlaunch", Context.MODE_PRIVATE)
                .edit().putInt("launch_count_com.example.video", 4).commit();
        WidgetButtonDescribe button = new WidgetButtonDescribe();
        button.packageName = "com.example.news";
        RuleBean rule = new RuleBean();
        rule.setId(1);
        rule.setWidgetButtonDescribe(button);
        SkipRuleManager skip = SkipRuleManager.getInstance();
        skip.updateRule(rule);
        TestSupport.waitFor(() -> skip.findRuleByPackage("com.example.news") != null);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.set_rule_list);
        TestSupport.waitFor(() -> list.getAdapter() != null);
        // Most launched first, then apps with rules.
        assertEquals("Video", ((TextView) row(list, 0).findViewById(R.id.nz)).getText().toString());
        assertEquals("News", ((TextView) row(list, 1).findViewById(R.id.nz)).getText().toString());
        assertEquals("共1条规则", ((TextView) row(list, 1).findViewById(R.id.pa)).getText().toString());

        skip.disablePackage("com.example.news");
        row(list, 1).findViewById(R.id.gl).performClick();
        assertTrue(skip.isPackageEnabled("com.example.news"));
        assertEquals(main.getString(R.string.screen_skip_on), ShadowToast.getTextOfLatestToast());
        row(list, 1).findViewById(R.id.gl).performClick();
        assertFalse(skip.isPackageEnabled("com.example.news"));
        assertEquals(main.getString(R.string.screen_skip_off), ShadowToast.getTextOfLatestToast());
    }
}
