/*
 * Extends the accessibility presenter with a runtime-permission request and a list of launchable
 * installed apps annotated with their skip rules and launch counts. loadInstalledAppRules fetches
 * rules from SkipRuleManager, hands the matching work to a one-thread background pool, and
 * delivers the sorted list as Message.obj with what 0. requestPermissions reports 1 when granted
 * and -1 for either kind of refusal.
 */
package com.zalvabex.fastlaunch.mvp.presenter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.app.lib.di.component.AppComponent;
import com.app.lib.mvp.Message;
import com.app.lib.utils.PermissionHelper;
import com.blankj.utilcode.util.ThreadUtils;
import com.zalvabex.fastlaunch.app.DefaultApplication;
import com.zalvabex.fastlaunch.app.skip.LaunchStats;
import com.zalvabex.fastlaunch.app.skip.SkipRuleManager;
import com.zalvabex.fastlaunch.mvp.model.entity.AppRulesBean;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public class SettingPresenter extends AccessibilityPresenter {
    /**
     * A separate field from the parent's errorHandler, filled from the same AppComponent and
     * passed to PermissionHelper.
     */
    private RxErrorHandler errorHandler2;

    public SettingPresenter(AppComponent appComponent, Context context) {
        super(appComponent, context);
        errorHandler2 = appComponent.rxErrorHandler();
    }

    public void requestPermissions(RxPermissions rxPermissions, Message message){
        PermissionHelper.requestPermission(new PermissionHelper.RequestPermission() {
            @Override
            public void onRequestPermissionSuccess() {
                message.what = 1;
                message.handleMessageToTargetUnrecycle();
            }

            @Override
            public void onRequestPermissionFailure(List<String> permissionList) {
                message.what = -1;
                message.handleMessageToTargetUnrecycle();
            }

            @Override
            public void onRequestPermissionFailureWithAskNeverAgain(List<String> permissionList) {
                message.what = -1;
                message.handleMessageToTargetUnrecycle();
            }
        }, rxPermissions, errorHandler2);
    }

    public void loadInstalledAppRules(Message message){
        SkipRuleManager.getInstance().loadRules(new SkipRuleManager.RulesCallback() {
            public void handleRules(List<AppRulesBean> rules) {
                // The package manager queries run in a fixed pool of size 1 instead of in the
                // rules callback, so overlapping loads run one after another.
                ThreadUtils.executeByFixed(1, new ThreadUtils.SimpleTask<List<AppRulesBean>>() {

                    @Override
                    public List<AppRulesBean> doInBackground() {
                        return collectInstalledApps(rules);
                    }

                    @Override
                    public void onSuccess(List<AppRulesBean> apps) {
                        message.what = 0;
                        message.obj = apps;
                        message.handleMessageToTargetUnrecycle();
                    }
                });
            }

            @Override
            public void onGetRulesCallBack(Object o) {
                handleRules((List<AppRulesBean>) o);
            }
        });
    }

    private List<AppRulesBean> collectInstalledApps(List<AppRulesBean>rules){

        List<AppRulesBean> list = new ArrayList<>();
        PackageManager pm = DefaultApplication.getAppContext().getPackageManager();
        List<ApplicationInfo> applications = pm.getInstalledApplications(PackageManager.GET_META_DATA);

        // Collects the packages that expose a launcher activity; installed packages without one
        // are left out of the result entirely.
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> packageList = pm.queryIntentActivities(intent, 0);
        Set<String> launcherPackages = new HashSet<>();
        for (ResolveInfo info : packageList) {
            launcherPackages.add(info.activityInfo.packageName);
        }


        for (ApplicationInfo applicationInfo : applications) {
            if (launcherPackages.contains(applicationInfo.packageName)){
                // The first rule with the same package name becomes the bean, so its rule list
                // carries over; otherwise a fresh bean holds just the package name.
                boolean hasMatched = false;
                AppRulesBean bean = new AppRulesBean();
                for (AppRulesBean rule : rules){
                    if (rule.getAppPackageName().equals(applicationInfo.packageName)){
                        bean = rule;
                        hasMatched = true;
                        break;
                    }
                }
                if (!hasMatched){
                    bean.setAppPackageName(applicationInfo.packageName);
                }
                // The count is written into the bean, and a matched bean is the same object that
                // came in the rules list, so that object is changed too.
                int count = LaunchStats.getInstance().getAppLaunchCount(bean.getAppPackageName());
                bean.setActionCount(count);
                int ruleCount = bean.getRuleList() != null ? bean.getRuleList().size() : 0;
                // Apps with launches or rules are inserted at the front and the rest are appended,
                // before the sort below.
                if (count > 0 || ruleCount > 0){
                    list.add(0, bean);
                }else {
                    list.add(bean);
                }
            }
        }

        // 对列表进行排序
        Collections.sort(list, new Comparator<AppRulesBean>() {
            @Override
            public int compare(AppRulesBean o1, AppRulesBean o2) {
                // Sorts by launch count, highest first. Collections.sort is stable, so equal
                // counts keep the front-insertion order; for example, of two apps with count 0,
                // the one with rules stays first.
                return (o2.getActionCount()) - (o1.getActionCount());
            }
        });
        return list;
    }
}
