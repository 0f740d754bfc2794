package com.drarovik.yucai.entity;

/**
 * 热门课程推荐数据：包括：精品课程、医学题库、医学读库、答疑课程
 */
public class HotCourse {

   
    /**
     * 答疑课程信息数据实体类
     */
    public static class Question {

    }

    /**
     * 精品课程信息数据实体类
     */
    public static class Course {

    }

    /**
     * 医学读库信息数据实体类
     */
    public static class Book {

    }

    /**
     * 医学题库信息数据实体类
     */
    public static class Library {

    }
}
