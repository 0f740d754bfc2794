/*
 * Describes one purchased all-subject package: name, validity, cover image, and its subjects as
 * SubjectBean items under the key classes.
 */
package com.drarovik.yucai.entity;

import java.util.List;

/**
 * 我的课程:全科套餐
 */
public class GpPackageBean {
    /** 套餐名称 */
    private String name;
    /** 有效期 */
    private String deadline;
    /** 封面图片地址 */
    private String img;
    /** 套餐内的科目 */
    private List<SubjectBean> classes;

    public String getName() {
        return name;
    }

    /**
     * The validity comes as text and is not parsed here.
     */
    public String getDeadline() {
        return deadline;
    }

    public String getImg() {
        return img;
    }

    public List<SubjectBean> getClasses() {
        return classes;
    }
}
