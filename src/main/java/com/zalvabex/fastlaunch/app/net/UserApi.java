/*
 * Wraps the user endpoints. Each method posts an empty authorized body through ApiClient and turns
 * ApiCallback's decrypted BaseBean into a UserCallback result with its own codes. Along the way it
 * stores profile and membership state in preferences and mirrors membership into LaunchStats.
 * login saves the returned token and then chains receiveFreeTimes before reporting success.
 * fetchUserInfo sends nothing unless a stored access token exists.
 */
package com.zalvabex.fastlaunch.app.net;

import com.alibaba.fastjson.JSON;
import com.app.lib.util.SpUtils;
import com.zalvabex.fastlaunch.app.DefaultApplication;
import com.zalvabex.fastlaunch.app.net.bean.BaseBean;
import com.zalvabex.fastlaunch.app.net.bean.TokenBean;
import com.zalvabex.fastlaunch.app.net.bean.UserBean;
import com.zalvabex.fastlaunch.app.skip.LaunchStats;

/**
 * 用户相关API封装
 * 提供用户登录、信息获取、监控等功能的接口调用
 */
public class UserApi {

    /***
     * 清除用户数据和令牌
     */
    public static void clearUserData() {
        // 清空用户基本信息
        SpUtils.put(DefaultApplication.getInstance(), "sp_key_user_id", "");
        // Resets every profile key to an empty or false value, so later reads behave as for a
        // logged-out user.
        SpUtils.put(DefaultApplication.getInstance(), "sp_key_user_phone", "");
        SpUtils.put(DefaultApplication.getInstance(), "sp_key_user_name", "");
        SpUtils.put(DefaultApplication.getInstance(), "sp_key_is_login", false);
        SpUtils.put(DefaultApplication.getInstance(), "sp_key_user_is_vip", false);
        SpUtils.put(DefaultApplication.getInstance(), "sp_key_user_vip_time", 0L);
        // The token is cleared together with the profile, and LaunchStats counts are reset so
        // local usage state does not carry over.
        TokenStore.saveToken(null);
        LaunchStats.getInstance().resetCounts();
    }

    /**
     * 用户登录
     */
    public static void login(UserCallback callback) {
        ApiClient.postAuthorized("https://api.service.example/user/login", "",
                new ApiCallback(new ApiCallback.ResultListener() {
                    @Override
                    public void onSuccess(BaseBean baseBean) {
                        // The login response data is parsed as a TokenBean and saved before
                        // receiveFreeTimes is posted.
                        TokenBean token = JSON.parseObject(baseBean.getData(), TokenBean.class);
                        TokenStore.saveToken(token);
                        receiveFreeTimes(new UserCallback() {
                            @Override
                            public void onSuccess(int code, String msg) {
                                // receiveFreeTimes routes both of its outcomes to onSuccess, so
                                // login reports success with code 0 whether or not free times were
                                // granted, and this onError is not reached.
                                callback.onSuccess(0, "");
                            }

                            @Override
                            public void onError(int errorCode, String errorMessage) {

                            }
                        });
                    }

                    @Override
                    public void onFailure(int code, String serverMessage) {
                        String message = serverMessage;
                        // -2 is ApiCallback's code for a failed request while a network is
                        // available; it is shown to the user as a prompt to log in again.
                        if (code == -2) {
                            message = "获取用户信息失败，请重新登录";
                        }
                        callback.onError(code, message);
                    }
                }));
    }

    public static void fetchUserInfo(UserCallback callback) {
        // With no access token no request is sent, and the caller gets -1 immediately.
        if (TokenStore.getToken().getAccessToken() == null) {
            callback.onError(-1, "获取用户信息失败，请重新登录");
            return;
        }
        ApiClient.postAuthorized("https://api.service.example/User/userinfo", "",
                new ApiCallback(new ApiCallback.ResultListener() {
                    @Override
                    public void onSuccess(BaseBean baseBean) {
                        // A successful response with empty data is reported as -10 with the server
                        // message.
                        if (EmptyUtils.isNotEmpty(baseBean.getData())) {
                            UserBean user = JSON.parseObject(baseBean.getData(), UserBean.class);
                            SpUtils.put(DefaultApplication.getInstance(), "sp_key_free", user.getSkipCount());
                            SpUtils.put(DefaultApplication.getInstance(), "sp_key_user_id", user.getId());
                            SpUtils.put(DefaultApplication.getInstance(), "sp_key_user_phone", user.getPhone());
                            SpUtils.put(DefaultApplication.getInstance(), "sp_key_user_name", user.getName());
                            SpUtils.put(DefaultApplication.getInstance(), "sp_key_user_is_vip", user.getIsVip() == 1);
                            // The login flag and expiry are stored only for a VIP with a positive
                            // expiry, which returns code 1. Example: isVip 1 with expireTime 0
                            // clears the VIP time and returns 0.
                            if (user.getExpireTime() > 0 && user.getIsVip() == 1) {
                                SpUtils.put(DefaultApplication.getInstance(), "sp_key_is_login", true);
                                SpUtils.put(DefaultApplication.getInstance(), "sp_key_user_vip_time", user.getExpireTime());
                                callback.onSuccess(1, baseBean.getMessage());
                            } else {
                                SpUtils.put(DefaultApplication.getInstance(), "sp_key_user_vip_time", 0L);
                                callback.onSuccess(0, baseBean.getMessage());
                            }
                            // This runs after the callback, so the caller's onSuccess already sees
                            // the updated preferences but not yet the updated LaunchStats.
                            LaunchStats.getInstance().updateMembership(user.getIsVip() == 1, user.getSkipCount());
                        } else {
                            callback.onError(-10, baseBean.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(int code, String serverMessage) {
                        String message = serverMessage;
                        if (code == -1) {
                            message = "获取用户信息失败，请重新登录";
                        }
                        callback.onError(code, message);
                    }
                }));
    }

    /**
     * 用户状态监控接口
     */
    public static void monitorUser(UserCallback callback) {
        ApiClient.postAuthorized("https://api.service.example/User/usermonitor", "",
                new ApiCallback(new ApiCallback.ResultListener() {
                    @Override
                    public void onSuccess(BaseBean baseBean) {
                        // Unlike fetchUserInfo, the expiry, skip count and VIP flag are read from
                        // the response bean itself, and the expiry is stored unconditionally.
                        long expiredTime = baseBean.getExpt();
                        SpUtils.put(DefaultApplication.getInstance(), "sp_key_free", baseBean.getSkipCount());
                        SpUtils.put(DefaultApplication.getInstance(), "sp_key_user_is_vip", baseBean.getIsVip() == 1);
                        SpUtils.put(DefaultApplication.getInstance(), "sp_key_user_vip_time", expiredTime);
                        LaunchStats.getInstance().updateMembership(baseBean.getIsVip() == 1, baseBean.getSkipCount());
                        // 1001 is the normal result; 1005 marks a non-VIP user with no skips left.
                        // Example: isVip 0 and skipCount 0 give 1005, while skipCount 3 gives
                        // 1001.
                        int code = 1001;
                        if (baseBean.getIsVip() != 1 && baseBean.getSkipCount() <= 0) {
                            code = 1005;
                        }
                        callback.onSuccess(code, baseBean.getMessage());
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        // Code -1 clears all local user data and reports 8 with a message telling
                        // the user to log in again.
                        if (code == -1) {
                            clearUserData();
                            callback.onError(8, "用户信息已失效，需重新登录");
                        } else {
                            callback.onError(code, message);
                        }
                    }
                }));
    }

    /**
     * 领取免费次数
     */
    public static void receiveFreeTimes(UserCallback callback) {
        ApiClient.postAuthorized("https://api.service.example/user/receivefreetimes", "",
                new ApiCallback(new ApiCallback.ResultListener() {
                    @Override
                    public void onSuccess(BaseBean baseBean) {
                        callback.onSuccess(0, baseBean.getMessage());
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        // Failures are forwarded through onSuccess with ApiCallback's code and
                        // message, so callers of this method never receive onError.
                        callback.onSuccess(code, message);
                    }
                }));
    }

    /**
     * 消耗跳过次数
     */
    public static void consumeTimes(UserCallback callback) {
        ApiClient.postAuthorized("https://api.service.example/user/consumetimes", "",
                new ApiCallback(new ApiCallback.ResultListener() {
                    @Override
                    public void onSuccess(BaseBean baseBean) {
                        // Success is always reported as code 0, whatever inner code the server
                        // sent.
                        callback.onSuccess(0, baseBean.getMessage());
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        // Handled as in monitorUser: -1 logs the user out locally and reports 8;
                        // every other code is passed through unchanged.
                        if (code == -1) {
                            clearUserData();
                            callback.onError(8, "用户信息已失效，需重新登录");
                        } else {
                            callback.onError(code, message);
                        }
                    }
                }));
    }

    /**
     * 用户操作结果回调接口
     */
    public interface UserCallback {

        /**
         * The meaning of code depends on the method that calls back, such as 1 for VIP in
         * fetchUserInfo or 1005 for no skips left in monitorUser.
         */
        void onSuccess(int code, String msg);

        void onError(int errorCode, String errorMessage);
    }
}
