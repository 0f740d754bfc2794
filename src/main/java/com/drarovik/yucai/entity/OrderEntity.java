/*
 * Describes one order, as returned on creation or lookup. Every field sits under data as a string,
 * including the price and the paid flag, so checking payment means comparing isPaid with the text
 * "1", not a number.
 */
package com.drarovik.yucai.entity;

/**
 * 订单:下单(/order/create)、订单详情(/order/info)接口返回
 */
public class OrderEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /** 订单号 */
        private String sn;
        /** 订单类型：course / question / book */
        private String type;
        /** 订单类型文字 */
        private String type_name;
        /** 名称 */
        private String name;
        /** 图片地址 */
        private String img;
        /** 价格 */
        private String price;
        /** 是否已支付:0 未支付 1 已支付 */
        private String isPaid;
        /** 下单时间 */
        private String create_time;

        public String getSn() {
            return sn;
        }

        public String getType() {
            return type;
        }

        public String getType_name() {
            return type_name;
        }

        public String getName() {
            return name;
        }

        public String getImg() {
            return img;
        }

        /**
         * The price is kept as the raw string and must be parsed before any arithmetic.
         */
        public String getPrice() {
            return price;
        }

        /**
         * This holds "0" or "1" as text. A missing key gives null, so "1".equals(getIsPaid())
         * avoids a null dereference.
         */
        public String getIsPaid() {
            return isPaid;
        }

        public String getCreate_time() {
            return create_time;
        }
    }
}
