/*
 * After a payment, reports and logs the event under one event code, then refreshes user info and
 * reports the result on the Message; the repository's VIP flag is also exposed for re-checking.
 */
package com.zalvabex.fastlaunch.mvp.presenter;

import android.util.Log;

import com.app.lib.di.component.AppComponent;
import com.app.lib.mvp.BasePresenter;
import com.app.lib.mvp.Message;
import com.zalvabex.fastlaunch.app.net.ApiClient;
import com.zalvabex.fastlaunch.app.net.UserApi;
import com.zalvabex.fastlaunch.mvp.model.GlobalRepository;

public class PaymentPresenter extends BasePresenter<GlobalRepository>{

    public PaymentPresenter(AppComponent appComponent) {
        super(appComponent.repositoryManager().obtainRepository(GlobalRepository.class));
    }

    public void queryPaymentStatus(Message message){
        // Neither report's result is awaited, and the user-info fetch starts right after both are
        // issued.
        ApiClient.reportAdvertInstall("1001004", "用户支付成功回调", model.getKey(), null);
        ApiClient.sendEventLog("1001004", "用户支付成功回调");

        UserApi.fetchUserInfo(new UserApi.UserCallback() {
            @Override
            public void onError(int code, String msg) {
                Log.e("PayActivity", "onError: " );
                // Code -2 replaces the server text with a fixed prompt to log in again, while any
                // other code passes msg through; what is -1 either way.
                message.str = code == -2 ? "获取用户信息失败，请重新登录" : msg;
                message.what = -1;
                message.handleMessageToTargetUnrecycle();
            }
            @Override
            public void onSuccess(int code, String msg) {
                Log.e("PayActivity", "onSuccess: " );
                message.what = 2;
                message.handleMessageToTargetUnrecycle();
            }
        });
    }

    public boolean isVip(){
        return model.isVip();
    }
}
