/*
 * Holds course playback details: class, lesson and teacher ids and names, a purchase flag, a
 * lesson list and a position. Every setter returns this, so an event can be filled in one chained
 * expression.
 */
package com.drarovik.yucai.event;

import com.drarovik.yucai.entity.LessonsBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程播放事件
 */
public class CoursePlayEvent {

    private String classId;
    private String className;
    private String lessonId;
    //teacher
    private String teacherId;
    private String teacherName;

    public boolean isBuy() {
        return isBuy;
    }

    public CoursePlayEvent setBuy(boolean buy) {
        isBuy = buy;
        return this;
    }

    /**
     * Defaults to false, so an event built without setBuy reports not bought from isBuy.
     */
    private boolean isBuy =false;

    public String getClassName() {
        return className;
    }

    public CoursePlayEvent setClassName(String className) {
        this.className = className;
        return this;
    }

    public String getLessonId() {
        return lessonId;
    }

    public CoursePlayEvent setLessonId(String lessonId) {
        this.lessonId = lessonId;
        return this;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getClassId() {
        return classId;
    }

    public CoursePlayEvent setClassId(String classId) {
        this.classId = classId;
        return this;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public CoursePlayEvent setTeacherId(String teacherId) {
        this.teacherId = teacherId;
        return this;
    }

    public CoursePlayEvent setTeacherName(String teacherName) {
        this.teacherName = teacherName;
        return this;
    }

    public List<LessonsBean> getData() {
        return data;
    }

    public CoursePlayEvent setData(List<LessonsBean> data) {
        this.data = data;
        return this;
    }

    /**
     * Starts as an empty list, so getData is non-null unless setData is given null; setData keeps
     * the caller's list itself, so later changes to that list show through here.
     */
    private List<LessonsBean> data = new ArrayList<>();

    public int getPos() {
        return pos;
    }

    public CoursePlayEvent setPos(int pos) {
        this.pos = pos;
        return this;
    }

    /**
     * Defaults to 0, and nothing here checks it against the size of data.
     */
    private int pos;
}
