/*
 * Maps the paged agreement list reply. The agreements sit two levels down and are reached through
 * getData().getData(). Each entry carries an id, title, signing flag and signing time, all as
 * strings.
 */
package com.drarovik.yucai.entity;

import java.util.List;

/**
 * 学习协议列表(分页)
 */
public class AgreementEntity {
    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {
        /** 协议列表 */
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            /** 协议编号 */
            private String id;
            /** 协议名称 */
            private String title;
            /** 是否签订:0 未签订 1 已签订 */
            private String is_sign;
            /** 签订时间 */
            private String sign_time;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            /**
             * The flag is text, so test it against "1" rather than as a number; a missing key
             * yields null, not "0".
             */
            public String getIs_sign() {
                return is_sign;
            }

            public String getSign_time() {
                return sign_time;
            }
        }
    }
}
