/*
 * Serializable holder of the access token and an int am. The token has a getter and a setter; am
 * has only a setter.
 */
package com.zalvabex.fastlaunch.app.net.bean;

import java.io.Serializable;

/**
 * 登录令牌
 */
public class TokenBean implements Serializable {
    private String accessToken;
    private int am;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setAm(int am) {
        this.am = am;
    }
}
