/*
 * Checks how ConfigUtils derives its switches from a saved ConfigBean, what DeviceInfo and
 * NetworkUtils report as Robolectric's shadow connectivity changes, how CustomInputFilter limits
 * real EditText edits, and RomUtils' launch and JSON helpers. The config test saves one bean,
 * mutates it and saves it again, so each save must replace what the getters read. The cached
 * values, AppConstants.UDID and the app parameter's apnType, are reset by hand before the calls
 * that should recompute them.
 */
package com.zalvabex.fastlaunch.parts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.InputFilter;
import android.widget.EditText;

import com.app.lib.util.SpUtils;
import com.zalvabex.fastlaunch.TestSupport;
import com.zalvabex.fastlaunch.app.net.DeviceInfo;
import com.zalvabex.fastlaunch.app.net.NetworkUtils;
import com.zalvabex.fastlaunch.app.net.bean.ConfigBean;
import com.zalvabex.fastlaunch.app.skip.AppConstants;
import com.zalvabex.fastlaunch.app.util.ConfigUtils;
import com.zalvabex.fastlaunch.app.util.ConfigUtils.RechargeMode;
import com.zalvabex.fastlaunch.mvp.utils.CustomInputFilter;
import com.zalvabex.fastlaunch.mvp.utils.RomUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Arrays;
import java.util.List;

/** ConfigUtils' rules, device and network values, the input filter, and RomUtils' launch and parse helpers. */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void configRulesWithAndWithoutSavedConfig() {
        // With nothing saved, the defaults are: audit mode and SMS login on, recharge none, and
        // the discount and purchase-failure prompt off.
        assertTrue(ConfigUtils.isAuditMode());
        assertTrue(ConfigUtils.isSmsLoginEnabled());
        assertEquals("YOUR_WECHAT_APP_ID", ConfigUtils.getWxAppId());
        assertEquals(RechargeMode.NONE, ConfigUtils.getRechargeMode());
        assertFalse(ConfigUtils.shouldShowVipDis());
        assertFalse(ConfigUtils.isShowPurchaseFail());

        ConfigBean config = new ConfigBean();
        config.setAuditMode(0);
        config.setSmsLogin(1);
        // Recharge code 2 maps to SHOW_CLOSEABLE below.
        config.setRechargeType(2);
        config.setVipDisVisible(true);
        config.setShowPurchaseFail(1);
        ConfigUtils.saveConfig(config);
        assertFalse(ConfigUtils.isAuditMode());
        assertTrue(ConfigUtils.isSmsLoginEnabled());
        assertEquals(RechargeMode.SHOW_CLOSEABLE, ConfigUtils.getRechargeMode());
        assertTrue(ConfigUtils.shouldShowVipDis());
        assertTrue(ConfigUtils.isShowPurchaseFail());

        // Audit mode turns SMS login and the discount off; unknown recharge codes mean none.
        config.setAuditMode(1);
        config.setRechargeType(7);
        config.setShowPurchaseFail(0);
        ConfigUtils.saveConfig(config);
        assertTrue(ConfigUtils.isAuditMode());
        assertFalse(ConfigUtils.isSmsLoginEnabled());
        assertFalse(ConfigUtils.shouldShowVipDis());
        assertEquals(RechargeMode.NONE, ConfigUtils.getRechargeMode());
        assertFalse(ConfigUtils.isShowPurchaseFail());
    }

    @Test
    public void deviceAndNetworkValuesUnderRobolectric() {
        assertEquals("1.0", DeviceInfo.getAppVersion());
        assertEquals("净启动", DeviceInfo.getAppName());
        assertEquals("com.zalvabex.fastlaunch", DeviceInfo.getBundleId());
        assertEquals("test", DeviceInfo.getProductChannel());
        // Clearing the cached value makes getUdid produce one: 32 lowercase hex characters, also
        // stored under sp_key_udid.
        AppConstants.UDID = null;
        String udid = DeviceInfo.getUdid();
        assertTrue(udid.matches("[0-9a-f]{32}"));
        assertEquals(udid, SpUtils.getString(app, "sp_key_udid", ""));
        // Cleared again, the next call reads back the stored value instead of making a new one.
        AppConstants.UDID = null;
        assertEquals(udid, DeviceInfo.getUdid());

        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        ShadowConnectivityManager connectivity = shadowOf(manager);
        // Robolectric's default active network counts as available.
        assertTrue(NetworkUtils.isNetworkAvailable());
        connectivity.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
        assertEquals(5, DeviceInfo.getNetworkType());
        // apnType is kept on the app parameter; setting it to -1 before each call makes getApnType
        // work it out from the current network, here 4 for mobile LTE and 1 for Wi-Fi below.
        DeviceInfo.getAppParameter().apnType = -1;
        assertEquals(4, NetworkUtils.getApnType());
        connectivity.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals(2, DeviceInfo.getNetworkType());
        DeviceInfo.getAppParameter().apnType = -1;
        assertEquals(1, NetworkUtils.getApnType());
        DeviceInfo.getAppParameter().apnType = -1;
        // Every network type the manager knows is replaced by a disconnected entry, so none is
        // left connected.
        for (NetworkInfo info : manager.getAllNetworkInfo()) {
            connectivity.setNetworkInfo(info.getType(), ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    info.getType(), 0, true, NetworkInfo.State.DISCONNECTED));
        }
        assertFalse(NetworkUtils.isNetworkAvailable());
    }

    @Test
    public void inputFilterKeepsDigitAndLengthRules() {
        EditText digits = new EditText(app);
        digits.setFilters(new InputFilter[]{new CustomInputFilter(CustomInputFilter.TYPE_NUMBER)});
        digits.append("12345");
        // Digits only, six at most: x is dropped, 6 fills the sixth place and 7 is refused.
        digits.append("x");
        digits.append("6");
        digits.append("7");
        assertEquals("123456", digits.getText().toString());
        // Typing over a selection of a full field.
        digits.getText().replace(2, 4, "7");
        // Replacing the two characters 34 with one digit leaves five, within the limit.
        assertEquals("12756", digits.getText().toString());

        // A one-element array so the lambda can count overflow calls.
        int[] overflows = {0};
        EditText text = new EditText(app);
        text.setFilters(new InputFilter[]{new CustomInputFilter(CustomInputFilter.TYPE_CHAR, 4, () -> overflows[0]++)});
        text.append("ab");
        text.append("c\uD83D\uDE00");
        // The emoji, a surrogate pair, is dropped while the c typed with it is kept.
        assertEquals("abc", text.getText().toString());
        text.append("\uD83D\uDE00");
        assertEquals("abc", text.getText().toString());
        text.append("d");
        text.append("e");
        assertEquals("abcd", text.getText().toString());
        // Only e overflowed: ab, c and d fill the four places, and the refused emoji did not call
        // the callback.
        assertEquals(1, overflows[0]);
        // The toast text carries the limit 4.
        assertEquals("字数不能超过4", TestSupport.toastText());
        text.getText().replace(0, 2, "xyz");
        // Typing three characters over two in a full field of four leaves room for two, so only xy
        // go in.
        assertEquals("xycd", text.getText().toString());
    }

    /** Parsed by RomUtils: a constant, a list of floats and a plain field. */
    public static class Sample {
        public static final String KIND = "sample";
        public List<Float> sizes;
        public String name;
    }

    @Test
    public void romUtilsLaunchAndParse() throws Exception {
        TestSupport.installApp("com.example.service", "Service", false);
        RomUtils.launchPackage(app, "com.example.service");
        RomUtils.startLauncherActivity(app, "com.example.service");
        // Neither call started an activity for this package.
        assertNull(shadowOf(app).getNextStartedActivity());

        Sample sample = RomUtils.parseJsonObject(Sample.class, new JSONObject("{\"name\":\"a\",\"sizes\":[1.5,2]}"));
        assertEquals("a", sample.name);
        assertEquals(Arrays.asList(1.5f, 2f), sample.sizes);
    }
}
