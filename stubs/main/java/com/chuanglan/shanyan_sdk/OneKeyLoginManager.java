// Stand-in for the ShanYan one-click login SDK: answers failed, so the app falls back to SMS login.
// Only a test's own setAnswer call can make one login succeed.
package com.chuanglan.shanyan_sdk;

import android.content.Context;

import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

public class OneKeyLoginManager {

    /** The code of a successful answer. */
    private static final int SUCCESS = 1000;

    private static final int FAILED = 1001;

    private static final String FAILED_TEXT = "stand-in: one-click login not available";

    private static final OneKeyLoginManager INSTANCE = new OneKeyLoginManager();

    private static int answerCode = FAILED;

    private static String answerResult = FAILED_TEXT;

    private OneKeyLoginManager() {
    }

    public static OneKeyLoginManager getInstance() {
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
    public void init(Context context, String appId, InitListener callback) {
        // Answers at once on the calling thread and ignores appId, where the ShanYan SDK
        // initializes against its service with it.
        callback.getInitStatus(FAILED, FAILED_TEXT);
    }

    /** Pre-fetch of the phone number: answered at once with a failure. */
    public void getPhoneInfo(GetPhoneInfoListener callback) {
        callback.getPhoneInfoStatus(FAILED, FAILED_TEXT);
    }

    /** UI config of the login page: nothing to show here. */
    public void setAuthThemeConfig(ShanYanUIConfig config) {
    }

    /** Opens the login page: answers openCallback with a failure unless a test set an answer. */
    public void openLoginAuth(boolean finishOnLogin, OpenLoginAuthListener openCallback, OneKeyLoginListener loginCallback) {
        // No login page opens and finishOnLogin is ignored; the callbacks run at once on this
        // thread, where the SDK answers only after the user acts.
        int code;
        String result;
        synchronized (OneKeyLoginManager.class) {
            code = answerCode;
            result = answerResult;
            answerCode = FAILED;
            answerResult = FAILED_TEXT;
        }
        if (code != SUCCESS) {
            openCallback.getOpenLoginAuthStatus(code, result);
            return;
        }
        openCallback.getOpenLoginAuthStatus(SUCCESS, "");
        loginCallback.getOneKeyLoginStatus(SUCCESS, result);
    }

    /** Closes the login page: there is none. */
    public void finishAuthActivity() {
    }
}
