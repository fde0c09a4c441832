// Stand-in for a ShanYan one-click login SDK callback type (obfuscated name as the app calls it):
// the one-click login result.
package com.chuanglan.shanyan_sdk.d;

public interface f {
    void a(int code, String result);
}
