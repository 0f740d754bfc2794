/*
 * A question-bank product summary shared by the bank list and by search results. All four values
 * are strings, the yearly price included, so it must be parsed before any arithmetic.
 */
package com.drarovik.yucai.entity;

/**
 * 题库产品
 */
public class TopicQuestionBean {
    /** 产品ID */
    private String id;
    /** 名称 */
    private String name;
    /** 试题数量 */
    private String itemtotal;
    /** 价格（元/年） */
    private String good_price;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getItemtotal() {
        return itemtotal;
    }

    public String getGood_price() {
        return good_price;
    }
}
