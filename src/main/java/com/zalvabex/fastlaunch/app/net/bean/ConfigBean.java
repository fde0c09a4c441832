/*
 * Holds server configuration values as private fields, each with a getter and setter. It is
 * Serializable, and every field is a primitive or a String, so a whole instance can be serialized
 * as it is.
 */
package com.zalvabex.fastlaunch.app.net.bean;

import java.io.Serializable;

/**
 * 服务端配置
 */
public class ConfigBean implements Serializable {
    /**
     * Plain ints with no range checks here; a value that is never set stays 0.
     */
    private int auditMode;
    private int smsLogin;
    private int consultType;
    private String consultQQ;
    private String wxappid;
    private int rechargeType;
    /**
     * BaseBean has its own skipCount field; the two are separate, and nothing here keeps them in
     * step.
     */
    private int skipCount;
    /**
     * The booleans use is-prefixed getters, so bean-style mappers see the property names
     * vipDisVisible and vipDisFreeVisible.
     */
    private boolean vipDisVisible;
    private boolean vipDisFreeVisible;
    private int vipDisShowTime;
    private int showPurchaseFail;

    public int getAuditMode() {
        return auditMode;
    }

    public void setAuditMode(int auditMode) {
        this.auditMode = auditMode;
    }

    public int getSmsLogin() {
        return smsLogin;
    }

    public void setSmsLogin(int smsLogin) {
        this.smsLogin = smsLogin;
    }

    public int getConsultType() {
        return consultType;
    }

    public void setConsultType(int consultType) {
        this.consultType = consultType;
    }

    public String getConsultQQ() {
        return consultQQ;
    }

    public void setConsultQQ(String consultQQ) {
        this.consultQQ = consultQQ;
    }

    public String getWxappid() {
        return wxappid;
    }

    public void setWxappid(String wxappid) {
        this.wxappid = wxappid;
    }

    public int getRechargeType() {
        return rechargeType;
    }

    public void setRechargeType(int rechargeType) {
        this.rechargeType = rechargeType;
    }

    public int getSkipCount() {
        return skipCount;
    }

    public void setSkipCount(int skipCount) {
        this.skipCount = skipCount;
    }

    public boolean isVipDisVisible() {
        return vipDisVisible;
    }

    public void setVipDisVisible(boolean vipDisVisible) {
        this.vipDisVisible = vipDisVisible;
    }

    public boolean isVipDisFreeVisible() {
        return vipDisFreeVisible;
    }

    public void setVipDisFreeVisible(boolean vipDisFreeVisible) {
        this.vipDisFreeVisible = vipDisFreeVisible;
    }

    public int getVipDisShowTime() {
        return vipDisShowTime;
    }

    public void setVipDisShowTime(int vipDisShowTime) {
        this.vipDisShowTime = vipDisShowTime;
    }

    public int getShowPurchaseFail() {
        return showPurchaseFail;
    }

    public void setShowPurchaseFail(int showPurchaseFail) {
        this.showPurchaseFail = showPurchaseFail;
    }
}
