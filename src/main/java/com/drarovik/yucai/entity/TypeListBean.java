/*
 * A paper-type filter option holding an id and a name, found in a SubjectListBean's child list.
 */
package com.drarovik.yucai.entity;

/**
 * 题库产品的试卷类型筛选项
 */
public class TypeListBean {
    /** 类型ID */
    private String id;
    /** 类型名称 */
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
