/*
 * Describes one single-subject class in the online school list, with id, name, price, cover image
 * and a target type, all kept as strings.
 */
package com.drarovik.yucai.entity;

/**
 * 网校:单科基础班级
 */
public class ClassEntity {
    /** 班级编号 */
    private String id;
    /** 名称 */
    private String name;
    /** 价格 */
    private String price;
    /** 封面图片地址 */
    private String img;
    /** 类型:class */
    private String target_type;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getImg() {
        return img;
    }

    public String getTarget_type() {
        return target_type;
    }
}
