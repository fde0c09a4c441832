/*
 * Serves as the shared model for app-wide user and setup state, storing flags and profile values
 * in AppStorage through the context supplied by the ViewManager. Each save and read pair shares
 * one key, so a reader sees whatever the matching writer last stored. First-run flags rely on
 * defaults, so an absent key means first time. quit and logout both wipe the stored profile, and
 * logout also clears the token and the launch counts. The class also supplies error strings from
 * resources and stores the device OAID when the identifier SDK supports it.
 */
package com.zalvabex.fastlaunch.mvp.model;

import com.app.lib.storage.AppStorage;
import com.app.lib.mvp.BaseModel;
import com.app.lib.mvp.ViewManager;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IdSupplier;
import com.zalvabex.fastlaunch.R;
import com.zalvabex.fastlaunch.app.DefaultApplication;
import com.zalvabex.fastlaunch.app.net.DeviceInfo;
import com.zalvabex.fastlaunch.app.net.TokenStore;
import com.zalvabex.fastlaunch.app.skip.AppConstants;
import com.zalvabex.fastlaunch.app.skip.LaunchStats;

import java.io.File;

/**
 * 基础数据仓库，提供公用数据模块
 */
public class GlobalRepository implements BaseModel {

    /**
     * Source of the Context for every storage and resource call; it must be non-null from
     * construction on.
     */
    private ViewManager mManager;

    public GlobalRepository(ViewManager mViewManager) {
        this.mManager = mViewManager;
    }

    /**
     * Always true, regardless of what saveShowWelcome stored.
     */
    public boolean isShowWelcome() {
        return true;
    }

    public void saveShowWelcome() {
        AppStorage.putBoolean(mManager.getContext(), "sp_key_enter_welcome", true);
    }

    public boolean isFirstShow() {
        // Defaults to true, so it reads true until saveFirstShow writes false.
        return AppStorage.getBoolean(mManager.getContext(), "sp_key_is_first_show", true);
    }

    public void saveFirstShow() {
        AppStorage.putBoolean(mManager.getContext(), "sp_key_is_first_show", false);
    }

    public void updateInstallInfoSave() {
        AppStorage.putBoolean(mManager.getContext(),
                "install_info", true);
    }

    public boolean isFirstInstall() {
        // install_info defaults to false, so this reads true until updateInstallInfoSave runs.
        return !AppStorage.getBoolean(mManager.getContext(),
                "install_info", false);
    }

    @Override
    public void onDestroy() {

    }

    public boolean isAgreePrivacy() {
        return AppStorage.getBoolean(mManager.getContext(), "sp_key_agree_privacy");
    }

    public void saveAgreePrivacy() {
        AppStorage.putBoolean(mManager.getContext(), "sp_key_agree_privacy", true);
    }

    public boolean isFirstShowGuideDialog() {
        // Inverted flag: it reads true until updateGuideShowState stores true.
        return !AppStorage.getBoolean(mManager.getContext(), "sp_key_first_guide_dialog", false);
    }

    public boolean isLogin() {
        return AppStorage.getBoolean(mManager.getContext(), "sp_key_is_login");
    }

    public void saveLogin(boolean login) {
        AppStorage.putBoolean(mManager.getContext(), "sp_key_is_login", login);
    }

    public void saveUserId(String userId) {
        AppStorage.putString(mManager.getContext(), "sp_key_user_id", userId);
    }

    public void saveUserPhone(String phone) {
        AppStorage.putString(mManager.getContext(), "sp_key_user_phone", phone);
    }

    public void saveUserName(String name) {
        AppStorage.putString(mManager.getContext(), "sp_key_user_name", name);
    }

    public void saveVip(boolean vip) {
        AppStorage.putBoolean(mManager.getContext(), "sp_key_user_is_vip", vip);
    }

    public void saveVipTime(Long time) {
        AppStorage.putLong(mManager.getContext(), "sp_key_user_vip_time", time);
    }

    public void updateGuideShowState() {
        AppStorage.putBoolean(mManager.getContext(), "sp_key_first_guide_dialog", true);
    }

    public String getKey() {
        // Returns the first 8 characters of APP_ID; substring throws if APP_ID is shorter than 8.
        return AppConstants.APP_ID.substring(0, 8);
    }
    

    public String getUserId() {
        return AppStorage.getString(mManager.getContext(), "sp_key_user_id");
    }

    public String getUserPhone() {
        return AppStorage.getString(mManager.getContext(), "sp_key_user_phone");
    }

    public String getUserName() {
        return AppStorage.getString(mManager.getContext(), "sp_key_user_name");
    }

    public boolean isVip() {
        return AppStorage.getBoolean(mManager.getContext(), "sp_key_user_is_vip");
    }

    public long getVipTime() {
        return AppStorage.getLong(mManager.getContext(), "sp_key_user_vip_time");
    }

    public void cleanCache() {
        AppStorage.clearCache(DefaultApplication.getAppContext());
        AppStorage.deleteFile(new File("data/data/" + DeviceInfo.getBundleId()));
    }

    /**
     * 执行退出操作
     */
    public void quit() {
        // Resets the profile to empty strings and zero rather than removing the keys, and leaves
        // the token and launch counts as they are.
        saveUserId("");
        saveUserPhone("");
        saveUserName("");
        saveLogin(false);
        saveVip(false);
        saveVipTime(0L);
    }

    /**
     * 执行登出操作
     */
    public void logout() {
        saveUserId("");
        saveUserPhone("");
        saveUserName("");
        saveLogin(false);
        saveVip(false);
        saveVipTime(0L);
        // Beyond what quit does, this clears the stored token and resets the LaunchStats counts.
        TokenStore.saveToken(null);
        LaunchStats.getInstance().resetCounts();
    }

    /**
     * 获取错误提示文案
     */
    public String getErrorMessage() {
        return mManager.getContext().getString(R.string.bw);
    }

    public String getErrorFeedback() {
        return mManager.getContext().getString(R.string.hb);
    }

    public String getCodeSuccessMsg() {
        return mManager.getContext().getString(R.string.c4);
    }

    public void saveOAID() {

        // Writes only inside the InitSdk callback and only when the supplier reports support;
        // otherwise sp_key_oaid keeps its previous value.
        MdidSdkHelper.InitSdk(mManager.getContext(), true, (boolean isSupport, IdSupplier idSupplier) -> {
            if(idSupplier.isSupported()) {
                AppStorage.putString(mManager.getContext(), "sp_key_oaid", idSupplier.getOAID());
            }
        });
    }
}
