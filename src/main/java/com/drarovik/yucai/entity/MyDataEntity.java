/*
 * Maps the user's profile: id, nickname, avatar link, real name, mobile number and coin balance,
 * all as strings under data.
 */
package com.drarovik.yucai.entity;

/**
 * 个人信息（/user/myInfo）接口返回
 */
public class MyDataEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /** 用户ID */
        private String id;
        /** 昵称 */
        private String nickname;
        /** 头像地址 */
        private String avatar;
        /** 真实姓名 */
        private String realname;
        /** 手机号 */
        private String mobile;
        /** 学习币余额 */
        private String balance;

        public String getId() {
            return id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getRealname() {
            return realname;
        }

        /**
         * Personal data, kept as received, with no formatting or masking here.
         */
        public String getMobile() {
            return mobile;
        }

        /**
         * Text, like the balance in AddSignEntity, so the value from a sign-in can replace this
         * one directly.
         */
        public String getBalance() {
            return balance;
        }
    }
}
