/*
 * Parses the user's question-bank list: data is a top-level list of named groups, each holding its
 * products. For each product, is_buy is an int, while the item total and end date stay strings.
 */
package com.drarovik.yucai.entity;

import java.util.List;

/**
 * 我的题库（/Items/tikulist）接口返回
 */
public class QuestionBean {
    /**
     * Here data is the list itself, not an object wrapping a list as in TopicBankBean.
     */
    private List<QuestionDataBean> data;

    public List<QuestionDataBean> getData() {
        return data;
    }

    public static class QuestionDataBean {
        /** 分组名称 */
        private String name;
        /** 题库产品 */
        private List<ChildBean> child;

        public String getName() {
            return name;
        }

        public List<ChildBean> getChild() {
            return child;
        }

        public static class ChildBean {
            /** 产品ID */
            private String id;
            /** 产品名称 */
            private String name;
            /** 1:已购买 */
            private int is_buy;
            /** 未购买时的提示 */
            private String buy_tip;
            /** 试题数量 */
            private String itemtotal;
            /** 有效期至 */
            private String end_time;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            /**
             * An absent key gives 0, which is treated like not bought, since only 1 means bought.
             */
            public int getIs_buy() {
                return is_buy;
            }

            public String getBuy_tip() {
                return buy_tip;
            }

            public String getItemtotal() {
                return itemtotal;
            }

            public String getEnd_time() {
                return end_time;
            }
        }
    }
}
