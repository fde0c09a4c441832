/*
 * A plain holder of public fields with no methods; other code fills them in and reads them
 * directly.
 */
package com.zalvabex.fastlaunch.app.net.bean;

/**
 * 应用与设备参数缓存（DeviceInfo / NetworkUtils 读取后填入）
 */
public class AppParameterBean {
    public String appVersionName;
    public String appName;
    public String bundleId;
    public String androidID;
    public String sdkIncremental;
    public String deviceSystemModel;
    public String productChannel;
    public String deviceIMEI;
    public String macAddress;
    /**
     * -1 表示尚未读取
     */
    public int apnType = -1;
}
