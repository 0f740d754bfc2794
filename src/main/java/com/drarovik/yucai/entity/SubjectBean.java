/*
 * One subject name with its ClassBean list, nested inside SinglePackageBean.classes.
 */
package com.drarovik.yucai.entity;

import java.util.List;

/**
 * 我的课程：科目及其下的班级
 */
public class SubjectBean {
    /** 科目名称 */
    private String subject;
    /** 班级列表 */
    private List<ClassBean> classX;

    public String getSubject() {
        return subject;
    }

    /**
     * This is null when the key is absent.
     */
    public List<ClassBean> getClassX() {
        return classX;
    }
}
