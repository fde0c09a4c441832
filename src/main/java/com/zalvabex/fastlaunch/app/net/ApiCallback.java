/*
 * Turns each HTTP string response into exactly one onSuccess or onFailure call on a
 * ResultListener. onSuccess parses the body as an outer BaseBean. It decrypts that bean's data
 * field with DesUtils, parses the plaintext as a second BaseBean and routes on that inner bean's
 * code. onError picks -2 or -5 from NetworkUtils.isNetworkAvailable. Code 2 saves a refreshed
 * token through TokenStore before it reports failure, so the listener runs after the new token is
 * stored.
 */
package com.zalvabex.fastlaunch.app.net;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.zalvabex.fastlaunch.R;
import com.zalvabex.fastlaunch.app.net.bean.BaseBean;
import com.zalvabex.fastlaunch.app.net.bean.TokenBean;
import com.zalvabex.fastlaunch.app.skip.DesUtils;

/**
 * API响应统一处理类
 * 负责处理网络请求回调、解析JSON和处理不同状态码
 */
public class ApiCallback extends StringCallback {
    // 结果回调监听
    private ResultListener listener;

    /**
     * 构造函数
     *
     * @param listener 结果监听器
     */
    public ApiCallback(ResultListener listener) {
        // The listener may be null; both callbacks then return without doing anything.
        this.listener = listener;
    }

    /**
     * 处理请求失败
     */
    @Override
    public void onError(Response<String> result) {
        if (listener != null) {
            int code = 0;
            String message = "";

            // Both branches compute the code the same way; only a null response also gets the
            // localized message, otherwise the message stays empty.
            if (result != null) {
                // 网络可用为-2，否则为-5
                code = NetworkUtils.isNetworkAvailable() ? -2 : -5;
            } else {
                // 网络可用为-2，否则为-5
                code = NetworkUtils.isNetworkAvailable() ? -2 : -5;
                message = DisplayUtils.getStringRes(R.string.ec);
            }

            listener.onFailure(code, message);
        }
    }

    /**
     * 处理请求成功
     */
    @Override
    public void onSuccess(Response<String> result) {
        if (listener == null) {
            return;
        }
        // A null response is reported with -5, the same code onError uses when no network is
        // connected.
        if (result == null) {
            // 结果为空
            listener.onFailure(-5, DisplayUtils.getStringRes(R.string.ec));
            return;
        }

        // An empty or null body is reported as -10 with no message, the same as a parse failure
        // below.
        if (TextUtils.isEmpty(result.body())) {
            // 响应内容为空
            listener.onFailure(-10, "");
            return;
        }

        // Any exception thrown while parsing the outer JSON, decrypting, or parsing the inner JSON
        // ends in the catch as -10 with an empty message.
        try {
            // 解析JSON结果
            BaseBean bean = JSON.parseObject(result.body(), BaseBean.class);
            // 解密
            bean = JSON.parseObject(DesUtils.desDecrypt(bean.getData(), DesUtils.getDesKey()), BaseBean.class);

            if (EmptyUtils.isNotNull(bean)) {
                // Routing uses the code of the decrypted inner bean, not the outer envelope's.
                switch (bean.getCode()) {
                    case 200:
                        // 正常状态
                        listener.onSuccess(bean);
                        return;
                    // 401, 403 and 500 are all reported as 401 with the server message, so
                    // listeners need only one check to send the user back to login.
                    case 401:
                    case 403:
                    case 500:
                        // 其他错误，都显示为认证失败，登录
                        listener.onFailure(401, bean.getMessage());
                        return;
                    // For code 2 the inner data holds a token object. It is saved before the
                    // failure is reported, so anything the listener does in onFailure runs after
                    // the new token is stored.
                    case 2:
                        // 更新Token
                        TokenBean token = JSON.parseObject(bean.getData(), TokenBean.class);
                        TokenStore.saveToken(token);
                        listener.onFailure(bean.getCode(), bean.getMessage());
                        return;
                    case 1:
                        listener.onFailure(bean.getCode(), bean.getMessage());
                        return;
                    // Codes 4 and 5 drop the server message and report an empty string.
                    case 4:
                    case 5:
                        // 其他错误
                        listener.onFailure(bean.getCode(), "");
                        return;
                    // Any other code, for example 7, leaves the switch and is reported below with
                    // its own code and message.
                    default:
                        break;
                }
            }

            // 其他状态码
            listener.onFailure(bean.getCode(), bean.getMessage());
        } catch (Exception e) {
            // 未知问题
            listener.onFailure(-10, "");
        }
    }

    /**
     * 结果回调接口
     */
    public interface ResultListener {
        /**
         * 成功回调
         *
         * @param response 基础响应对象
         */
        void onSuccess(BaseBean response);

        /**
         * 失败回调
         *
         * @param error 错误码
         * @param msg   错误消息
         */
        void onFailure(int error, String msg);
    }
}
