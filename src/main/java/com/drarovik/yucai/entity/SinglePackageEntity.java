package com.drarovik.yucai.entity;

/**
 * 网校：单科套餐
 */
public class SinglePackageEntity {
    /** 套餐ID */
    private String id;
    /** 名称 */
    private String name;
    /** 价格 */
    private String price;
    /** 封面图片地址 */
    private String img;
    /** 目标类型 */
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
