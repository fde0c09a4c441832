/*
 * Robolectric tests of the network layer against a fresh local backend per test. They cover the
 * remote config, device login with user info and skip counts, and how ApiCallback turns each
 * answer code into a listener call. Answers are built like the backend's, as a JSON body whose
 * data field holds the DES-encrypted envelope, and are handed straight to ApiCallback. The failure
 * cases send a real request to a closed port, once with the network up and once with it down.
 */
package com.zalvabex.fastlaunch.net;

import static com.zalvabex.fastlaunch.TestSupport.app;
import static com.zalvabex.fastlaunch.TestSupport.prefs;
import static com.zalvabex.fastlaunch.net.NetSupport.call;
import static com.zalvabex.fastlaunch.net.NetSupport.fetchConfig;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alibaba.fastjson.JSONObject;
import com.app.lib.mvp.Message;
import com.app.lib.utils.ModelProvider;
import com.lzy.okgo.model.Response;
import com.zalvabex.fastlaunch.R;
import com.zalvabex.fastlaunch.TestSupport;
import com.zalvabex.fastlaunch.app.net.ApiCallback;
import com.zalvabex.fastlaunch.app.net.ApiClient;
import com.zalvabex.fastlaunch.app.net.TokenStore;
import com.zalvabex.fastlaunch.app.net.UserApi;
import com.zalvabex.fastlaunch.app.net.bean.BaseBean;
import com.zalvabex.fastlaunch.app.net.bean.TokenBean;
import com.zalvabex.fastlaunch.app.skip.DesUtils;
import com.zalvabex.fastlaunch.app.skip.LaunchStats;
import com.zalvabex.fastlaunch.app.util.ConfigUtils;
import com.zalvabex.fastlaunch.backend.BackendServer;
import com.zalvabex.fastlaunch.mvp.presenter.SplashPresenter;

import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Config, device login and user info, and the answer code table. */
@RunWith(RobolectricTestRunner.class)
public class ApiTest {

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void configIsSavedAndRead() {
        // 1 means the fetch succeeded; the getters below read what it stored.
        assertEquals(1, fetchConfig());
        assertFalse(ConfigUtils.isAuditMode());
        assertTrue(ConfigUtils.isSmsLoginEnabled());
        assertEquals(ConfigUtils.RechargeMode.SHOW_ONLY, ConfigUtils.getRechargeMode());
        assertEquals(3, ConfigUtils.getSkipCount());
        assertTrue(ConfigUtils.shouldShowVipDis());
        assertTrue(ConfigUtils.isShowPurchaseFail());

        // Nothing listens on loopback port 1, so the fetch reports 0.
        System.setProperty(ApiClient.API_PROPERTY, "http://127.0.0.1:1");
        assertEquals(0, fetchConfig());
        // Not logged in, and logging in again fails too: the splash screen still hears 0 and goes on.
        NetSupport.Target target = new NetSupport.Target();
        // Message.obtain(target) collects every code the presenter sends back.
        new SplashPresenter(ModelProvider.obtain(app())).checkUserInfo(Message.obtain(target));
        TestSupport.waitFor(() -> !target.whats.isEmpty());
        // Exactly one code, 0, reaches the target.
        assertEquals("[0]", target.whats.toString());
    }

    @Test
    public void deviceLoginUserInfoAndSkipCounts() {
        assertEquals("ok 0", call(UserApi::login));
        assertNotNull(TokenStore.getToken().getAccessToken());

        assertEquals("ok 0", call(UserApi::fetchUserInfo));
        assertTrue(prefs().getString("sp_key_user_name", "").startsWith("游客"));
        // A new guest starts with 5 free skips and no membership.
        assertEquals(5, LaunchStats.getInstance().getFreeCount());
        assertFalse(LaunchStats.getInstance().isVip());
        assertEquals("ok 1001", call(UserApi::monitorUser));

        // Five skips spend all five free ones, which the local count below shows as 0.
        for (int i = 0; i < 5; i++) {
            assertEquals("ok 0", call(UserApi::consumeTimes));
        }
        assertEquals("ok 1005", call(UserApi::monitorUser));
        assertEquals(0, LaunchStats.getInstance().getFreeCount());
        // once a day only: the server answers code 1
        assertEquals("ok 1", call(UserApi::receiveFreeTimes));

        // A token the server does not know makes monitorUser fail with 8 and clears the local
        // login.
        TokenBean stale = new TokenBean();
        stale.setAccessToken("stale");
        TokenStore.saveToken(stale);
        assertEquals("error 8", call(UserApi::monitorUser));
        // The default null proves the id was overwritten with an empty string.
        assertEquals("", prefs().getString("sp_key_user_id", null));
        assertNull(TokenStore.getToken().getAccessToken());
    }

    @Test
    public void answerCodes() throws Exception {
        // 200 succeeds, while 401, 403 and 500 all reach the listener as 401 with the server's
        // message.
        assertEquals("ok", answer(envelope(200, "m", null)));
        assertEquals("401 a", answer(envelope(401, "a", null)));
        assertEquals("401 b", answer(envelope(403, "b", null)));
        assertEquals("401 c", answer(envelope(500, "c", null)));
        // Code 2 carries a new token in data, which is saved, as the next line checks.
        assertEquals("2 t", answer(envelope(2, "t", "{\"accessToken\":\"renewed\",\"am\":1}")));
        assertEquals("renewed", TokenStore.getToken().getAccessToken());
        assertEquals("1 wrong", answer(envelope(1, "wrong", null)));
        // Codes 4 and 5 drop the message, leaving it empty.
        assertEquals("4 ", answer(envelope(4, "x", null)));
        assertEquals("5 ", answer(envelope(5, "x", null)));
        // An empty body, or data that does not decrypt, gives -10 with no message.
        assertEquals("-10 ", answer(""));
        assertEquals("-10 ", answer("{\"data\":\"not des\"}"));
        // A callback made without a listener drops every answer.
        new ApiCallback(null).onError(null);
        new ApiCallback(null).onSuccess(null);
        new ApiCallback(null).onSuccess(new Response<>(envelope(401, "a", null)));

        // A refused connection with the network up gives -2.
        assertEquals("-2 " + app().getString(R.string.ec), failure());
        ConnectivityManager manager = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        for (NetworkInfo info : manager.getAllNetworkInfo()) {
            // Marking every network disconnected turns the same failure into -5.
            shadowOf(info).setConnectionStatus(false);
        }
        assertEquals("-5 " + app().getString(R.string.ec), failure());
    }

    private static String envelope(int code, String message, String data) throws Exception {
        JSONObject bean = new JSONObject();
        bean.put("code", code);
        bean.put("message", message);
        bean.put("data", data);
        JSONObject body = new JSONObject();
        // The inner JSON is encrypted with the app's DES key and set as the data of the outer
        // body.
        body.put("data", DesUtils.desEncrypt(bean.toJSONString(), DesUtils.getDesKey()));
        return body.toJSONString();
    }

    /** Delivers the body as a success answer: "ok" or "code message" (each call, joined by ";"). */
    private static String answer(String body) {
        // A one-element array lets the anonymous listener hand the result back.
        String[] got = new String[1];
        // onSuccess is called directly, so got[0] is set before this returns.
        new ApiCallback(listener(got)).onSuccess(new Response<>(body));
        return got[0];
    }

    /** Sends a request to a port nothing listens on, so no answer comes back at all. */
    private static String failure() throws Exception {
        int port;
        // Binding port 0 and closing the socket at once yields a port nothing listens on.
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = closed.getLocalPort();
        }
        String api = System.getProperty(ApiClient.API_PROPERTY);
        System.setProperty(ApiClient.API_PROPERTY, "http://127.0.0.1:" + port);
        String[] got = new String[1];
        ApiClient.postAuthorized("https://api.service.example/user/info", "", new ApiCallback(listener(got)));
        // Restored right after the send, before the answer arrives, so later calls reach the test
        // backend again.
        System.setProperty(ApiClient.API_PROPERTY, api);
        TestSupport.waitFor(() -> got[0] != null);
        return got[0];
    }

    private static ApiCallback.ResultListener listener(String[] got) {
        return new ApiCallback.ResultListener() {
            @Override
            public void onSuccess(BaseBean response) {
                // Each call is appended after a semicolon, so a listener called twice shows both,
                // e.g. "ok;401 a".
                got[0] = (got[0] == null ? "" : got[0] + ";") + "ok";
            }

            @Override
            public void onFailure(int error, String msg) {
                got[0] = (got[0] == null ? "" : got[0] + ";") + error + " " + msg;
            }
        };
    }
}
