/*
 * Drives the launch screen: it loads remote configuration, runs one-click login and then the
 * user-info check, reports install and daily-open events, and reads or stores launch flags through
 * the GlobalRepository. Network results arrive in callbacks and reach the view by setting what on
 * the caller's Message and dispatching it. The codes are 1 for config loaded, 3 for user info
 * ready, 4 for a one-click login failure with code 2, and 0 for every other failure. One Message
 * object travels through chained steps, so a login, a re-login and the retry all finish by
 * dispatching that same message.
 */
package com.zalvabex.fastlaunch.mvp.presenter;

import com.alibaba.fastjson.JSON;
import com.app.lib.di.component.AppComponent;
import com.app.lib.mvp.BasePresenter;
import com.app.lib.mvp.Message;
import com.blankj.utilcode.util.LogUtils;
import com.zalvabex.fastlaunch.app.net.ApiCallback;
import com.zalvabex.fastlaunch.app.net.ApiClient;
import com.zalvabex.fastlaunch.app.net.EmptyUtils;
import com.zalvabex.fastlaunch.app.net.UserApi;
import com.zalvabex.fastlaunch.app.net.bean.BaseBean;
import com.zalvabex.fastlaunch.app.net.bean.ConfigBean;
import com.zalvabex.fastlaunch.app.util.ConfigUtils;
import com.zalvabex.fastlaunch.app.util.ToastUtils2;
import com.zalvabex.fastlaunch.mvp.model.GlobalRepository;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 启动页业务逻辑，负责配置加载、登录态校验与埋点上报。
 */
public class SplashPresenter extends BasePresenter<GlobalRepository> {
    /**
     * Taken from the app component in the constructor and set to null in onDestroy.
     */
    private RxErrorHandler errorHandler;

    public SplashPresenter(AppComponent appComponent) {
        super(appComponent.repositoryManager().createRepository(GlobalRepository.class));
        errorHandler = appComponent.rxErrorHandler();
    }

    /**
     * 拉取云端配置信息。
     */
    public void fetchConfig(final Message message) {
        // Posts an empty body; every callback path ends by setting what and dispatching the
        // message.
        ApiClient.postAuthorized("https://api.service.example/config/configinfo", "", new ApiCallback(new ApiCallback.ResultListener() {
            @Override
            public void onFailure(int code, String msg) {
                // 配置接口失败时标记启动异常。
                message.what = 0;
                message.handleMessageToTargetUnrecycle();
            }

            @Override
            public void onSuccess(BaseBean bean) {
                // Catching Throwable turns a parse or save error into the failure result, what 0,
                // instead of letting it escape the callback.
                try {
                    // A success response without a payload is not saved and reports what 0, the
                    // same as a failed request.
                    if (EmptyUtils.isNotEmpty(bean.getData())) {
                        // 解析并保存配置。
                        ConfigBean configBean = JSON.parseObject(bean.getData(), ConfigBean.class);
                        ConfigUtils.saveConfig(configBean);
                        message.what = 1; // 成功获取配置
                    }else {
                        message.what = 0;
                    }
                    message.handleMessageToTargetUnrecycle();
                } catch (Throwable e) {
                    message.what = 0;
                    message.handleMessageToTargetUnrecycle();
                }
            }
        }));
    }

    /**
     * 一键登录，完成后继续获取用户信息。
     */
    public void oneClickLogin(String data, final Message message) {
        try {
            // The caller's JSON gains "type":"1", overwriting any existing type. Malformed input
            // throws JSONException, which is only printed, so no request is sent and no result is
            // dispatched.
            JSONObject jsonObject = new JSONObject(data);
            jsonObject.put("type", "1");
            String body = jsonObject.toString();
            LogUtils.i(body);
            ApiClient.postAuthorized("https://api.service.example/user/oneclicklogin", body, new ApiCallback(new ApiCallback.ResultListener() {
                @Override
                public void onFailure(int code, String msg) {
                    // Code 2 is the only failure given its own result, what 4, so the view can
                    // tell it apart from the general failure 0.
                    if (code == 2) {
                        message.what = 4;
                    } else {
                        message.what = 0;
                    }
                    message.handleMessageToTargetUnrecycle();
                }

                @Override
                public void onSuccess(BaseBean bean) {
                    ToastUtils2.showShort("登录成功");
                    // 更新本地登录态并继续获取用户信息。
                    mRepository.saveLogin(true);
                    // The final result of the login flow comes from checkUserInfo: what 3 on
                    // success, otherwise 0.
                    checkUserInfo(message);
                }
            }));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.errorHandler = null;
    }

    /**
     * 校验用户信息是否可用。
     */
    public void checkUserInfo(final Message message) {
        // After a -1 error and a successful re-login, this method calls itself with the same
        // message, so each further -1 repeats the login and the fetch.
        UserApi.fetchUserInfo(new UserApi.UserCallback() {
            @Override
            public void onError(int code, String msg) {
                // Only code -1 triggers a re-login followed by a retry; every other error, and a
                // failed re-login, reports what 0.
                if (code == -1) {
                    // 登录态失效，尝试重新登录再拉取用户信息。
                    UserApi.login(new UserApi.UserCallback() {
                        @Override
                        public void onError(int code, String msg) {
                            message.what = 0;
                            message.handleMessageToTargetUnrecycle();
                        }

                        @Override
                        public void onSuccess(int code, String msg) {
                            // 重新登录成功后继续校验用户信息。
                            checkUserInfo(message);
                        }
                    });
                } else {
                    message.what = 0;
                    message.handleMessageToTargetUnrecycle();
                }
            }

            @Override
            public void onSuccess(int code, String msg) {
                message.what = 3; // 用户信息获取成功
                message.handleMessageToTargetUnrecycle();
            }
        });
    }

    /**
     * 上报安装与启动埋点。
     */
    public void trackAppOpen() {
        // 首装额外上报激活，每次启动都上报日活。
        if (mRepository.isFirstInstall()) {
            // The key is read once and sent with the activation report.
            String key = mRepository.getKey();
            ApiClient.sendEventLog("1001001", "新用户激活");
            // The activation report's callback ignores both outcomes, so a failed report is
            // neither retried nor shown.
            ApiClient.reportAdvertInstall("1001001", "新用户激活", key, new ApiCallback(new ApiCallback.ResultListener() {
                @Override
                public void onFailure(int code, String msg) {

                }

                @Override
                public void onSuccess(BaseBean bean) {

                }
            }));
            // This runs without waiting for either report, so the install is marked handled
            // whether or not the reports succeed.
            mRepository.updateInstallInfoSave();
        }
        // The daily-open report goes out on every call, first install included, with no callback.
        ApiClient.reportAdvertInstall("1001002", "用户每日打开", mRepository.getKey(), null);
        ApiClient.sendEventLog("1001002", "用户每日打开");
    }

    /**
     * 读取隐私协议是否已同意。
     */
    public boolean isAgreePrivacy() {
        return mRepository.isAgreePrivacy();
    }

    /**
     * 记录已同意隐私协议。
     */
    public void saveAgreePrivacy() {
        mRepository.saveAgreePrivacy();
    }

    /**
     * 读取会员状态。
     */
    public boolean isVip() {
        return mRepository.isVip();
    }

    /**
     * 判断是否需要展示引导弹窗。
     */
    public boolean isFirstShowGuideDialog() {
        return mRepository.isFirstShowGuideDialog();
    }

    /**
     * 更新引导弹窗展示状态。
     */
    public void updateGuideShowState() {
        mRepository.updateGuideShowState();
    }
}
