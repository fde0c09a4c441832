// Stand-in for the ShanYan one-click login SDK (obfuscated name as the app calls it): answers failed,
// so the app falls back to SMS login. Only a test's own setAnswer call can make one login succeed.
package com.chuanglan.shanyan_sdk;

import android.content.Context;

import com.chuanglan.shanyan_sdk.d.c_2;
import com.chuanglan.shanyan_sdk.d.d_2;
import com.chuanglan.shanyan_sdk.d.f;
import com.chuanglan.shanyan_sdk.d.g;
import com.chuanglan.shanyan_sdk.e.b_2;

public class a_2 {

    /** The code of a successful answer. */
    private static final int SUCCESS = 1000;

    private static final int FAILED = 1001;

    private static final String FAILED_TEXT = "stand-in: one-click login not available";

    private static final a_2 INSTANCE = new a_2();

    private static int answerCode = FAILED;

    private static String answerResult = FAILED_TEXT;

    private a_2() {
    }

    public static a_2 a() {
        return INSTANCE;
    }

    /**
     * Test hook: the next openLoginAuth answers with this code; with 1000, the login callback
     * receives result as the login token. Used once, then answers are failures again.
     */
    public static synchronized void setAnswer(int code, String result) {
        answerCode = code;
        answerResult = result;
    }

    /** Init: answered at once with a failure. */
    public void a(Context context, String appId, d_2 callback) {
        callback.a(FAILED, FAILED_TEXT);
    }

    /** Pre-fetch of the phone number: answered at once with a failure. */
    public void a(c_2 callback) {
        callback.a(FAILED, FAILED_TEXT);
    }

    /** UI config of the login page: nothing to show here. */
    public void a(b_2 config) {
    }

    /** Opens the login page: answers openCallback with a failure unless a test set an answer. */
    public void a(boolean finishOnLogin, g openCallback, f loginCallback) {
        int code;
        String result;
        synchronized (a_2.class) {
            code = answerCode;
            result = answerResult;
            answerCode = FAILED;
            answerResult = FAILED_TEXT;
        }
        if (code != SUCCESS) {
            openCallback.a(code, result);
            return;
        }
        openCallback.a(SUCCESS, "");
        loginCallback.a(SUCCESS, result);
    }

    /** Closes the login page: there is none. */
    public void b() {
    }
}
