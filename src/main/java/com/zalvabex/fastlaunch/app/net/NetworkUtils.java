/*
 * Reports whether any network is connected and classifies the active connection into an APN code.
 * ApiCallback calls isNetworkAvailable live to choose between -2 and -5. getApnType caches its
 * result in DeviceInfo's shared AppParameterBean, treating -1 as unread, so the type is computed
 * once and later changes of network are not reflected.
 */
package com.zalvabex.fastlaunch.app.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.zalvabex.fastlaunch.app.DefaultApplication;

public class NetworkUtils {
    private static final String TAG = "f";

    public static boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) DefaultApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (EmptyUtils.isNull(connectivityManager)) {
            return false;
        } else {
            // Any connected network counts, not only the active one.
            NetworkInfo[] info = connectivityManager.getAllNetworkInfo();
            if (EmptyUtils.isNull(info)) {
                return false;
            } else {
                for (NetworkInfo anInfo : info) {
                    if (anInfo.isConnected()) {
                        return true;
                    }
                }

                return false;
            }
        }
    }

    public static int getApnType() {
        // Once a value other than -1 is stored, it is returned without querying the system again.
        if (DeviceInfo.getAppParameter().apnType == -1) {
            DeviceInfo.getAppParameter().apnType = readApnType();
        }

        return DeviceInfo.getAppParameter().apnType;
    }

    /**
     * 0: 未连接或其他连接类型, 1: WIFI, 2: 其他移动网络, 3: 3G, 4: 4G
     */
    private static int readApnType() {
        ConnectivityManager connectivityManager = (ConnectivityManager) DefaultApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // With no active network, and for types other than Wi-Fi or mobile, the result is 0.
        if (networkInfo == null) {
            return 0;
        }

        // Mobile subtypes not matched below keep the default of 2.
        int result = 2;
        if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            result = 1;
        } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            int networkType = networkInfo.getSubtype();
            TelephonyManager telephonyManager = (TelephonyManager) DefaultApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
            // Example: LTE while roaming matches none of the branches and returns 2; UMTS or HSDPA
            // return 3 even when roaming.
            if (networkType == TelephonyManager.NETWORK_TYPE_LTE && !telephonyManager.isNetworkRoaming()) {
                result = 4;
            } else if (networkType == TelephonyManager.NETWORK_TYPE_UMTS || networkType == TelephonyManager.NETWORK_TYPE_HSDPA
                    || (networkType == TelephonyManager.NETWORK_TYPE_EVDO_0 && !telephonyManager.isNetworkRoaming())) {
                result = 3;
            } else if (networkType == TelephonyManager.NETWORK_TYPE_CDMA) {
                // 2G 按其他移动网络处理
                telephonyManager.isNetworkRoaming();
            }
        } else {
            result = 0;
        }

        return result;
    }
}
