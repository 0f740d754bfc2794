/*
 * Maps the continue-learning reply: the current lesson position, teacher and class names, and the
 * lesson list as LessonsBean entries.
 */
package com.drarovik.yucai.entity;

import java.util.List;

/**
 * 继续学习:课程播放信息
 */
public class CoursePlayBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /** 当前课时在列表中的位置 */
        private String index;
        /** 老师姓名 */
        private String teacherName;
        /** 班级名称 */
        private String className;
        /** 课时列表 */
        private List<LessonsBean> lessons;

        /**
         * A string; parse it before using it as a position in getLessons().
         */
        public String getIndex() {
            return index;
        }

        public String getTeacherName() {
            return teacherName;
        }

        public String getClassName() {
            return className;
        }

        public List<LessonsBean> getLessons() {
            return lessons;
        }
    }
}
