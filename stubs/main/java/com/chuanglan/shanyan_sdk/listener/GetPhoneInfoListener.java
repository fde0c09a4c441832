// Stand-in for a ShanYan one-click login SDK callback type: the phone number pre-fetch result.
package com.chuanglan.shanyan_sdk.listener;

public interface GetPhoneInfoListener {
    void getPhoneInfoStatus(int code, String result);
}
