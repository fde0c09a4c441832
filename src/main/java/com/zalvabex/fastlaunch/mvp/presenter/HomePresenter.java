/*
 * Builds a three-row permission list and reacts to taps on it, reusing the parent's permission
 * requests and Message codes. getPermissionList must run first, because getPermissionBean,
 * handlePermissionClick and refreshPermissionState all read the cached list, which stays null
 * until then. refreshPermissionState re-reads the overlay and accessibility state into the cached
 * beans, and a first-launch flag is kept in shared preferences under one key.
 */
package com.zalvabex.fastlaunch.mvp.presenter;

import android.app.Activity;
import android.content.Context;

import com.app.lib.di.component.AppComponent;
import com.app.lib.mvp.Message;
import com.app.lib.utils.SpUtils;
import com.zalvabex.fastlaunch.app.service.BaseAccessibilityService;
import com.zalvabex.fastlaunch.mvp.model.entity.PermissionBean;
import com.zalvabex.fastlaunch.mvp.utils.PermissionUtils;

import java.util.ArrayList;
import java.util.List;

public class HomePresenter extends AccessibilityPresenter{
    /**
     * Row positions are fixed once built: index 0 is the overlay row, 1 is accessibility and 2 is
     * the advisory settings row.
     */
    private List<PermissionBean> permissionList;



    public HomePresenter(AppComponent appComponent) {
        super(appComponent);
    }

    public HomePresenter(AppComponent appComponent, Context context) {
        super(appComponent, context);
    }

    public PermissionBean getPermissionBean(int position){
        return permissionList.get(position);
    }

    public void handlePermissionClick(int position, Message message, Activity activity) {
        PermissionBean bean = getPermissionBean(position);

        // Set before any branch, so every outcome of a click carries this marker in obj.
        message.obj = "onClick";
        switch (bean.getPermission()) {
            case ALTER:
                requestFloatPermission(message);
                break;
            case ACCESSIBILITY:
                // The accessibility page opens only when the switch is on and the service is
                // already running; otherwise what 5 is reported and nothing opens.
                if (PermissionUtils.hasAccessibilitySwitchOpen(context) && BaseAccessibilityService.isRunning()) {
                    requestAccessibilityPermission(activity, message);
                } else {
                    message.what = 5;
                    message.handleMessageToTargetUnrecycle();
                }
                break;
            // The advisory row, or any other type, reports 2 and opens nothing here.
            default:
                message.what = 2;
                message.handleMessageToTargetUnrecycle();
        }
    }

    public void saveFirstLaunchFlag(boolean isFirstLaunchFlag){
        SpUtils.putBoolean(context, "sp_key_first_launch_service", isFirstLaunchFlag);
    }

    public void refreshPermissionState(Message message){
        // Returns without sending any message if the list was never built.
        if (permissionList == null || permissionList.isEmpty()){
            return;
        }
        boolean hasPermission;
        for (PermissionBean permissionBean : permissionList){
            switch (permissionBean.getPermission()){
                case ALTER:
                    hasPermission = PermissionUtils.hasFloatPermission(context);
                    break;
                case ACCESSIBILITY:
                    hasPermission = BaseAccessibilityService.isRunning();
                    break;
                // Rows of other types keep their stored flag.
                default:
                    continue;
            }
            permissionBean.setHasPermission(hasPermission);
        }
        message.what = 1;
        message.handleMessageToTargetUnrecycle();
    }

    public List<PermissionBean> getPermissionList(){
        if (permissionList == null || permissionList.isEmpty()){
            // Rebuilt when null or empty, so a list a caller has emptied gets refilled; each row's
            // initial granted flag is sampled at this moment.
            permissionList = new ArrayList<>();
            permissionList.add(new PermissionBean("打开悬浮窗权限 (必要)", "此权限为必要权限必须开启", PermissionBean.Permission.ALTER, PermissionBean.Level.NECESSARY, PermissionUtils.hasFloatPermission(context)));
            permissionList.add(new PermissionBean("打开辅助服务 (必要)", "依次点击：无障碍→更多已下载的应用→净启动", PermissionBean.Permission.ACCESSIBILITY, PermissionBean.Level.NECESSARY, BaseAccessibilityService.isRunning()));
            permissionList.add(new PermissionBean("更多权限设置", "更多后台权限设置，保证软件运行稳定性", PermissionBean.Permission.NONE, PermissionBean.Level.ADVICE, false));
        }
        return permissionList;
    }

    public boolean isFirstLaunch(){
        // Returns false when the key was never saved.
        return SpUtils.getBoolean(context, "sp_key_first_launch_service", false);
    }
}
