/*
 * Drives the SMS login screen in Robolectric against a BackendServer that is started fresh before
 * each test and stopped after it. The first test walks the input checks in order, then follows the
 * get-code button's countdown on the paused main looper. The second test asks for a real code,
 * reads it back from the backend, and logs in first with a wrong code and then with the right one.
 * Results are read from the latest toast and from the saved preferences.
 */
package com.zalvabex.fastlaunch.net;

import static com.zalvabex.fastlaunch.TestSupport.click;
import static com.zalvabex.fastlaunch.TestSupport.prefs;
import static com.zalvabex.fastlaunch.TestSupport.waitFor;
import static com.zalvabex.fastlaunch.net.NetSupport.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zalvabex.fastlaunch.TestSupport;
import com.zalvabex.fastlaunch.app.net.UserApi;
import com.zalvabex.fastlaunch.backend.BackendServer;
import com.zalvabex.fastlaunch.mvp.ui.activity.NormalLoginActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** SMS login (NormalLoginActivity) against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Key under which the backend keeps the code it sent; PurchaseTest uses a different number.
     */
    private static final String PHONE = "13800000001";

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
    public void checksRefuseBadInputAndSentCodeStartsCountdown() {
        // The checks fire in this order, so each click's toast comes from the next guard. With no
        // phone, get-code stops at the empty check, and "123" fails the format check. With a valid
        // phone, login stops first at the missing code and then at the unticked agreement.
        NormalLoginActivity activity = Robolectric.buildActivity(NormalLoginActivity.class).setup().get();
        click(activity.tvGetValidate);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        activity.etPhone.setText("123");
        click(activity.tvGetValidate);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        activity.etPhone.setText(PHONE);
        click(activity.tvLogin);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        activity.etValidate.setText("123456");
        click(activity.tvLogin);
        assertEquals("请先阅读并同意《用户协议》和《隐私政策》", ShadowToast.getTextOfLatestToast());

        click(activity.tvGetValidate);
        // The button turns disabled once the code request is accepted, which starts the countdown.
        waitFor(() -> !activity.tvGetValidate.isEnabled());
        // requests go out in order, so anything the refused clicks had sent has arrived by now
        assertNull(backend.lastSmsCode("123"));
        assertFalse(backend.events().stream().anyMatch(e -> e.contains("2006003")));
        // Ten seconds on the paused main looper leave 50 in the label, so the countdown starts
        // from 60. The further 51 seconds (61 in all) run it out and restore the button.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("50秒后重新获取", activity.tvGetValidate.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(51));
        assertTrue(activity.tvGetValidate.isEnabled());
        assertEquals("获取验证码", activity.tvGetValidate.getText().toString());
    }

    @Test
    public void rightCodeLogsInWrongCodeShowsServerMessage() {
        // Logs the device in first, as NetSupport.login also does, before the SMS login runs on
        // that session.
        call(UserApi::login);
        NormalLoginActivity activity = Robolectric.buildActivity(NormalLoginActivity.class).setup().get();
        click(activity.ibAgreementCheck);
        activity.etPhone.setText(PHONE);
        click(activity.tvGetValidate);
        waitFor(() -> backend.lastSmsCode(PHONE) != null);
        String code = backend.lastSmsCode(PHONE);

        // Picks a code that surely differs from the real one: "111111", or "222222" if "111111" is
        // what was sent.
        activity.etValidate.setText(code.equals("111111") ? "222222" : "111111");
        click(activity.tvLogin);
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The server's error message reaches the toast while the screen stays open.
        assertFalse(activity.isFinishing());

        activity.etValidate.setText(code);
        click(activity.tvLogin);
        // A successful login finishes the activity after writing the login flag and the phone to
        // preferences.
        waitFor(activity::isFinishing);
        assertTrue(prefs().getBoolean("sp_key_is_login", false));
        assertEquals(PHONE, prefs().getString("sp_key_user_phone", null));
    }
}
