// Stand-in for a ShanYan one-click login SDK callback type (obfuscated name as the app calls it):
// the login page opening result.
package com.chuanglan.shanyan_sdk.d;

public interface g {
    void a(int code, String result);
}
