// Stand-in for a ShanYan one-click login SDK callback type: the one-click login result.
package com.chuanglan.shanyan_sdk.listener;

public interface OneKeyLoginListener {
    void getOneKeyLoginStatus(int code, String result);
}
