/*
 * Returns the coin balance after a card code is redeemed, as a string under data; it is the new
 * total, not the amount added.
 */
package com.drarovik.yucai.entity;

/**
 * 学习卡充值（/apicoin/codeRecharge）接口返回
 */
public class RechargeEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /** 充值后的学习币余额 */
        private String balance;

        public String getBalance() {
            return balance;
        }
    }
}
