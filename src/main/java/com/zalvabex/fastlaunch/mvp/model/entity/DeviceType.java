/*
 * Lists three device kinds: UNKNOW, LAN and WIFI, whose ordinals follow this order.
 */
package com.zalvabex.fastlaunch.mvp.model.entity;

public enum DeviceType {
 UNKNOW,LAN,WIFI;
}
