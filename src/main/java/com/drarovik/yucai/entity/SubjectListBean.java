/*
 * One subject filter of a question-bank product, carrying the paper types under it.
 * ProductPaperBean and ProductSectionBean both list these.
 */
package com.drarovik.yucai.entity;

import java.util.List;

/**
 * 题库产品的科目筛选项
 */
public class SubjectListBean {
    /** 科目ID */
    private String subject_id;
    /** 科目名称 */
    private String subject_name;
    /** 该科目下的试卷类型 */
    private List<TypeListBean> child;

    public String getSubject_id() {
        return subject_id;
    }

    public String getSubject_name() {
        return subject_name;
    }

    public List<TypeListBean> getChild() {
        return child;
    }
}
