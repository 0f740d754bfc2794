/*
 * Book detail response model; every field, including price, stock and sales, is kept as a String,
 * so callers parse any numbers themselves.
 */
package com.drarovik.yucai.adapter;

import com.drarovik.yucai.entity.CommentsBean;
import java.util.List;

/**
 * 图书详情
 */
public class GoodsEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * With no setters, these fields are set only by reflective parsing such as the Gson call in
     * APIUtils. Each name, e.g. sales_volumn, must therefore match its response key exactly.
     */
    public static class DataBean {
        /** 图书详情页地址 */
        private String url;
        /** 封面图片地址 */
        private String img;
        /** 书名 */
        private String book_name;
        /** 价格 */
        private String best_price;
        /** 库存 */
        private String stock;
        /** 销量 */
        private String sales_volumn;
        /** 优惠信息 */
        private String benefit;
        /** 评论总数 */
        private String comments_total;
        /** 最新评论 */
        private List<CommentsBean> data;

        public String getUrl() {
            return url;
        }

        public String getImg() {
            return img;
        }

        public String getBook_name() {
            return book_name;
        }

        public String getBest_price() {
            return best_price;
        }

        public String getStock() {
            return stock;
        }

        public String getSales_volumn() {
            return sales_volumn;
        }

        public String getBenefit() {
            return benefit;
        }

        public String getComments_total() {
            return comments_total;
        }

        public List<CommentsBean> getData() {
            return data;
        }
    }
}
