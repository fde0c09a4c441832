/*
 * Exercises the VIP plan list and the payment screen in Robolectric against a fresh BackendServer,
 * fetching the server config before each test so the screens can read it. The first test checks
 * the plan list, the limited-time offer and the buy button's three outcomes: SMS login, one-click
 * login and payment. The second test sends orders through an unpaid Alipay result, a WeChat retry
 * and a paid result, until the VIP screen shows the new expiry. The login and payment SDK classes
 * are steered through static setters (setAnswer, setNextResultStatus). checkedRow reads which row
 * carries the checked drawable.
 */
package com.zalvabex.fastlaunch.net;

import static com.zalvabex.fastlaunch.TestSupport.app;
import static com.zalvabex.fastlaunch.TestSupport.click;
import static com.zalvabex.fastlaunch.TestSupport.nextStarted;
import static com.zalvabex.fastlaunch.TestSupport.prefs;
import static com.zalvabex.fastlaunch.TestSupport.row;
import static com.zalvabex.fastlaunch.TestSupport.waitFor;
import static com.zalvabex.fastlaunch.net.NetSupport.call;
import static com.zalvabex.fastlaunch.net.NetSupport.fetchConfig;
import static com.zalvabex.fastlaunch.net.NetSupport.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.AuthTask;
import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.zalvabex.fastlaunch.R;
import com.zalvabex.fastlaunch.TestSupport;
import com.zalvabex.fastlaunch.app.net.UserApi;
import com.zalvabex.fastlaunch.app.view.ConfirmDialog;
import com.zalvabex.fastlaunch.app.view.CountdownDialog;
import com.zalvabex.fastlaunch.backend.BackendServer;
import com.zalvabex.fastlaunch.mvp.ui.activity.NormalLoginActivity;
import com.zalvabex.fastlaunch.mvp.ui.activity.PaymentActivity;
import com.zalvabex.fastlaunch.mvp.ui.activity.VipActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** VIP plans (VipActivity) and payment (PaymentActivity) against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

    /**
     * Differs from LoginTest's number; the backend keys sent codes and one-click tokens by phone.
     */
    private static final String PHONE = "13800000002";

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.startBackend();
        // Saves the config before any screen is built, so the plan and offer logic can read it.
        fetchConfig();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void plansLoadAndOpenLoginOrPayment() {
        VipActivity vip = Robolectric.buildActivity(VipActivity.class).setup().get();
        RecyclerView plans = vip.findViewById(R.id.la);
        // Plans load asynchronously, and three are expected.
        waitFor(() -> plans.getAdapter() != null && plans.getAdapter().getItemCount() == 3);
        // the lifetime plan is offered to a user who is not VIP
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer instanceof CountdownDialog && offer.isShowing());
        offer.dismiss();
        // The first plan starts checked; clicking row 1 moves the single check mark to it.
        assertEquals(0, checkedRow(plans, R.id.recharge_check));
        click(row(plans, 1));
        assertEquals(1, checkedRow(plans, R.id.recharge_check));

        // not logged in: the one-click login stand-in fails, so SMS login opens
        click(vip.findViewById(R.id.by));
        assertEquals(NormalLoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        // a carrier that answers: the one-click login logs the device's session in as the phone
        call(UserApi::login);
        // The carrier answers 1000 with a token that the backend maps to PHONE, so the one-click
        // login ends logged in as PHONE.
        OneKeyLoginManager.setAnswer(1000, "{\"token\":\"carrier-1\"}");
        backend.oneClickPhone("carrier-1", PHONE);
        click(vip.findViewById(R.id.by));
        // Login is detected through the stored phone, because the click returns before the network
        // round trip ends.
        waitFor(() -> PHONE.equals(prefs().getString("sp_key_user_phone", null)));
        assertTrue(prefs().getBoolean("sp_key_is_login", false));
        // Once logged in, the click goes to payment and passes the chosen plan (row 1, an annual
        // plan) and the payment method as string extras.
        click(vip.findViewById(R.id.by));
        Intent payment = nextStarted();
        assertEquals(PaymentActivity.class.getName(), payment.getComponent().getClassName());
        assertTrue(payment.getStringExtra("recharge").contains("年度会员"));
        assertTrue(payment.getStringExtra("payment").contains("微信支付"));
    }

    @Test
    public void orderUnpaidRetriesAndPaidMakesVip() {
        // Logs in over the network without the login screen, so the buy button goes straight to
        // payment.
        login(backend, PHONE);
        ActivityController<VipActivity> vipController = Robolectric.buildActivity(VipActivity.class).setup();
        VipActivity vip = vipController.get();
        waitFor(() -> ((RecyclerView) vip.findViewById(R.id.la)).getAdapter() != null);
        click(vip.findViewById(R.id.by));
        // The payment screen is built from the intent the VIP screen started, so it receives the
        // same extras.
        PaymentActivity pay = Robolectric.buildActivity(PaymentActivity.class, nextStarted()).setup().get();
        assertEquals(0, checkedRow(pay.recyclerView, R.id.f4));

        // Alipay answers unpaid: the order stays unpaid and the retry dialog shows
        click(pay.findViewById(R.id.en));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        // Kept so the next order can be told apart from this one.
        String unpaid = backend.lastOrderId();

        // retrying with WeChat creates a new order; WeChat is not installed, so nothing opens
        click(row(pay.recyclerView, 1).findViewById(R.id.ks));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.oc));
        // A new order id shows that the retry reached the server.
        waitFor(() -> !unpaid.equals(backend.lastOrderId()));
        String wechat = backend.lastOrderId();

        // Marks the first order paid and makes the next Alipay result "9000". Paying again with
        // row 0 then finishes the screen, creates yet another order and stores pay_result_code 1.
        backend.markOrderPaid(unpaid);
        AuthTask.setNextResultStatus("9000");
        click(row(pay.recyclerView, 0).findViewById(R.id.ks));
        click(pay.findViewById(R.id.en));
        waitFor(pay::isFinishing);
        assertNotEquals(wechat, backend.lastOrderId());
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(app()).getInt("pay_result_code", 0));

        // Pausing and resuming makes the VIP screen read the new membership state.
        vipController.pause().resume();
        // Thirty days ahead is 30 * 86400000 = 2,592,000,000 ms, which is above int's maximum of
        // 2,147,483,647, hence the long literal.
        String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 30 * 86400000L));
        TextView expiry = vip.findViewById(R.id.pp);
        assertEquals("会员到期时间：" + date, expiry.getText().toString());
        assertEquals(View.VISIBLE, expiry.getVisibility());
        // The VIP screen then closes itself.
        waitFor(vip::isFinishing);
    }

    /** The one row whose check mark is drawn as checked (the others drawn unchecked), else -1. */
    private static int checkedRow(RecyclerView list, int checkId) {
        // Stays -1 when no row shows the checked drawable. A second checked row fails the
        // assertion, and so does any drawable other than gs or gt.
        int checked = -1;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            ImageView check = row(list, i).findViewById(checkId);
            // Compares the resource the drawable was created from, not the drawable object itself.
            int drawable = shadowOf(check.getDrawable()).getCreatedFromResId();
            if (drawable == R.drawable.gs) {
                assertEquals("two rows checked", -1, checked);
                checked = i;
            } else {
                assertEquals(R.drawable.gt, drawable);
            }
        }
        return checked;
    }
}
