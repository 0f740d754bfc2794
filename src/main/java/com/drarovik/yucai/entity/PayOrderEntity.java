/*
 * Lists the user's paid orders under data.data. Each row carries course, question-bank and book
 * fields side by side, and type tells which kind the row is. Every value, counts included, is a
 * string as received.
 */
package com.drarovik.yucai.entity;

import java.util.List;

/**
 * 已支付订单列表接口返回
 */
public class PayOrderEntity {
    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {
        private List<DataBean> data;

        /**
         * This is null when the list key is absent, so check it before iterating.
         */
        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            /** 订单号 */
            private String sn;
            /** 订单类型：course / question / book */
            private String type;
            /** 订单类型文字 */
            private String type_name;
            /** 图片地址 */
            private String img;
            /** 名称 */
            private String name;
            /** 课时 */
            private String lesson_num;
            /** 有效期 */
            private String validity;
            /** 试题数量 */
            private String test_questions_num;
            /** 图书作者 */
            private String book_author;
            /** 出版社 */
            private String book_press;

            public String getSn() {
                return sn;
            }

            /**
             * The value is course, question or book as text; branch on it before reading the
             * fields that belong to one kind.
             */
            public String getType() {
                return type;
            }

            public String getType_name() {
                return type_name;
            }

            public String getImg() {
                return img;
            }

            public String getName() {
                return name;
            }

            /**
             * Lesson count, validity and question count stay strings; nothing is parsed here.
             */
            public String getLesson_num() {
                return lesson_num;
            }

            public String getValidity() {
                return validity;
            }

            public String getTest_questions_num() {
                return test_questions_num;
            }

            public String getBook_author() {
                return book_author;
            }

            public String getBook_press() {
                return book_press;
            }
        }
    }
}
