/*
 * Handles account cancellation: sending an SMS code, the resend countdown, the cancellation
 * request with or without a code, and a user-info refresh afterwards. Each request shows loading
 * on the message's target and hides it when its callback arrives. On failure it shows the server
 * text, or the repository's fallback when that text is empty. Results return on the caller's
 * Message: what 3 after a code is sent, what 4 for each countdown tick and for the final reset,
 * and the caller's type after cancellation. The countdown subscription is passed to addDispose,
 * and its errors go to the stored RxErrorHandler.
 */
package com.zalvabex.fastlaunch.mvp.presenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.app.lib.di.component.AppComponent;
import com.app.lib.mvp.BasePresenter;
import com.app.lib.mvp.Message;
import com.zalvabex.fastlaunch.app.net.ApiCallback;
import com.zalvabex.fastlaunch.app.net.ApiClient;
import com.zalvabex.fastlaunch.app.net.UserApi;
import com.zalvabex.fastlaunch.app.net.bean.BaseBean;
import com.zalvabex.fastlaunch.mvp.model.GlobalRepository;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

/**
 * 注销/退出登录的业务处理器。
 */
public class UserLogoutPresenter extends BasePresenter<GlobalRepository> {
    /**
     * Used by startCountdown, whose ErrorHandleSubscriber reports stream errors through it; null
     * after onDestroy.
     */
    private RxErrorHandler errorHandler;

    public UserLogoutPresenter(AppComponent appComponent) {
        super(appComponent.repositoryManager().createRepository(GlobalRepository.class));
        errorHandler = appComponent.rxErrorHandler();
    }

    /**
     * 发送短信验证码用于注销。
     */
    private void sendSmsCode(final Message message, String phone) {
        // 显示加载状态并请求发送验证码。
        message.getTarget().showLoading();
        Map<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        // The SMS type is fixed at 1 for this flow.
        params.put("type", 1);
        ApiClient.postAuthorized("https://api.service.example/sms/sendcode", JSON.toJSONString(params), new ApiCallback(new ApiCallback.ResultListener() {
            @Override
            public void onFailure(int code, String msg) {
                message.getTarget().hideLoading(); // 请求结束，停止加载
                message.getTarget().showMessage(TextUtils.isEmpty(msg) ? mRepository.getErrorMessage() : msg); // 请求失败，展示错误信息
            }

            @Override
            public void onSuccess(BaseBean bean) {
                message.getTarget().hideLoading(); // 请求结束，停止加载
                // An empty server message falls back to the repository's success text; what 3 is
                // dispatched only on this success path.
                message.getTarget().showMessage(TextUtils.isEmpty(bean.getMessage()) ? mRepository.getCodeSuccessMsg() : bean.getMessage()); // 请求成功，展示发送结果
                message.what = 3;
                message.handleMessageToTarget();
            }
        }));
    }

    /**
     * 重置倒计时状态文本。
     */
    private static void resetMessage(Message message) {
        // Uses the same what 4 as a tick but an empty str, so the view tells the end apart from a
        // tick by the text.
        message.what = 4; // 结束倒计时
        message.str = "";
        message.handleMessageToTarget();
    }

    /**
     * 刷新用户信息并更新登录态。
     */
    public void verifyLogin(final Message message) {
        // Called after a successful quick cancellation with what already set to the type. Nothing
        // here changes what, so the view receives the cancellation type.
        UserApi.fetchUserInfo(new UserApi.UserCallback() {
            @Override
            public void onError(int code, String msg) {
                // 停止加载并提示错误。
                message.getTarget().hideLoading(); // 请求结束，停止加载
                message.getTarget().showMessage(TextUtils.isEmpty(msg) ? mRepository.getErrorMessage() : msg);
            }

            @Override
            public void onSuccess(int code, String msg) {
                // 刷新本地登录态。
                mRepository.saveLogin(true);
                // 通知界面处理结果。
                message.handleMessageToTargetUnrecycle();
                // On success loading is hidden after the message is dispatched; on error no
                // message is dispatched, only the text is shown.
                message.getTarget().hideLoading(); // 请求成功，停止加载
            }
        });
    }

    /**
     * 无需验证码的快速注销。
     */
    public void destroyAccount(final Message message, final int type) {
        message.getTarget().showLoading(); // 显示加载状态
        Map<String, Object> params = new HashMap<>();
        // Only the type is sent, with no phone or code.
        params.put("type", type);
        ApiClient.postAuthorized("https://api.service.example/user/destoryaccount", JSON.toJSONString(params), new ApiCallback(new ApiCallback.ResultListener() {
            @Override
            public void onFailure(int code, String msg) {
                message.getTarget().hideLoading(); // 请求结束，停止加载
                message.getTarget().showMessage(TextUtils.isEmpty(msg) ? mRepository.getErrorMessage() : msg); // 请求失败，展示错误信息
            }

            @Override
            public void onSuccess(BaseBean bean) {
                message.what = type; // 注销请求成功，刷新用户信息
                // Loading stays visible until verifyLogin finishes, and it hides loading on both
                // of its paths.
                verifyLogin(message);
            }
        }));
    }

    /**
     * 带验证码的注销流程。
     */
    public void destroyAccountWithCode(final Message message, final int type, String code) {
        // The phone is read from the repository rather than passed in, the same stored number that
        // requestSmsCode sends the code to.
        String phone = mRepository.getUserPhone();
        message.getTarget().showLoading(); // 显示加载状态
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        params.put("phone", phone);
        params.put("inputCode", code);
        ApiClient.postAuthorized("https://api.service.example/user/destoryaccount", JSON.toJSONString(params), new ApiCallback(new ApiCallback.ResultListener() {
            @Override
            public void onFailure(int code, String msg) {
                message.getTarget().hideLoading(); // 请求结束，停止加载
                message.getTarget().showMessage(TextUtils.isEmpty(msg) ? mRepository.getErrorMessage() : msg); // 请求失败，展示错误信息
            }

            @Override
            public void onSuccess(BaseBean bean) {
                message.what = type; // 注销请求成功
                // The server's message is returned in str for the view to display.
                message.str = bean.getMessage();
                message.handleMessageToTargetUnrecycle();
                message.getTarget().hideLoading(); // 请求成功，停止加载
            }
        }));
    }

    /**
     * 请求验证码。
     */
    public void requestSmsCode(Message message) {
        String phone = mRepository.getUserPhone();
        // With no stored phone nothing happens: no loading, no request and no message.
        if (!TextUtils.isEmpty(phone)) {
            sendSmsCode(message, phone);
        }
    }

    /**
     * 按类型执行注销。
     */
    public void destroyAccountByType(Message message, int type) {
        // Sends the code-based request with an empty inputCode; the stored phone is still
        // included.
        destroyAccountWithCode(message, type, "");
    }

    /**
     * 启动注销验证码倒计时。
     */
    public void startCountdown(final Message message) {
        // intervalRange(0, 60, 0, 1, SECONDS) emits 0 through 59, the first at once and then one
        // per second. Because str is 60 minus the value, 0 shows "60" and 59 shows "1". After the
        // last tick, an error or disposal, doFinally posts the reset.
        Observable.intervalRange(0, 60, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::addDispose) // 在事件产生之前回调
                .subscribeOn(AndroidSchedulers.mainThread()) // 指定 doOnSubscribe() 回调所在的线程
                .observeOn(AndroidSchedulers.mainThread()) // 指定下游的线程
                .doFinally(() -> {
                    // 在事件序列完成之后回调
                    resetMessage(message);
                })
                .subscribe(new ErrorHandleSubscriber<Long>(this.errorHandler) {
                    @Override
                    public void onNext(Long aLong) {
                        message.what = 4; // 更新倒计时
                        message.str = String.valueOf(60 - aLong);
                        message.handleMessageToTargetUnrecycle();
                    }
                });
    }

    /**
     * 清理本地缓存数据。
     */
    public void clearCache() {
        mRepository.cleanCache();
    }

    public void clearLoginInfo() {
        // Only local state is affected; no request is sent to the server.
        mRepository.logout();
    }
}
