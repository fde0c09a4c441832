/*
 * Checks and requests the overlay and accessibility permissions, and reports every outcome by
 * setting Message.what and dispatching the message to its target. The two request methods open a
 * system page and report whether it opened, while checkPermissionState folds permissions, service
 * state, audit mode, VIP and usage counters into one state code. All checks read the context from
 * the two-argument constructor, and the one-argument constructor leaves it null.
 */
package com.zalvabex.fastlaunch.mvp.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.app.lib.di.component.AppComponent;
import com.app.lib.mvp.BasePresenter;
import com.app.lib.mvp.Message;
import com.zalvabex.fastlaunch.app.util.ConfigUtils;
import com.zalvabex.fastlaunch.app.service.BaseAccessibilityService;
import com.zalvabex.fastlaunch.app.skip.LaunchStats;
import com.zalvabex.fastlaunch.mvp.model.GlobalRepository;
import com.zalvabex.fastlaunch.mvp.utils.AccessibilityUtil;
import com.zalvabex.fastlaunch.mvp.utils.PermissionUtils;
import com.zalvabex.fastlaunch.mvp.utils.os.Rom;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public class AccessibilityPresenter extends BasePresenter<GlobalRepository> {
    RxErrorHandler errorHandler;
    Context context;



    public AccessibilityPresenter(AppComponent appComponent) {
        super(appComponent.repositoryManager().obtainRepository(GlobalRepository.class));
        errorHandler = appComponent.rxErrorHandler();
    }

    public AccessibilityPresenter(AppComponent appComponent, Context context) {
        super(appComponent.repositoryManager().obtainRepository(GlobalRepository.class));
        errorHandler = appComponent.rxErrorHandler();
        this.context = context;
    }

    /**
     * Reports what 1 when the accessibility settings page opened and 4 when it did not.
     */
    public void requestAccessibilityPermission(Activity activity, Message message) {
        boolean pageOpened = PermissionUtils.requestAccessibilityPer(activity);
        message.what = pageOpened ? 1 : 4;
        message.handleMessageToTargetUnrecycle();
    }


    /**
     * Follows the same pattern as the accessibility request but reports 3 on failure, so one
     * handler can tell which page failed to open.
     */
    public void requestFloatPermission(Message message) {
        boolean pageOpened = PermissionUtils.startFloatPermission(context);
        message.what = pageOpened ? 1 : 3;
        message.handleMessageToTargetUnrecycle();
    }

    // 1001: permissions granted, 1002: permissions missing, 1004: accessibility switch on but service not running,
    // 1000: service not started, 1003: no skip count, 1005: no free count left
    public void checkPermissionState(Message message){
        // Starts at the missing-permissions code and rises to 1001 only when the overlay
        // permission is held and the service is running; for the one brand checked,
        // Rom.checkOverlayOp must also pass.
        int state = 1002;
        if ("xiaomi".equalsIgnoreCase(Build.BRAND)){
            if (PermissionUtils.hasFloatPermission(context) && BaseAccessibilityService.isRunning() && Rom.checkOverlayOp(context)){
                state = 1001;
            }
        }else {
            if (PermissionUtils.hasFloatPermission(context) && BaseAccessibilityService.isRunning()){
                state = 1001;
            }
        }

        // Example: permissions held, not in audit mode, not VIP, with a skip count of 5 and a free
        // count of 0 gives 1005; a skip count of 0 gives 1003 whatever the free count is.
        if (state == 1001){
            if (PermissionUtils.hasAccessibilitySwitchOpen(context) && !BaseAccessibilityService.isRunning()){
                state = 1004;
            }else {
                if (ConfigUtils.isAuditMode() || isVip()){
                    if (!AccessibilityUtil.getInstance().isStartService()){
                        state = 1000;
                    }else {
                        state = 1001;
                    }
                }else {
                    if (ConfigUtils.getSkipCount() > 0){
                        if (LaunchStats.getInstance().getFreeCount() > 0){
                            state = 1001;
                        }else {
                            state = 1005;
                        }
                    }else {
                        state = 1003;
                    }
                }
            }
        }else if (state == 1002 && PermissionUtils.hasAccessibilitySwitchOpen(context) && !BaseAccessibilityService.isRunning()){
            state = 1004;
        }
        message.what = state;
        message.handleMessageToTargetUnrecycle();
    }


    public boolean isVip(){
        return model.isVip();
    }
}
