/*
 * Parses the sign-in record: the days signed this month as strings, plus the coin balance as a
 * string.
 */
package com.drarovik.yucai.entity;

import java.util.List;

/**
 * 签到记录（/apicoin/signRecordAjax）接口返回
 */
public class SignEntity {
    /**
     * When parsed through HttpClient.post, this is 200 or 0, because other codes go to onError.
     */
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /** 本月已签到的日期（日） */
        private List<String> data;
        /** 学习币余额 */
        private String balance;

        public List<String> getData() {
            return data;
        }

        public String getBalance() {
            return balance;
        }
    }
}
