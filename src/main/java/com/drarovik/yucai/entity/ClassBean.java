/*
 * Holds one purchased class as an id and name pair, both strings.
 */
package com.drarovik.yucai.entity;

/**
 * 班级(我的课程)
 */
public class ClassBean {
    /** 班级编号 */
    private String id;
    /** 班级名称 */
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
