/*
 * A single-subject package in my courses, holding one SubjectBean per subject, each with its
 * classes.
 */
package com.drarovik.yucai.entity;

import java.util.List;

/**
 * 我的课程：单科套餐
 */
public class SinglePackageBean {
    /** 套餐下各科目及其班级 */
    private List<SubjectBean> classes;

    public List<SubjectBean> getClasses() {
        return classes;
    }
}
