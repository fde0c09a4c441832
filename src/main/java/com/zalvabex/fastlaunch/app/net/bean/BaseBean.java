/*
 * Common response envelope with a getter and setter for each field; a field that is never set
 * keeps Java's default of 0 or null.
 */
package com.zalvabex.fastlaunch.app.net.bean;

/**
 * 接口响应基础结构；data 为 JSON 文本（外层信封中为 DES 密文）
 */
public class BaseBean {
    private int code;
    private String message;
    /**
     * Holds text, not an object, so callers parse it again after any needed decryption.
     */
    private String data;
    /**
     * 会员到期时间（毫秒）
     */
    private long expt;
    /**
     * An int flag rather than a boolean, so callers compare it with a number.
     */
    private int isVip;
    private int skipCount;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public long getExpt() {
        return expt;
    }

    public void setExpt(long expt) {
        this.expt = expt;
    }

    public int getIsVip() {
        return isVip;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public int getSkipCount() {
        return skipCount;
    }

    public void setSkipCount(int skipCount) {
        this.skipCount = skipCount;
    }
}
