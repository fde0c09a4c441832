/*
 * Backs the VIP page: it loads recharge plans, runs one-click login, refreshes user info after
 * payment or login, and formats stored user fields for display. Requests go through ApiClient and
 * UserApi callbacks and report by setting fields on the caller's Message before dispatching it.
 * The codes are 4 with a RechargeBean in obj for plans, 3 after a payment refresh, 5 after a login
 * sync, and 6 for one-click failure code 2. Other login or sync failures give 0, and plan or
 * payment errors give -1 with any text in str. Display getters read the repository on each call,
 * so they show the latest saved state.
 */
package com.zalvabex.fastlaunch.mvp.presenter;

import com.alibaba.fastjson.JSON;
import com.app.lib.di.component.AppComponent;
import com.app.lib.mvp.BasePresenter;
import com.app.lib.mvp.Message;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.LogUtils;
import com.zalvabex.fastlaunch.app.net.ApiCallback;
import com.zalvabex.fastlaunch.app.net.ApiClient;
import com.zalvabex.fastlaunch.app.net.EmptyUtils;
import com.zalvabex.fastlaunch.app.net.UserApi;
import com.zalvabex.fastlaunch.app.net.bean.BaseBean;
import com.zalvabex.fastlaunch.app.net.bean.RechargeBean;
import com.zalvabex.fastlaunch.app.util.ToastUtils2;
import com.zalvabex.fastlaunch.mvp.model.GlobalRepository;

import java.text.SimpleDateFormat;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * VIP 页面业务逻辑，负责套餐拉取与状态同步。
 */
public class VipPresenter extends BasePresenter<GlobalRepository> {
    private RxErrorHandler errorHandler;

    public VipPresenter(AppComponent component) {
        super(component.repositoryManager().createRepository(GlobalRepository.class));
        errorHandler = component.rxErrorHandler();
    }

    /**
     * 支付成功后拉取并同步用户状态。
     */
    public void onPaySuccess(final Message message) {
        // The payment event is reported before the refresh starts, whatever the refresh's outcome.
        ApiClient.reportAdvertInstall("1001004", "用户支付成功回调", mRepository.getKey(), null);
        ApiClient.sendEventLog("1001004", "用户支付成功回调");
        UserApi.fetchUserInfo(new UserApi.UserCallback() {
            @Override
            public void onError(int code, String msg) {
                // Only code -1 sets the text; for any other code str keeps whatever value it
                // already had.
                if (code == -1) {
                    message.str = "获取用户信息失败，请重新登陆";
                }
                message.what = -1;
                message.handleMessageToTarget();
            }

            @Override
            public void onSuccess(int code, String msg) {
                message.what = 3; // 用户信息获取成功
                message.handleMessageToTarget();
            }
        });
    }

    /**
     * 使用一键登录信息完成登录并校验状态。
     */
    public void oneClickLogin(String data, final Message message) {
        try {
            // Malformed data throws JSONException, which is only printed; no request goes out and
            // no result is dispatched.
            JSONObject jsonObject = new JSONObject(data);
            jsonObject.put("type", "1");
            String body = jsonObject.toString();
            LogUtils.i(body);
            // Same request as the launch screen's one-click login, but code 2 maps to what 6 and
            // success continues with syncUserInfo.
            ApiClient.postAuthorized("https://api.service.example/user/oneclicklogin", body, new ApiCallback(new ApiCallback.ResultListener() {
                @Override
                public void onFailure(int code, String msg) {
                    if (code == 2) {
                        message.what = 6;
                    } else {
                        message.what = 0;
                    }
                    message.handleMessageToTargetUnrecycle();
                }

                @Override
                public void onSuccess(BaseBean bean) {
                    ToastUtils2.showShort("登录成功");
                    // 登录成功后刷新本地登录态并继续同步信息。
                    mRepository.saveLogin(true);
                    syncUserInfo(message);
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
     * 加载可购买的充值方案。
     */
    public void loadRechargePlans(final Message message) {
        ApiClient.postAuthorized("https://api.service.example/config/getpayment", "", new ApiCallback(new ApiCallback.ResultListener() {
            @Override
            public void onFailure(int code, String msg) {
                String errorMsg = msg;
                // Code -2 replaces the server text with a fixed re-login prompt; any other code
                // passes msg through unchanged.
                if (code == -2) {
                    errorMsg = "获取用户信息失败，请重新登录";
                }
                message.str = errorMsg;
                message.what = -1;
                message.handleMessageToTarget();
            }

            @Override
            public void onSuccess(BaseBean bean) {
                // Empty data is reported like a failure, with what -1 and the server's message.
                if (EmptyUtils.isNotEmpty(bean.getData())) {
                    // fastjson maps the data string onto RechargeBean, and the parsed object
                    // reaches the view in obj.
                    RechargeBean result = JSON.parseObject(bean.getData(), RechargeBean.class);
                    message.what = 4; // 充值配置拉取成功
                    message.obj = result;
                    message.handleMessageToTarget();
                } else {
                    message.str = bean.getMessage();
                    message.what = -1;
                    message.handleMessageToTarget();
                }
            }
        }));
    }

    /**
     * 同步用户信息并刷新页面状态。
     */
    public void syncUserInfo(final Message message) {
        // After a successful re-login this method calls itself with the same message, so repeated
        // -1 errors keep cycling between login and fetch.
        UserApi.fetchUserInfo(new UserApi.UserCallback() {
            @Override
            public void onError(int code, String msg) {
                // Code -1 logs in again and retries. Other errors, and a failed re-login, report
                // what 0.
                if (code == -1) {
                    // 会话失效时重新登录后继续同步。
                    UserApi.login(new UserApi.UserCallback() {
                        @Override
                        public void onError(int code, String msg) {
                            message.what = 0;
                            message.handleMessageToTargetUnrecycle();
                        }

                        @Override
                        public void onSuccess(int code, String msg) {
                            // 重新登录成功后再次同步用户信息。
                            syncUserInfo(message);
                        }
                    });
                } else {
                    message.what = 0;
                    message.handleMessageToTargetUnrecycle();
                }
            }

            @Override
            public void onSuccess(int code, String msg) {
                message.what = 5; // 用户信息同步成功
                message.handleMessageToTargetUnrecycle();
            }
        });
    }

    /**
     * 返回展示用的用户 ID 文本。
     */
    public String getUserIdText() {
        // Prefixes the stored ID with a label and concatenates the repository value as it is.
        return "ID：" + mRepository.getUserId();
    }

    /**
     * 返回展示用的用户昵称文本。
     */
    public String getUserNameText() {
        return "昵称：" + mRepository.getUserName();
    }

    /**
     * 返回用户手机号。
     */
    public String getUserPhone() {
        return mRepository.getUserPhone();
    }

    /**
     * 返回当前是否已登录。
     */
    public boolean isLogin() {
        return mRepository.isLogin();
    }

    /**
     * 返回当前是否为会员。
     */
    public boolean isVip() {
        return mRepository.isVip();
    }

    /**
     * 返回会员到期时间的展示文本。
     */
    public String getVipTimeText() {
        // The formatter uses the device's default time zone, so the same stored millis can show a
        // different day in different zones.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return TimeUtils.millis2String(mRepository.getVipTime(), sdf);
    }
}
