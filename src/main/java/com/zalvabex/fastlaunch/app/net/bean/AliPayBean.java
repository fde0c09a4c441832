/*
 * One-field data holder for the order string, with a plain getter and setter.
 */
package com.zalvabex.fastlaunch.app.net.bean;

/**
 * 支付宝下单结果
 */
public class AliPayBean {
    private String orderString;

    public String getOrderString() {
        return orderString;
    }

    public void setOrderString(String orderString) {
        this.orderString = orderString;
    }
}
