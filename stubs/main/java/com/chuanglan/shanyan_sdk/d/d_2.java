// Stand-in for a ShanYan one-click login SDK callback type (obfuscated name as the app calls it):
// the init result.
package com.chuanglan.shanyan_sdk.d;

public interface d_2 {
    void a(int code, String result);
}
