/*
 * Persists the auth token as a single object under one preferences key through SpUtils;
 * ApiCallback stores refreshed tokens here, and UserApi reads and clears it.
 */
package com.zalvabex.fastlaunch.app.net;

import com.app.lib.util.SpUtils;
import com.zalvabex.fastlaunch.app.DefaultApplication;
import com.zalvabex.fastlaunch.app.net.bean.TokenBean;

/**
 * 令牌存储工具
 * 负责在 SharedPreferences 中存储和获取认证令牌
 */
public class TokenStore {

    /**
     * 从持久化存储中获取令牌
     * <p>
     * 如果本地没有存储的令牌，会返回一个新的 TokenBean
     * </p>
     *
     * @return 令牌对象，永远不会为 null
     */
    public static TokenBean getToken() {
        TokenBean token = (TokenBean) SpUtils.getObject(DefaultApplication.getAppContext(), "TOKEN_DATA");
        if (token == null) {
            token = new TokenBean();
            // The fallback token is not saved, so each call made without stored data builds a
            // fresh object with am set to 2.
            token.setAm(2);
        }
        return token;
    }

    /**
     * 将令牌保存到持久化存储
     *
     * @param token 要保存的令牌对象
     */
    public static void saveToken(TokenBean token) {
        // UserApi.clearUserData passes null here when it logs the user out.
        SpUtils.put(DefaultApplication.getAppContext(), "TOKEN_DATA", token);
    }
}
