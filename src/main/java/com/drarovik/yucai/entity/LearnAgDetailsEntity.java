/*
 * Maps one agreement's detail: its title and HTML body under data.
 */
package com.drarovik.yucai.entity;

/**
 * 学习协议详情
 */
public class LearnAgDetailsEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /** 协议名称 */
        private String agreement_title;
        /** 协议内容(html) */
        private String content;

        public String getAgreement_title() {
            return agreement_title;
        }

        /**
         * HTML markup, so render it with something that understands HTML, not as plain text.
         */
        public String getContent() {
            return content;
        }
    }
}
