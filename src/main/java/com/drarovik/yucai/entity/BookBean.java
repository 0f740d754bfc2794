/*
 * Describes one book as returned in list replies; every field, including price and sales count, is
 * kept as a string.
 */
package com.drarovik.yucai.entity;

/**
 * 图书信息
 */
public class BookBean {
    /** 图书编号 */
    private String id;
    /** 书名 */
    private String book_name;
    /** 销量 */
    private String sales_volumn;
    /** 价格 */
    private String best_price;
    /** 封面图片地址 */
    private String img;

    public String getId() {
        return id;
    }

    public String getBook_name() {
        return book_name;
    }

    public String getSales_volumn() {
        return sales_volumn;
    }

    /**
     * Text, so parse it before sorting or comparing by price.
     */
    public String getBest_price() {
        return best_price;
    }

    public String getImg() {
        return img;
    }
}
