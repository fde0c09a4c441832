/*
 * Holds a list of found devices, a WifiManager and a search duration that other code reads and
 * sets through accessors.
 */
package com.zalvabex.fastlaunch.mvp.model.entity;

import android.net.wifi.WifiManager;

import com.zalvabex.fastlaunch.app.skip.scan.DeviceScanCallback;

import java.util.ArrayList;
import java.util.List;

public class ScanDevices {
    /**
     * Starts as an empty list, not null. setmList replaces it with whatever reference is passed,
     * including null.
     */
    private List<Device> mList = new ArrayList<>();
    private WifiManager wifiManager;
    /**
     * Defaults to 3000 unless setSearchDuration changes it.
     */
    private long searchDuration = 3000;

    public long getSearchDuration() {
        return searchDuration;
    }

    public WifiManager getWifiManager() {
        return wifiManager;
    }

    public List<Device> getmList() {
        return mList;
    }

    public final void obtainDevice(DeviceScanCallback callback) {

    }

    public void setSearchDuration(long searchDuration) {
        this.searchDuration = searchDuration;
    }

    public void setWifiManager(WifiManager wifiManager) {
        this.wifiManager = wifiManager;
    }

    public void setmList(List<Device> mList) {
        this.mList = mList;
    }
}
