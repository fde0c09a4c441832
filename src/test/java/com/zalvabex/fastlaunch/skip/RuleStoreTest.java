/*
 * Covers how SkipRuleManager keeps user rules in Rules.txt under the external files path and which
 * packages are enabled. It also covers the WidgetButtonDescribe copy and box constructors, and the
 * built-in buttons AdConfigManager returns once the SDKs are started. Persistence is checked by
 * calling SkipSupport.freshProcess and init again, then reading back. SkipSupport.settle is called
 * after each write so queued store work has finished before the file or a new manager is checked.
 */
package com.zalvabex.fastlaunch.skip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;

import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.PathUtils;
import com.zalvabex.fastlaunch.app.DefaultApplication;
import com.zalvabex.fastlaunch.app.skip.AdConfigManager;
import com.zalvabex.fastlaunch.app.skip.AppConstants;
import com.zalvabex.fastlaunch.app.skip.SkipRuleManager;
import com.zalvabex.fastlaunch.app.util.WidgetButtonUtils;
import com.zalvabex.fastlaunch.mvp.model.WidgetButtonDescribe;
import com.zalvabex.fastlaunch.mvp.model.entity.RuleBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/** User rules in Rules.txt, enabled packages, and the built-in buttons table. */
@RunWith(RobolectricTestRunner.class)
public class RuleStoreTest {
    private static final String PKG = "com.example.video";

    @Before
    public void setUp() {
        SkipSupport.freshProcess();
    }

    @Test
    public void ruleIsSavedFoundAndDeleted() {
        // The store is initialised and settled before the first rule is saved.
        SkipRuleManager.getInstance().init();
        SkipSupport.settle();
        RuleBean rule = SkipSupport.rule(5, PKG, PKG + ":id/skip");
        // As RuleSettingActivity saves a picked button.
        SkipRuleManager.getInstance().updateRule(rule);
        SkipRuleManager.getInstance().enablePackage(PKG);
        SkipSupport.settle();
        // The same id replaces the rule; another id adds one.
        SkipRuleManager.getInstance().updateRule(SkipSupport.rule(5, PKG, PKG + ":id/jump"));
        // Rule id 6 on a different activity, used below to check grouping by activity.
        RuleBean close = SkipSupport.rule(6, PKG, PKG + ":id/close");
        close.getWidgetButtonDescribe().activityName = PKG + ".AdActivity";
        SkipRuleManager.getInstance().updateRule(close);
        SkipSupport.settle();
        assertTrue(rulesFile().contains(PKG + ":id/jump"));

        // Reload from disk: the new manager sees two rules for PKG, the replaced rule 5 and rule
        // 6.
        SkipSupport.freshProcess();
        SkipRuleManager manager = SkipRuleManager.getInstance();
        manager.init();
        SkipSupport.settle();
        assertEquals(2, manager.findRuleByPackage(PKG).getRuleList().size());
        // The lookup rule still names the skip id, yet the stored jump rule comes back, so
        // findRule does not match on idName.
        RuleBean found = manager.findRule(rule);
        assertNotNull(found);
        assertEquals(PKG + ":id/jump", found.getWidgetButtonDescribe().idName);
        // Rule 5 never had its activity set, so this is the SplashActivity name the
        // SkipSupport.rule helper gives it.
        assertEquals(PKG + ".SplashActivity", found.getWidgetButtonDescribe().activityName);
        // Each activity of the app gets only its own buttons.
        Map<String, Set<WidgetButtonDescribe>> byActivity = manager.groupByActivity();
        assertEquals(PKG + ":id/jump", byActivity.get(PKG + ".SplashActivity").iterator().next().idName);
        assertEquals(PKG + ":id/close", byActivity.get(PKG + ".AdActivity").iterator().next().idName);

        manager.deleteRule(found);
        assertTrue("a switched-on app stays enabled", manager.isPackageEnabled(PKG));
        SkipSupport.settle();
        // Rule 6 is deleted through a lookup rule with a null view id; it is found anyway.
        manager.deleteRule(SkipSupport.rule(6, PKG, null));
        SkipSupport.settle();
        // After both deletions no line of the file names PKG.
        assertFalse(rulesFile().contains(PKG));
        SkipSupport.freshProcess();
        SkipRuleManager.getInstance().init();
        SkipSupport.settle();
        // A fresh read of the file confirms both deletions were written to disk and not just
        // dropped from memory.
        assertNull(SkipRuleManager.getInstance().findRule(rule));
        assertNull(SkipRuleManager.getInstance().findRuleByPackage(PKG));
    }

    @Test
    public void enabledPackagesPersist() {
        SkipRuleManager.getInstance().enablePackage(PKG);
        SkipRuleManager.getInstance().enablePackage("com.example.music");
        SkipSupport.freshProcess();
        // Enabled packages survive freshProcess even without calling init.
        assertTrue(SkipRuleManager.getInstance().isPackageEnabled(PKG));
        SkipRuleManager.getInstance().disablePackage(PKG);
        SkipSupport.freshProcess();
        assertFalse(SkipRuleManager.getInstance().isPackageEnabled(PKG));
        assertTrue(SkipRuleManager.getInstance().isPackageEnabled("com.example.music"));

        // Cleared before init's queued read of the rules has run: the store's thread is kept busy.
        SkipSupport.freshProcess();
        // A single-thread executor that sleeps 300 ms replaces the manager's scheduler, so work
        // queued behind it waits while clearPackages runs; settle then lets it drain.
        ScheduledExecutorService busy = Executors.newSingleThreadScheduledExecutor();
        busy.execute(() -> {
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });
        ReflectionHelpers.setField(SkipRuleManager.getInstance(), "scheduler", busy);
        SkipRuleManager.getInstance().clearPackages();
        SkipSupport.settle();
        SkipSupport.freshProcess();
        // Checked in a fresh process, which shows the clear was not undone by the queued read.
        assertFalse(SkipRuleManager.getInstance().isPackageEnabled("com.example.music"));
    }

    @Test
    public void buttonsKeepTheirPositionWhenCopiedOrMadeFromABox() {
        // The numbers 200, 900, 1000, 100 come back from getBonus as Rect(900, 100, 1000, 200), so
        // this constructor takes them as bottom, left, right, top.
        WidgetButtonDescribe made = new WidgetButtonDescribe(7, PKG, PKG + ".SplashActivity", "", "", "", "", 200, 900, 1000, 100, 2, 500);
        WidgetButtonDescribe copy = new WidgetButtonDescribe(made);
        // The copy is equal and keeps the id, action type 2 and delay 500.
        assertEquals(made, copy);
        assertEquals(7, copy.getId());
        assertEquals(new Rect(900, 100, 1000, 200), copy.getBonus());
        assertEquals(2, copy.getActionType());
        assertEquals(500, copy.getDelayDuration());

        WidgetButtonDescribe boxed = new WidgetButtonDescribe(PKG, PKG + ".SplashActivity", "", "", "", "", new Rect(900, 100, 1000, 200), true, false);
        // The box constructor multiplies x by SCREEN_WIDTH_SCALE and y by SCREEN_HEIGHT_SCALE,
        // then truncates to int. With a width scale of 0.5, for example, left 900 becomes 450.
        assertEquals(new Rect((int) (900 * AppConstants.SCREEN_WIDTH_SCALE), (int) (100 * AppConstants.SCREEN_HEIGHT_SCALE),
                (int) (1000 * AppConstants.SCREEN_WIDTH_SCALE), (int) (200 * AppConstants.SCREEN_HEIGHT_SCALE)), boxed.getScaleBonus());
    }

    @Test
    public void builtInButtonsAreSeededOnceAndReadBack() {
        // Before privacy consent the database is closed and there are no built-in buttons.
        assertNull(AdConfigManager.getInstance().getWidgetButtons());
        DefaultApplication.getInstance().initSdks();

        // The seeded table has as many buttons as builtInSkipButtons lists. A second read gives
        // the same count, so reading does not seed a second time.
        int count = SkipRuleManager.getInstance().builtInSkipButtons().size();
        Set<WidgetButtonDescribe> buttons = AdConfigManager.getInstance().getWidgetButtons();
        assertEquals(count, buttons.size());
        assertEquals(count, AdConfigManager.getInstance().getWidgetButtons().size());
        WidgetButtonDescribe qiyi = null;
        // Picks the built-in button by package and left edge 780, then checks its activity and its
        // other edges.
        for (WidgetButtonDescribe button : buttons) {
            if ("com.qiyi.video".equals(button.packageName) && button.left == 780) {
                qiyi = button;
            }
        }
        assertEquals("org.qiyi.android.video.MainActivity", qiyi.activityName);
        assertEquals(60, qiyi.top);
        assertEquals(1020, qiyi.right);
        assertEquals(168, qiyi.bottom);
        assertTrue(WidgetButtonUtils.existsForActivity("org.qiyi.android.video.MainActivity"));
        assertTrue(WidgetButtonUtils.existsForPackage("com.qiyi.video"));
        // PKG only ever has user rules, so there is no built-in button for it.
        assertFalse(WidgetButtonUtils.existsForPackage(PKG));
    }

    private static String rulesFile() {
        // A missing file reads as an empty string, so contains checks fail instead of throwing.
        String text = FileIOUtils.readFile2String(PathUtils.getExternalAppFilesPath() + "/rule/Rules.txt");
        return text == null ? "" : text;
    }
}
