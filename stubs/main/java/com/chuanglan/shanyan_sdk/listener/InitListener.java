// Stand-in for a ShanYan one-click login SDK callback type: the init result.
package com.chuanglan.shanyan_sdk.listener;

public interface InitListener {
    void getInitStatus(int code, String result);
}
