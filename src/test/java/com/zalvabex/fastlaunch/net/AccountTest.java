/*
 * Robolectric tests of UserLogoutActivity's two modes against a fresh backend with a logged-in
 * number. flag_type 0 deletes the account after an SMS countdown and a confirmation, logging out
 * and finishing open screens; logging in again with that number then opens the screen with
 * flag_type 2. flag_type 2 ends service, clears the token and later leads to the splash screen.
 * Each test swaps RxJava's computation scheduler for a TestScheduler so timers move only when
 * told, and tearDown restores it.
 */
package com.zalvabex.fastlaunch.net;

import static com.zalvabex.fastlaunch.TestSupport.click;
import static com.zalvabex.fastlaunch.TestSupport.prefs;
import static com.zalvabex.fastlaunch.TestSupport.text;
import static com.zalvabex.fastlaunch.TestSupport.waitFor;
import static com.zalvabex.fastlaunch.net.NetSupport.call;
import static com.zalvabex.fastlaunch.net.NetSupport.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.zalvabex.fastlaunch.R;
import com.zalvabex.fastlaunch.TestSupport;
import com.zalvabex.fastlaunch.app.net.TokenStore;
import com.zalvabex.fastlaunch.app.net.UserApi;
import com.zalvabex.fastlaunch.backend.BackendServer;
import com.zalvabex.fastlaunch.mvp.ui.activity.NormalLoginActivity;
import com.zalvabex.fastlaunch.mvp.ui.activity.SplashActivity;
import com.zalvabex.fastlaunch.mvp.ui.activity.UserLogoutActivity;
import com.zalvabex.fastlaunch.mvp.ui.activity.VipActivity;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Account deletion and end of service (UserLogoutActivity) against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * One number serves setUp's login and every SMS code lookup, so all steps hit the same backend
     * account.
     */
    private static final String PHONE = "13800000003";

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.startBackend();
        login(backend, PHONE);
    }

    @After
    public void tearDown() {
        // A null handler restores the default scheduler, so the TestScheduler does not leak into
        // later tests.
        RxJavaPlugins.setComputationSchedulerHandler(null);
        backend.stop();
    }

    @Test
    public void deleteAccountWithCountdownThenLoginOpensEndService() {
        TestScheduler clock = new TestScheduler();
        // The countdown's ticks now run only when clock is triggered or advanced.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        // A second screen is left open and checked at the end to be finished along with this one.
        Activity other = Robolectric.buildActivity(NormalLoginActivity.class).setup().get();
        UserLogoutActivity activity = Robolectric.buildActivity(UserLogoutActivity.class,
                new Intent().putExtra("flag_type", 0)).setup().get();
        assertEquals("注销账号", text(activity.findViewById(R.id.oa)));
        assertEquals("确认注销", text(activity.findViewById(R.id.bw)));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.e7).getVisibility());
        TextView codeButton = activity.findViewById(R.id.e6);

        click(codeButton);
        // Waits for both the code stored by the backend and the disabled button.
        waitFor(() -> backend.lastSmsCode(PHONE) != null && !codeButton.isClickable());
        // Runs what is due at the current virtual time without moving the clock.
        clock.triggerActions();
        waitFor(() -> "60秒后重新获取".equals(codeButton.getText().toString()));
        // 59 virtual seconds after the first tick, the countdown has ended.
        clock.advanceTimeBy(59, TimeUnit.SECONDS);
        // Runs the main-thread work the scheduler posted before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(codeButton.isClickable());
        assertEquals("获取验证码", codeButton.getText().toString());

        click(activity.findViewById(R.id.bw));
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("此操作无法撤销，确定要继续吗？", shadowOf(confirm).getMessage().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The default is true, so the wait ends only once the flag is written false.
        waitFor(() -> !prefs().getBoolean("sp_key_is_login", true));
        assertNull(TokenStore.getToken().getAccessToken());
        // Moves the main looper's clock one second so delayed work runs before the finish check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(activity.isFinishing() && other.isFinishing());

        // the account is being deleted on the server: logging in again opens the end-service screen
        NormalLoginActivity login = Robolectric.buildActivity(NormalLoginActivity.class).setup().get();
        // The agreement box comes first, then a new code is requested for the same number.
        click(login.ibAgreementCheck);
        login.etPhone.setText(PHONE);
        click(login.tvGetValidate);
        // the button is disabled once the server has sent the new code
        waitFor(() -> !login.tvGetValidate.isEnabled());
        login.etValidate.setText(backend.lastSmsCode(PHONE));
        click(login.tvLogin);
        // peek leaves the intent in place for getNextStartedActivity just below.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(UserLogoutActivity.class.getName(), next.getComponent().getClassName());
        // A default of -1 fails the check when the extra is missing.
        assertEquals(2, next.getIntExtra("flag_type", -1));
    }

    @Test
    public void endServiceFinishesAndLeadsToSplash() {
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        UserLogoutActivity activity = Robolectric.buildActivity(UserLogoutActivity.class,
                new Intent().putExtra("flag_type", 2)).setup().get();
        TextView title = activity.findViewById(R.id.oa);
        assertEquals("结束服务", text(title));
        // This mode hides the view that was visible in deletion mode.
        assertEquals(View.GONE, activity.findViewById(R.id.e7).getVisibility());
        activity.onBackPressed();
        // Back is ignored on this screen.
        assertFalse(activity.isFinishing());

        click(activity.findViewById(R.id.bw));
        // waitFor pumps the looper until the title shows the completed text.
        waitFor(() -> "操作已完成".equals(text(title)));
        assertEquals("返回首页", text(activity.findViewById(R.id.bw)));
        // this device's login is cleared with the service
        assertNull(TokenStore.getToken().getAccessToken());
        VipActivity vip = Robolectric.buildActivity(VipActivity.class).setup().get();
        assertEquals("未登录", text(vip.findViewById(R.id.pn)));
        // User info fails too once the token is gone.
        assertEquals("error -1", call(UserApi::fetchUserInfo));

        // Three virtual seconds pass before the second click, which then opens SplashActivity and
        // finishes the screen.
        clock.advanceTimeBy(3, TimeUnit.SECONDS);
        click(activity.findViewById(R.id.bw));
        // Read from the application shadow, so the start is seen whichever context made it.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
