/*
 * Holds the recharge configuration as two lists, payment channels and plans, each element a nested
 * bean with getters and setters. Either list is null until it is set, so callers must check before
 * iterating.
 */
package com.zalvabex.fastlaunch.app.net.bean;

import java.util.List;

/**
 * 充值配置：支付渠道与套餐
 */
public class RechargeBean {
    private List<PaymentBean> paymentList;
    private List<RechargeItem> rechargeItem;

    public List<PaymentBean> getPaymentList() {
        return paymentList;
    }

    public void setPaymentList(List<PaymentBean> paymentList) {
        this.paymentList = paymentList;
    }

    public List<RechargeItem> getRechargeItem() {
        return rechargeItem;
    }

    public void setRechargeItem(List<RechargeItem> rechargeItem) {
        this.rechargeItem = rechargeItem;
    }

    /**
     * 套餐；days >= 36500 为终身
     */
    public static class RechargeItem {
        private String id;
        private String name;
        private String symbol;
        /**
         * The price is also text; no format is enforced here.
         */
        private String cost;
        /**
         * Kept as text, so a caller must parse it to a number before the lifetime test. Compared
         * as strings, "100000" would sort before "36500".
         */
        private String days;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSymbol() {
            return symbol;
        }

        public void setSymbol(String symbol) {
            this.symbol = symbol;
        }

        public String getCost() {
            return cost;
        }

        public void setCost(String cost) {
            this.cost = cost;
        }

        public String getDays() {
            return days;
        }

        public void setDays(String days) {
            this.days = days;
        }
    }

    /**
     * 支付渠道：1 支付宝，2 微信
     */
    public static class PaymentBean {
        /**
         * An int id compared against the channel numbers listed above; nothing here rejects other
         * values.
         */
        private int paymentId;
        private String paymentName;

        public int getPaymentId() {
            return paymentId;
        }

        public void setPaymentId(int paymentId) {
            this.paymentId = paymentId;
        }

        public String getPaymentName() {
            return paymentName;
        }

        public void setPaymentName(String paymentName) {
            this.paymentName = paymentName;
        }
    }
}
