package com.zalvabex.fastlaunch.skip;

import com.zalvabex.fastlaunch.TestSupport;
import com.zalvabex.fastlaunch.app.skip.SkipRuleManager;
import com.zalvabex.fastlaunch.mvp.model.WidgetButtonDescribe;
import com.zalvabex.fastlaunch.mvp.model.entity.RuleBean;
import com.zalvabex.fastlaunch.mvp.utils.AccessibilityUtil;

import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/** Shared by the skip tests: a fresh process for the singletons, and waiting for rule writes. */
public final class SkipSupport {

    private SkipSupport() {
    }

    /**
     * Lets the old rule store finish its queued writes, then drops the rule store and engine
     * singletons and AndroidUtilCode's activity count, as a new process would start without them.
     */
    public static void freshProcess() {
        SkipRuleManager old = ReflectionHelpers.getStaticField(SkipRuleManager.class, "instance");
        ScheduledExecutorService scheduler = old == null ? null : ReflectionHelpers.getField(old, "scheduler");
        if (scheduler != null) {
            scheduler.shutdown();
            try {
                scheduler.awaitTermination(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        ReflectionHelpers.setStaticField(SkipRuleManager.class, "instance", null);
        ReflectionHelpers.setStaticField(AccessibilityUtil.class, "instance", null);
        // AndroidUtilCode's count of started activities, which tells it whether the app is in front.
        Object lifecycle = ReflectionHelpers.getStaticField(ReflectionHelpers.loadClass(
                SkipSupport.class.getClassLoader(), "com.blankj.utilcode.util.UtilsActivityLifecycleImpl"), "INSTANCE");
        ReflectionHelpers.setField(lifecycle, "mForegroundCount", 0);
    }

    /**
     * Waits until the rule store's queued work is done (init's read too, which would race a read on
     * the main thread): a new package's rule is added on the main
     * thread after a read on the store's thread, and only then queued for writing, hence twice.
     */
    public static void settle() {
        for (int i = 0; i < 2; i++) {
            boolean[] done = {false};
            SkipRuleManager.getInstance().loadRules(list -> done[0] = true);
            TestSupport.waitFor(() -> done[0]);
        }
    }

    /** A rule as the floating editor makes it: a view id on one activity of a package. */
    public static RuleBean rule(long id, String packageName, String viewId) {
        WidgetButtonDescribe button = new WidgetButtonDescribe();
        button.packageName = packageName;
        button.activityName = packageName + ".SplashActivity";
        button.idName = viewId;
        RuleBean rule = new RuleBean();
        rule.setId(id);
        rule.setWidgetButtonDescribe(button);
        return rule;
    }
}
