/*
 * Holds one exam as a string id and name, used to switch between exams.
 */
package com.drarovik.yucai.entity;

/**
 * 考试(我的课程页的考试切换)
 */
public class ExamsBean {
    /** 考试编号 */
    private String id;
    /** 考试名称 */
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
