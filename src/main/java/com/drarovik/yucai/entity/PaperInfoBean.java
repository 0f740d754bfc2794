/*
 * Holds the details of one paper under data. Every value is a string as sent, including the time
 * in minutes, the score and the counts, so numeric use needs parsing, and a missing key gives
 * null.
 */
package com.drarovik.yucai.entity;

/**
 * 试卷详情（/paper/info）接口返回
 */
public class PaperInfoBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /** 试卷名称 */
        private String name;
        /** 时长（分钟） */
        private String time;
        /** 总分 */
        private String score;
        /** 题数 */
        private String item_num;
        /** 参考人数 */
        private String user_num;
        /** 试卷说明（富文本） */
        private String description;

        public String getName() {
            return name;
        }

        public String getTime() {
            return time;
        }

        public String getScore() {
            return score;
        }

        public String getItem_num() {
            return item_num;
        }

        public String getUser_num() {
            return user_num;
        }

        public String getDescription() {
            return description;
        }
    }
}
