/*
 * Holds a user's account data decoded from JSON. fastjson annotations map the keys userId,
 * UserName and cost onto the fields id, name and skipCount, while expireTime and IsFirstCharge
 * bind by their own property names.
 */
package com.zalvabex.fastlaunch.app.net.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 用户信息
 */

public class UserBean extends BaseBean {
    private long expireTime;
    @JSONField(name = "userId")
    private String id;
    private String IsFirstCharge;
    @JSONField(name = "UserName")
    private String name;
    @JSONField(name = "phone")
    private String phone;
    /**
     * The JSON key cost fills skipCount, which getSkipCount and setSkipCount expose as overrides
     * of the BaseBean accessors.
     */
    @JSONField(name = "cost")
    private int skipCount;
    @JSONField(name = "isVip")
    private int isVip;

    public long getExpireTime() {
        return expireTime;
    }

    public String getId() {
        return id;
    }

    public String getIsFirstCharge() {
        return IsFirstCharge;
    }

    /**
     * Overrides the BaseBean accessor, so code that holds only a BaseBean still reads this field's
     * value.
     */
    @Override
    public int getIsVip() {
        return isVip;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    @Override
    public int getSkipCount() {
        return skipCount;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsFirstCharge(String isFirstCharge) {
        IsFirstCharge = isFirstCharge;
    }

    @Override
    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    @Override
    public void setSkipCount(int skipCount) {
        this.skipCount = skipCount;
    }

}
