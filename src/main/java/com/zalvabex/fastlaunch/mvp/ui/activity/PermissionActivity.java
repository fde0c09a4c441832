/*
 * Shows a screen of permission rows, and tapping a row sends the user to the matching system or
 * vendor settings page, or to a tutorial. initData wires every row through throttled click streams
 * and shows the Xiaomi-only and OPPO-only rows by device brand. onResume then rereads each
 * permission and paints its state text and colour, so the rows reflect changes made while the user
 * was away in settings. Vendor pages are reached through explicit components or launch intents,
 * where a failed start throws and callers catch it to try the next candidate or report that quick
 * setup is unsupported.
 */
package com.zalvabex.fastlaunch.mvp.ui.activity;

import android.accessibilityservice.AccessibilityService;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import butterknife.BindView;

import kotlin.Unit;

import com.app.lib.utils.ModelProvider;
import com.app.lib.utils.Logger;
import com.app.lib.base.BaseActivity;
import com.app.lib.integration.ActivityHolder;
import com.app.lib.mvp.Message;
import com.app.lib.mvp.MvpPresenter;
import com.app.lib.mvp.MvpView;
import com.jakewharton.rxbinding3.view.RxView;
import com.zalvabex.fastlaunch.R;
import com.zalvabex.fastlaunch.app.net.DisplayUtils;
import com.zalvabex.fastlaunch.app.service.AutoAccessibilityService;
import com.zalvabex.fastlaunch.app.service.BaseAccessibilityService;
import com.zalvabex.fastlaunch.app.view.ImageDialog;
import com.zalvabex.fastlaunch.mvp.presenter.PermissionPresenter;
import com.zalvabex.fastlaunch.mvp.utils.PermissionUtils;
import com.zalvabex.fastlaunch.mvp.utils.RomUtils;
import com.zalvabex.fastlaunch.mvp.utils.os.Miui;
import com.zalvabex.fastlaunch.mvp.utils.os.Rom;

import java.util.concurrent.TimeUnit;

public class PermissionActivity extends BaseActivity implements MvpView {


    @BindView(R.id.kt)
    RelativeLayout floatPerBar;
    @BindView(R.id.p1)
    TextView floatPerSateText;
    @BindView(R.id.kc)
    RelativeLayout accessibilityPerBar;
    @BindView(R.id.nx)
    TextView accessibilityStateText;

    @BindView(R.id.o2)
    TextView bounceStateText;

    @BindView(R.id.kq)
    RelativeLayout notifyPerBar;
    @BindView(R.id.ox)
    TextView notifyStateText;

    @BindView(R.id.kd)
    RelativeLayout autoBar;
    @BindView(R.id.kw)
    RelativeLayout powerBar;
    @BindView(R.id.kg)
    RelativeLayout closeLowPowerBar;

    @BindView(R.id.kn)
    RelativeLayout lockRecentTaskBar;

    @BindView(R.id.ke)
    RelativeLayout backBounceFore;

    @BindView(R.id.pc)
    TextView settingGuideButton;
    /**
     * This divider is shown and hidden together with backBounceFore in initData.
     */
    @BindView(R.id.q3)
    View vDivider;
    @BindView(R.id.nv)
    TextView accessibilityGuideButton;

    /**
     * A null context makes this call do nothing instead of failing.
     */
    public static void launch(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, PermissionActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.ay;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        bindClickListeners();
        // Build.BRAND is compared without case, so "Xiaomi" and "XIAOMI" both show the back-bounce
        // row and its divider, while every other brand hides them.
        if ("xiaomi".equalsIgnoreCase(Build.BRAND)) {
            backBounceFore.setVisibility(View.VISIBLE);
            vDivider.setVisibility(View.VISIBLE);
        } else {
            backBounceFore.setVisibility(View.GONE);
            vDivider.setVisibility(View.GONE);
        }
        // The notification row appears only for the oppo brand, matched the same case-insensitive
        // way.
        if ("oppo".equalsIgnoreCase(Build.BRAND)) {
            notifyPerBar.setVisibility(View.VISIBLE);
        } else {
            notifyPerBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void showLoading() {

    }


    /**
     * Every user-facing hint from the click handlers goes through here, so each one is also
     * logged.
     */
    @Override
    public void showMessage(@NonNull String s) {
        Logger.log(s);
        ModelProvider.displayText(s);
    }

    @Override
    public void handleMessage(@NonNull Message message) {
        Logger.log(message);
    }

    /**
     * Each call builds a new presenter with a repository taken from ModelProvider, and
     * obtainPresenter simply delegates here.
     */
    @Nullable
    public PermissionPresenter createPresenter() {
        return new PermissionPresenter(ModelProvider.obtainRepository(this));
    }


    @Nullable
    @Override
    public MvpPresenter obtainPresenter() {
        return createPresenter();
    }


    @Override
    public void hideLoading() {

    }

    /**
     * A false return from PermissionUtils means no settings page was opened, so the user only sees
     * the R.string.ex message instead.
     */
    private void onFloatPerClick(Unit click) {
        if (!PermissionUtils.startFloatPermission(this)) {
            showMessage(getString(R.string.ex));
        }
    }

    /**
     * This follows the same pattern as onFloatPerClick, applied to the accessibility setting.
     */
    private void onAccessibilityPerClick(Unit click) {
        if (!PermissionUtils.requestAccessibilityPer(this)) {
            showMessage(getString(R.string.ex));
        }
    }

    /**
     * Brand checks run in order and the first match wins. Any other ROM gets this app's details
     * page in system settings. When no page of the ROM can be started, the user is told so, as
     * openHuaweiSettings does.
     */
    private void onAutoStartClick(Unit click) {
        try {
            if (RomUtils.isHuawei()) {
                openHuaweiSettings();
            } else if (RomUtils.isXiaomi()) {
                openXiaomiSettings();
            } else if (RomUtils.isOPPO()) {
                openOppoSettings();
            } else if (RomUtils.isVIVO()) {
                openVivoSettings();
            } else if (RomUtils.isMeizu()) {
                openMeizuSettings();
            } else if (RomUtils.isSamsung()) {
                openSamsungSettings();
            } else {
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", getPackageName(), null));
                startActivity(intent);
            }
        } catch (Exception e) {
            // This is reached when a vendor method throws, for example once OPPO's last package or
            // Xiaomi's component cannot be started. That vendor's own step hint is then never
            // shown, because each vendor method shows its hint only after its launch returns.
            showMessage("暂不支持快速设置，请查看教程");
        }
    }

    private void onPowerClick(Unit click) {
        // Battery optimization exemptions exist only from Android M on, so on older releases a tap
        // does nothing, and this guard also satisfies the @RequiresApi on
        // isBatteryOptimizationIgnored.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return;

        // When the app is already exempt, only the message is shown; otherwise the system's
        // exemption request is opened.
        if (isBatteryOptimizationIgnored()) {
            showMessage(getString(R.string.ex));
        } else {
            requestIgnoreBatteryOptimization();
        }
    }

    private void onCloseLowPowerClick(Unit click) {
        openTutorialPage();
    }

    /**
     * While the accessibility service runs, the user gets a hint and the service opens the recents
     * screen through a global action. Otherwise the user is told and sent to the ROM tutorial
     * instead.
     */
    private void onLockRecentTaskClick(Unit click) {
        if (BaseAccessibilityService.isRunning()) {
            showMessage(String.format(getString(R.string.fe), getString(R.string.ap)));
            AutoAccessibilityService.instance.performGlobalAction(AccessibilityService.GLOBAL_ACTION_RECENTS);
        } else {
            showMessage(getString(R.string.fd));
            openTutorialPage();
        }
    }

    private void onBackBounceClick(Unit click) {
        // checkOverlayOp is the same check that refreshPermissionStates uses for bounceStateText.
        // When it fails, the MIUI request runs against whatever activity ActivityHolder reports as
        // current.
        if (Rom.checkOverlayOp(this)) {
            showMessage(getString(R.string.ex));
        } else {
            new Miui().applyBackBouncePermission(ActivityHolder.getInstance().getCurrentActivity());
        }
    }

    private void onSettingGuideClick(Unit click) {
        openTutorialPage();
    }

    /**
     * The ROM checks run in the order OPPO, Xiaomi, VIVO, and every other ROM, Huawei included,
     * falls back to the Huawei page before it opens in WebActivity.
     */
    private void openTutorialPage() {
        String url;
        if (RomUtils.isOPPO()) {
            url = "https://docs.example/description/romsetting-OPPO.htm";
        } else if (RomUtils.isXiaomi()) {
            url = "https://docs.example/description/romsetting-XIAOMI.htm";
        } else if (RomUtils.isVIVO()) {
            url = "https://docs.example/description/romsetting-VIVO.htm";
        } else {
            url = "https://docs.example/description/romsetting-HUAWEI.htm";
        }
        WebActivity.start(this, "教程", url);
    }

    private void onAccessibilityGuideClick(Unit click) {
        AccessibilityTutorialActivity.launch(this);
    }

    /**
     * Every row is wired through the same RxView chain with a 2-second throttle, including rows that
     * initData hides.
     */
    private void bindClickListeners() {
        // throttleFirst lets the first click through and drops any further clicks for the next two
        // seconds, so a quick double tap starts only one settings page.
        RxView.clicks(floatPerBar).throttleFirst(2L, TimeUnit.SECONDS).subscribe(click -> onFloatPerClick(click));
        RxView.clicks(accessibilityPerBar).throttleFirst(2L, TimeUnit.SECONDS).subscribe(click -> onAccessibilityPerClick(click));
        RxView.clicks(autoBar).throttleFirst(2L, TimeUnit.SECONDS).subscribe(click -> onAutoStartClick(click));
        RxView.clicks(powerBar).throttleFirst(2L, TimeUnit.SECONDS).subscribe(click -> onPowerClick(click));
        RxView.clicks(closeLowPowerBar).throttleFirst(2L, TimeUnit.SECONDS).subscribe(click -> onCloseLowPowerClick(click));
        RxView.clicks(lockRecentTaskBar).throttleFirst(2L, TimeUnit.SECONDS).subscribe(click -> onLockRecentTaskClick(click));
        RxView.clicks(backBounceFore).throttleFirst(2L, TimeUnit.SECONDS).subscribe(click -> onBackBounceClick(click));
        RxView.clicks(settingGuideButton).throttleFirst(2L, TimeUnit.SECONDS).subscribe(click -> onSettingGuideClick(click));
        RxView.clicks(accessibilityGuideButton).throttleFirst(2L, TimeUnit.SECONDS).subscribe(click -> onAccessibilityGuideClick(click));
        RxView.clicks(notifyPerBar).throttleFirst(2L, TimeUnit.SECONDS).subscribe(click -> onNotifyPerClick(click));
    }

    private void onNotifyPerClick(Unit click) {
        // This uses the same granted-or-request pattern as onBackBounceClick, but with Rom's
        // notification check and request.
        if (Rom.checkNotification(this)) {
            showMessage(getString(R.string.ex));
        } else {
            Rom.notePermission(this);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public boolean isBatteryOptimizationIgnored() {

        PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
        // A null PowerManager is treated as not exempt, which makes onPowerClick go on to request
        // the exemption.
        if (pm != null) {
            return pm.isIgnoringBatteryOptimizations(getPackageName());
        }
        return false;
    }

    public void requestIgnoreBatteryOptimization() {
        try {
            Intent intent = new Intent(android.provider.Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            intent.setData(Uri.parse("package:" + getPackageName()));

            // resolveActivity covers devices that have no handler for this action, which then get
            // R.string.ey instead of an exception; any other failure is only printed.
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            } else {
                showMessage(getString(R.string.ey));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The two Huawei startup-manager components are tried in turn, and the step hint is set only
     * after a start returns. If both throw, the generic hint replaces it, so exactly one message
     * is shown on every path.
     */
    public void openHuaweiSettings() {
        String result = "";
        try {
            startComponent("com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity");
            result = "操作步骤：应用启动管理 -> 关闭应用开关 -> 打开允许自启动";
        } catch (Exception e) {
            try {
                startComponent("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.bootstart.BootStartActivity");
                result = "操作步骤：应用启动管理 -> 关闭应用开关 -> 打开允许自启动";
            } catch (Exception e2) {
                result = "暂不支持快速设置，请查看教程";
            }
        }
        showMessage(result);
    }

    /**
     * Unlike the Huawei path, a failed start here throws out to onAutoStartClick's catch, so the
     * hint below appears only on success.
     */
    public void openXiaomiSettings() {
        startComponent("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity");
        showMessage("操作步骤：授权管理 -> 自启动管理 -> 允许应用自启动");
    }

    public void openOppoSettings() {
        // Each failed launch falls through to the next known security app package
        try {
            launchApp("com.coloros.phonemanager");
        } catch (Exception e1) {
            try {
                launchApp("com.oppo.safe");
            } catch (Exception e2) {
                try {
                    launchApp("com.coloros.oppoguardelf");
                } catch (Exception e3) {
                    launchApp("com.coloros.safecenter");
                }
            }
        }
        // If even the last package fails, its exception reaches onAutoStartClick and this hint is
        // skipped.
        showMessage("操作步骤：权限隐私 -> 自启动管理 -> 允许应用自启动");
    }


    public void openVivoSettings() {
        launchApp("com.iqoo.secure");
        showMessage("操作步骤：权限管理 -> 自启动 -> 允许应用自启动");
    }


    public void openMeizuSettings() {
        launchApp("com.meizu.safe");
        showMessage("操作步骤：权限管理 -> 后台管理 -> 点击应用 -> 允许后台运行");
    }

    /**
     * The sm_cn package is tried first and then sm, and a failure of the second one propagates to
     * the caller.
     */
    public void openSamsungSettings() {
        try {
            launchApp("com.samsung.android.sm_cn");
        } catch (Exception e) {
            launchApp("com.samsung.android.sm");
        }
        showMessage("操作步骤：自动运行应用程序 -> 打开应用开关 -> 电池管理 -> 未监视的应用程序 -> 添加应用");
    }

    /**
     * This starts an explicit activity in another app in a new task. A component that cannot be
     * started throws from startActivity, and the callers rely on that to fall back.
     */
    private void startComponent(@NonNull String packageName, @NonNull String componentName) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(packageName, componentName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * A package that is missing or has no launcher page throws, like a failed launch, so that the
     * callers move on to their next package.
     */
    private void launchApp(@NonNull String pkgName) {
        Intent intent = getPackageManager().getLaunchIntentForPackage(pkgName);
        if (intent == null) {
            throw new ActivityNotFoundException(pkgName);
        }
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The permission states are rechecked on every resume, so coming back from a settings page
        // updates the rows without a manual refresh.
        refreshPermissionStates();
    }

    private void refreshPermissionStates() {
        // Each check runs twice, once for the text and once for the colour. R.string.fl goes with
        // the first colour when the permission is granted, and R.string.fm goes with the second
        // when it is not.
        floatPerSateText.setText(PermissionUtils.hasFloatPermission(this) ? DisplayUtils.getStringRes(R.string.fl) : DisplayUtils.getStringRes(R.string.fm));
        floatPerSateText.setTextColor(Color.parseColor(PermissionUtils.hasFloatPermission(this) ? "#1CB460" : "#DC0002"));
        accessibilityStateText.setText(BaseAccessibilityService.isRunning() ? DisplayUtils.getStringRes(R.string.fl) : DisplayUtils.getStringRes(R.string.fm));
        accessibilityStateText.setTextColor(Color.parseColor(BaseAccessibilityService.isRunning() ? "#1CB460" : "#DC0002"));
        bounceStateText.setText(Rom.checkOverlayOp(this) ? DisplayUtils.getStringRes(R.string.fl) : DisplayUtils.getStringRes(R.string.fm));
        bounceStateText.setTextColor(Color.parseColor(Rom.checkOverlayOp(this) ? "#1CB460" : "#DC0002"));
        notifyStateText.setText(Rom.checkNotification(this) ? DisplayUtils.getStringRes(R.string.fl) : DisplayUtils.getStringRes(R.string.fm));
        notifyStateText.setTextColor(Color.parseColor(Rom.checkNotification(this) ? "#1CB460" : "#DC0002"));

        // The accessibility switch can be on in system settings while the service reports not
        // running, and that case gets a dialog telling the user to restart the app or the phone.
        // Because this runs on every resume, the dialog reappears each time the screen returns
        // while the mismatch lasts.
        if (PermissionUtils.hasAccessibilitySwitchOpen(this)) {
            if (!BaseAccessibilityService.isRunning()) {
                ImageDialog imageDialog = new ImageDialog(PermissionActivity.this);
                imageDialog.setContentText("请重启应用或重启手机后重试");
                imageDialog.setIcon(R.drawable.fh);
                imageDialog.setTitleText("开启辅助服务失败");
                imageDialog.show();
            }
        }
    }

}
