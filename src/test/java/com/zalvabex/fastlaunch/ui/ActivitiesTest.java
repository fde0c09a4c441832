package com.zalvabex.fastlaunch.ui;

import static com.zalvabex.fastlaunch.TestSupport.click;
import static com.zalvabex.fastlaunch.TestSupport.prefs;
import static com.zalvabex.fastlaunch.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.zalvabex.fastlaunch.R;
import com.zalvabex.fastlaunch.TestSupport;
import com.zalvabex.fastlaunch.app.net.bean.ConfigBean;
import com.zalvabex.fastlaunch.app.util.ConfigUtils;
import com.zalvabex.fastlaunch.backend.BackendServer;
import com.zalvabex.fastlaunch.mvp.ui.activity.MineActivity;
import com.zalvabex.fastlaunch.mvp.ui.activity.NormalLoginActivity;
import com.zalvabex.fastlaunch.mvp.ui.activity.PaymentActivity;
import com.zalvabex.fastlaunch.mvp.ui.activity.VipActivity;
import com.zalvabex.fastlaunch.mvp.ui.activity.WebActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Each screen opens with its layout and bound views, and one click on it acts. */
@RunWith(RobolectricTestRunner.class)
public class ActivitiesTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Out of audit mode, with SMS login off: the screens show their buy entries and pay directly. */
    private static void saveConfigNoAuditNoSms() {
        ConfigUtils.saveConfig(JSON.parseObject("{\"auditMode\":0,\"smsLogin\":0}", ConfigBean.class));
    }

    @Test
    public void mineShowsUserAndVipBannerOpensVip() {
        saveConfigNoAuditNoSms();
        prefs().edit()
                .putString("sp_key_user_phone", "13800001111").putString("sp_key_user_id", "10001").commit();
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        assertEquals("13800001111", text(mine.findViewById(R.id.pn)));
        assertEquals("ID：10001", text(mine.findViewById(R.id.pm)));
        assertEquals(2, ((RecyclerView) mine.findViewById(R.id.l7)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, mine.findViewById(R.id.g5).getVisibility());

        click(mine.findViewById(R.id.g5));
        assertEquals(VipActivity.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
        TestSupport.waitFor(() -> backend.events().contains("/event/log 2003009 用户点击个人中心的会员板块"));
    }

    @Test
    public void normalLoginClearButtonEmptiesPhoneAndHides() {
        NormalLoginActivity login = Robolectric.buildActivity(NormalLoginActivity.class).setup().get();
        assertEquals(app.getString(R.string.hm), text(login.findViewById(R.id.p7)));
        EditText phone = login.findViewById(R.id.dk);
        View clear = login.findViewById(R.id.ek);
        assertEquals(View.GONE, clear.getVisibility());
        phone.setText("138");
        assertEquals(View.VISIBLE, clear.getVisibility());

        click(login.findViewById(R.id.ek));
        assertEquals("", phone.getText().toString());
        assertEquals(View.GONE, clear.getVisibility());
    }

    /** VipActivity loads the plans; its buy button hands the first plan and the channels to PaymentActivity. */
    @Test
    public void vipBuyOpensPaymentWithChosenPlanWhoseBackCloses() {
        saveConfigNoAuditNoSms();
        VipActivity vip = Robolectric.buildActivity(VipActivity.class).setup().get();
        assertEquals("开通会员，畅享无限次跳过广告", text(vip.findViewById(R.id.pr)));
        TestSupport.waitFor(() -> vip.findViewById(R.id.io).getVisibility() == View.GONE);
        assertEquals(3, ((RecyclerView) vip.findViewById(R.id.la)).getAdapter().getItemCount());

        click(vip.findViewById(R.id.by));
        Intent toPayment = shadowOf(vip).getNextStartedActivity();
        assertEquals(PaymentActivity.class.getName(), toPayment.getComponent().getClassName());

        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class, toPayment).setup().get();
        assertEquals("月度会员", text(payment.findViewById(R.id.p8)));
        assertEquals("9.9", text(payment.findViewById(R.id.p5)));
        assertEquals(2, payment.recyclerView.getAdapter().getItemCount());
        click(payment.findViewById(R.id.f1));
        assertTrue(payment.isFinishing());
    }

    @Test
    public void webShowsTitleLoadsUrlAndHandsOtherSchemesOn() {
        Intent intent = new Intent(app, WebActivity.class)
                .putExtra("TITLE", "帮助").putExtra("URL", "https://docs.example/help.htm");
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        assertEquals("帮助", text(web.findViewById(R.id.pk)));
        WebView webView = (WebView) ((ViewGroup) web.findViewById(R.id.cn)).getChildAt(0);
        assertEquals("https://docs.example/help.htm", shadowOf(webView).getLastLoadedUrl());

        // A tapped link whose scheme is not http(s) leaves the page for another app.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "weixin://dl/chat"));
        Intent view = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("weixin://dl/chat"), view.getData());
    }
}
