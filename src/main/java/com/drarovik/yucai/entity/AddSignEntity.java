/*
 * Holds the sign-in reward reply: a status code and, under data, the coin balance after signing
 * in, read only through getters.
 */
package com.drarovik.yucai.entity;

/**
 * 签到领取学习币的返回结果
 */
public class AddSignEntity {
    /** 状态码:200 成功 */
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /** 签到后的学习币余额 */
        private String balance;

        public String getBalance() {
            return balance;
        }
    }
}
