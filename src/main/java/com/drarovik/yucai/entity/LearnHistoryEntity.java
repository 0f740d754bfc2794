/*
 * Holds one listening record linking a class id and a lesson id with the subject name, lesson name
 * and a progress value.
 */
package com.drarovik.yucai.entity;

/**
 * 一条听课记录
 */
public class LearnHistoryEntity {
    /** 记录编号 */
    private String learn_id;
    /** 班级编号 */
    private String class_id;
    /** 课时编号 */
    private String lesson_id;
    /** 科目名称 */
    private String subject_name;
    /** 课时名称 */
    private String lesson_name;
    /** 学习进度(0~1 的小数) */
    private String progress;

    public String getLearn_id() {
        return learn_id;
    }

    public String getClass_id() {
        return class_id;
    }

    public String getLesson_id() {
        return lesson_id;
    }

    public String getSubject_name() {
        return subject_name;
    }

    public String getLesson_name() {
        return lesson_name;
    }

    /**
     * A fraction as text: parse it and multiply by 100 for a percent, so "0.35" shows as 35%.
     */
    public String getProgress() {
        return progress;
    }
}
