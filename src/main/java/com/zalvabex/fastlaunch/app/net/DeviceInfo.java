/*
 * Collects app and device identifiers and caches most of them in one lazily created
 * AppParameterBean. Each public getter checks its cached field for null, calls the matching
 * private read method, stores the result and returns it, so a read that returns null is retried on
 * the next call. OAID and UDID are cached in static AppConstants fields instead and persisted
 * through SpUtils. An OAID only reaches storage after the callback from initOaid runs, so getOaid
 * before then returns an earlier stored value or an empty string.
 */
package com.zalvabex.fastlaunch.app.net;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.app.lib.util.EncodeUtils;
import com.app.lib.util.SpUtils;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IdSupplier;
import com.bytedance.hume.readapk.HumeSDK;
import com.meituan.android.walle.WalleChannelReader;
import com.zalvabex.fastlaunch.app.DefaultApplication;
import com.zalvabex.fastlaunch.app.net.bean.AppParameterBean;
import com.zalvabex.fastlaunch.app.skip.AppConstants;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * 设备信息工具
 * 负责获取和管理设备相关信息，如设备ID、型号、系统版本等
 */
public class DeviceInfo {
    /**
     * Shared holder of cached values; the getters here and NetworkUtils.getApnType read and write
     * its fields directly.
     */
    private static AppParameterBean appParameter;

    /**
     * 获取应用参数单例
     *
     * @return 应用参数对象
     */
    public static AppParameterBean getAppParameter() {
        // Double-checked creation, locked on AppParameterBean.class, so concurrent first callers
        // end up with a single instance.
        if (appParameter == null) {
            synchronized (AppParameterBean.class) {
                if (appParameter == null) {
                    appParameter = new AppParameterBean();
                }
            }
        }
        return appParameter;
    }

    /**
     * SDK callback: the OAID is written to preferences only when the supplier reports support, and
     * the boolean argument is ignored.
     */
    private static void onOaidSupplied(boolean is, IdSupplier idSupplier) {
        if (idSupplier.isSupported()) {
            SpUtils.put(DefaultApplication.getAppContext(), "sp_key_oaid", idSupplier.getOAID());
        }
    }

    /**
     * readAppVersion returns an empty string rather than null when the lookup fails, so even a
     * failed read is cached and never repeated.
     */
    public static String getAppVersion() {
        if (getAppParameter().appVersionName == null) {
            getAppParameter().appVersionName = readAppVersion();
        }
        return getAppParameter().appVersionName;
    }

    /**
     * readAppName returns null on failure, so the lookup is attempted again on every call until it
     * succeeds.
     */
    public static String getAppName() {
        if (getAppParameter().appName == null) {
            getAppParameter().appName = readAppName();
        }
        return getAppParameter().appName;
    }

    public static String getBundleId() {
        if (getAppParameter().bundleId == null) {
            getAppParameter().bundleId = readPackageName();
        }
        return getAppParameter().bundleId;
    }

    /**
     * 获取网络连接类型
     *
     * @return 网络类型代码
     * 2: 未连接、WIFI或其他网络类型
     * 4: 3G
     * 5: 4G
     * 6: 2G
     */
    public static int getNetworkType() {
        // Not cached: the type is recomputed on each call, and the codes differ from
        // NetworkUtils.getApnType.
        ConnectivityManager connectivityManager =
                (ConnectivityManager) DefaultApplication.getInstance()
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();

        // 默认为其他
        int network = 2;

        // With no active network, or on Wi-Fi, the result stays at the default of 2.
        if (info != null) {
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                // 忽略wifi详细类型
            } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                int networkType = info.getSubtype();
                TelephonyManager manager = (TelephonyManager) DefaultApplication.getInstance()
                        .getSystemService(Context.TELEPHONY_SERVICE);

                // LTE counts as 5 only when not roaming; roaming LTE matches none of the later
                // checks and stays 2. UMTS and HSDPA give 4 even while roaming.
                if (networkType == TelephonyManager.NETWORK_TYPE_LTE && !manager.isNetworkRoaming()) {
                    network = 5;
                } else if (networkType == TelephonyManager.NETWORK_TYPE_UMTS
                        || networkType == TelephonyManager.NETWORK_TYPE_HSDPA
                        || (networkType == TelephonyManager.NETWORK_TYPE_EVDO_0 && !manager.isNetworkRoaming())) {
                    network = 4;
                } else if (networkType == TelephonyManager.NETWORK_TYPE_GPRS
                        || networkType == TelephonyManager.NETWORK_TYPE_EDGE
                        || (networkType == TelephonyManager.NETWORK_TYPE_CDMA && !manager.isNetworkRoaming())) {
                    network = 6;
                }
            }
        }

        return network;
    }

    /**
     * 获取设备ANDROID_ID
     *
     * @return android_id
     */
    public static String getAndroidId() {
        // Settings lookups return null when the value is absent, which leaves the cache empty and
        // triggers another read next time.
        if (getAppParameter().androidID == null) {
            getAppParameter().androidID = readAndroidId();
        }
        return getAppParameter().androidID;
    }

    public static String getSdkIncremental() {
        if (getAppParameter().sdkIncremental == null) {
            getAppParameter().sdkIncremental = readSdkIncremental();
        }
        return getAppParameter().sdkIncremental;
    }

    public static String getDeviceModel() {
        if (getAppParameter().deviceSystemModel == null) {
            getAppParameter().deviceSystemModel = readDeviceModel();
        }
        return getAppParameter().deviceSystemModel;
    }

    /**
     * readChannel never returns null, so the channel is read once and then served from the cache.
     */
    public static String getProductChannel() {
        if (getAppParameter().productChannel == null) {
            getAppParameter().productChannel = readChannel();
        }
        return getAppParameter().productChannel;
    }

    public static String getDeviceImei() {
        if (getAppParameter().deviceIMEI == null) {
            getAppParameter().deviceIMEI = readImei();
        }
        return getAppParameter().deviceIMEI;
    }

    /**
     * 初始化OAID
     */
    public static void initOaid() {
        // Starts the SDK asynchronously; the result goes to preferences through onOaidSupplied,
        // not into AppConstants.OAID.
        MdidSdkHelper.InitSdk(DefaultApplication.getAppContext(), true,
                (aBoolean, idSupplier) -> onOaidSupplied(aBoolean, idSupplier));
    }

    /**
     * 获取OAID
     *
     * @return OAID
     */
    public static String getOaid() {
        // Only a non-empty OAID short-circuits. An empty value is reloaded from preferences on
        // each call, so an OAID stored later by the SDK callback is picked up.
        if (!TextUtils.isEmpty(AppConstants.OAID)) {
            return AppConstants.OAID;
        }

        AppConstants.OAID = SpUtils
                .getString(DefaultApplication.getInstance(), "sp_key_oaid", "");
        Log.e("OAID", AppConstants.OAID);
        return AppConstants.OAID;
    }

    public static String getMacAddress() {
        if (getAppParameter().macAddress == null) {
            getAppParameter().macAddress = readMacAddress();
        }
        return getAppParameter().macAddress;
    }

    public static String getUserAgent() {
        return System.getProperty("http.agent");
    }

    /**
     * 获取设备唯一标识
     *
     * @return 设备UDID
     */
    public static String getUdid() {
        // A non-empty value cached in AppConstants is returned without touching preferences.
        if (!TextUtils.isEmpty(AppConstants.UDID)) {
            return AppConstants.UDID;
        }

        // The UDID is persisted so it stays the same across launches; ANDROID_ID is consulted only
        // when nothing has been stored yet.
        String deviceTag = SpUtils
                .getString(DefaultApplication.getInstance(), "sp_key_udid", "");
        if (TextUtils.isEmpty(deviceTag)) {
            String androidId = getAndroidId();
            if (androidId == null || androidId.isEmpty()) {
                // With no ANDROID_ID a random UUID is used, so the identifier cannot be reproduced
                // once the stored value is lost.
                androidId = UUID.randomUUID().toString();
            }
            // The encoded form is stored and returned, never the raw ANDROID_ID or UUID.
            AppConstants.UDID = EncodeUtils.encode(androidId);
            SpUtils.put(DefaultApplication.getInstance(),
                    "sp_key_udid", AppConstants.UDID);
        } else {
            AppConstants.UDID = deviceTag;
        }

        return AppConstants.UDID;
    }

    private static String readAppVersion() {
        String versionName = "";
        try {
            versionName = DefaultApplication.getInstance()
                    .getPackageManager()
                    .getPackageInfo(DefaultApplication.getInstance().getPackageName(), 0)
                    .versionName;

            // A null or empty versionName is normalized to an empty string.
            if (versionName == null || versionName.length() <= 0) {
                return "";
            }
        } catch (Exception e) {
            // 忽略异常
        }
        return versionName;
    }

    private static String readAppName() {
        try {
            PackageManager packageManager = DefaultApplication.getInstance().getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    DefaultApplication.getInstance().getPackageName(), 0);
            // labelRes is 0 when the label is a literal string rather than a resource; getString
            // then throws, and the method returns null.
            int labelRes = packageInfo.applicationInfo.labelRes;
            return DefaultApplication.getInstance().getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String readPackageName() {
        String packageName = "";
        try {
            PackageManager packageManager = DefaultApplication.getInstance().getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    DefaultApplication.getInstance().getPackageName(), 0);
            packageName = packageInfo.packageName;
            if (packageName == null || packageName.length() <= 0) {
                return "";
            }
        } catch (Exception e) {
            // 忽略异常
        }
        return packageName;
    }

    /**
     * 获取设备ANDROID_ID
     *
     * @return android_id
     */
    private static String readAndroidId() {
        return Settings.System.getString(
                DefaultApplication.getInstance().getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    private static String readSdkIncremental() {
        // Returns the user-visible release string, such as "13", not the incremental build
        // identifier.
        return Build.VERSION.RELEASE;
    }

    private static String readDeviceModel() {
        return Build.MODEL;
    }

    private static String readChannel() {
        // Walle reads the channel embedded in the APK; a package without one is labelled "test".
        String channel = WalleChannelReader.getChannel(DefaultApplication.getInstance());
        if (channel == null) {
            channel = "test";
        }

        // 头条渠道特殊处理
        if (channel.equals("toutiao")) {
            // For the "toutiao" channel, a non-null channel from HumeSDK replaces it; otherwise
            // "toutiao" is kept.
            String tempChannel = HumeSDK
                    .getChannel(DefaultApplication.getInstance().getBaseContext());
            if (tempChannel != null) {
                channel = tempChannel;
            }
        }
        Log.i("CHANNEL", "CHANNEL: " + channel);
        return channel;
    }

    private static String readImei() {
        try {
            TelephonyManager manager = (TelephonyManager) DefaultApplication
                    .getInstance().getSystemService(Context.TELEPHONY_SERVICE);
            // getDeviceId can throw a SecurityException without the phone-state permission; the
            // Throwable catch turns that, or any other failure, into an empty string.
            String deviceId = manager.getDeviceId();
            Log.e("IMEI", deviceId == null ? "nulll" : deviceId);
            return deviceId != null ? deviceId : "";
        } catch (Throwable e) {
            return "";
        }
    }

    /**
     * 获取MAC地址
     * 优先从缓存获取，其次根据Android版本选择合适的获取方式
     *
     * @return MAC地址
     */
    private static String readMacAddress() {
        // 1. 从缓存获取
        if (!TextUtils.isEmpty(AppConstants.MAC_ADDRESS)) {
            // AppConstants.MAC_ADDRESS acts as a second, process-wide cache alongside
            // appParameter.macAddress.
            return AppConstants.MAC_ADDRESS;
        }

        // 2. 根据Android版本选择获取方式
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Android 6.0+ 通过网络接口获取
            AppConstants.MAC_ADDRESS = readWlanMac();
        } else {
            // Android 6.0以下直接通过WifiManager获取
            try {
                WifiManager manager = (WifiManager) DefaultApplication.getInstance()
                        .getSystemService(Context.WIFI_SERVICE);
                if (manager == null) {
                    // These early returns give an empty string without setting
                    // AppConstants.MAC_ADDRESS, so the read is attempted again.
                    return "";
                }
                WifiInfo info = manager.getConnectionInfo();
                // A null WifiInfo stores an empty string, which counts as "not cached" for the
                // check above.
                AppConstants.MAC_ADDRESS = info != null ? info.getMacAddress() : "";
            } catch (Throwable e) {
                return "";
            }
        }

        return AppConstants.MAC_ADDRESS;
    }

    /**
     * 获取Android 6.0+的MAC地址
     *
     * @return MAC地址
     */
    private static String readWlanMac() {
        try {
            List<NetworkInterface> interfaces = Collections
                    .list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                // Only the interface named wlan0 is examined; a device without one falls through
                // to the final empty-string return.
                if (!intf.getName().equalsIgnoreCase("wlan0")) {
                    continue;
                }

                byte[] mac = intf.getHardwareAddress();
                if (mac == null) {
                    // A wlan0 without a hardware address returns null, which leaves
                    // getMacAddress's cache empty so the next call reads again.
                    return null;
                }

                StringBuilder buf = new StringBuilder();
                for (byte aByte : mac) {
                    // Each byte becomes two uppercase hex digits and a colon, with negative bytes
                    // printed unsigned. For example, bytes 0x0A and 0xFF build "0A:FF:", and the
                    // trailing colon is then removed to give "0A:FF".
                    buf.append(String.format("%02X:", aByte));
                }
                if (buf.length() > 0) {
                    buf.deleteCharAt(buf.length() - 1);
                }
                return buf.toString();
            }
        } catch (Throwable e) {
            return "";
        }

        return "";
    }
}
