/*
 * Drives SMS-code login: sendSmsCode posts the phone number, and smsLogin posts phone, code and
 * type, then on success stores the login flag and chains into checkLoginState. Request bodies are
 * built as JSONObjects and sent through ApiClient.postEncrypted, and results reach the caller as
 * Message.what codes 0 to 3 and as toasts. One Message object travels through the whole chain, so
 * each step overwrites what.
 */
package com.zalvabex.fastlaunch.mvp.presenter;

import com.app.lib.di.component.AppComponent;
import com.app.lib.mvp.BasePresenter;
import com.app.lib.mvp.Message;
import com.zalvabex.fastlaunch.app.util.ToastUtils2;
import com.zalvabex.fastlaunch.app.net.ApiCallback;
import com.zalvabex.fastlaunch.app.net.ApiClient;
import com.zalvabex.fastlaunch.app.net.UserApi;
import com.zalvabex.fastlaunch.app.net.bean.BaseBean;
import com.zalvabex.fastlaunch.mvp.model.GlobalRepository;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class NormalLoginPresenter extends BasePresenter<GlobalRepository>{
    private RxErrorHandler errorHandler;

    public NormalLoginPresenter(AppComponent appComponent) {
        super(appComponent.repositoryManager().obtainRepository(GlobalRepository.class));
        errorHandler = appComponent.rxErrorHandler();
    }

    /**
     * 调接口加载用户信息
     */
    public void checkLoginState(Message message) {
        // Reports 0 when the user-info fetch fails and 2 when it succeeds, dispatching through
        // handleMessageToTarget rather than the Unrecycle variant used by the other presenters
        // here.
        UserApi.fetchUserInfo(new UserApi.UserCallback() {
            @Override
            public void onError(int code, String msg) {
                message.what = 0;
                message.handleMessageToTarget();
            }

            @Override
            public void onSuccess(int code, String msg) {
                message.what = 2;
                message.handleMessageToTarget();
            }
        });

    }


    public void sendSmsCode(String phone, Message message){
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("phone", phone);
            ApiClient.postEncrypted("https://api.app.example/sms/sendcode", jsonObject.toString(), new ApiCallback(new ApiCallback.ResultListener() {

                @Override
                public void onFailure(int code, String msg) {
                    // On failure only a toast is shown and no message is sent, so the caller gets
                    // no callback.
                    ToastUtils2.showShort(msg);
                }

                @Override
                public void onSuccess(BaseBean data) {
                    ToastUtils2.showShort(data.getMessage());
                    message.what = 1;
                    message.handleMessageToTarget();
                }

            }));
        } catch(JSONException e){
            // A JSON building error is only printed; no request goes out and the caller receives
            // no message.
            e.printStackTrace();
        }
    }

    public void smsLogin(String phone, String inputCode, Message message){
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("phone", phone);
            jsonObject.put("inputCode", inputCode);
            jsonObject.put("type", "1");
            ApiClient.postEncrypted("https://api.app.example/user/smslogin", jsonObject.toString(), new ApiCallback(new ApiCallback.ResultListener() {

                @Override
                public void onFailure(int code, String msg) {
                    // Failure code 2 is the only failure that notifies the caller, with what 3,
                    // plus a long toast saying the account was deactivated and must be restored
                    // before logging in.
                    if (code == 2) {
                        message.what = 3;
                        message.handleMessageToTarget();
                        ToastUtils2.showLong("你已注销该账号，请取消注销账号后再登陆");
                    } else {
                        ToastUtils2.showShort(msg);
                    }
                }

                @Override
                public void onSuccess(BaseBean data) {
                    ToastUtils2.showShort("登录成功");
                    // The login flag is stored before the user-info fetch, so it stays true even
                    // if that fetch then reports 0.
                    model.saveLogin(true);
                    checkLoginState(message);
                }

            }));
        } catch(JSONException e){
            // As in sendSmsCode, a JSON error only prints, and neither a request nor a message
            // follows.
            e.printStackTrace();
        }
    }
}
