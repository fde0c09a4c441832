// Stand-in for a ShanYan one-click login SDK callback type: the login page opening result.
package com.chuanglan.shanyan_sdk.listener;

public interface OpenLoginAuthListener {
    void getOpenLoginAuthStatus(int code, String result);
}
