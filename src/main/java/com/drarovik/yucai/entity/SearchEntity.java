/*
 * Parses search results nested as data.data, which holds four result lists: courses, question-bank
 * products, library documents and books. Course rows use the local CourseBean, while the other
 * three reuse TopicQuestionBean, LibraryBean and BookBean, so changes to those types also change
 * how search results parse.
 */
package com.drarovik.yucai.entity;

import java.util.List;

/**
 * 搜索（/index/search）接口返回
 */
public class SearchEntity {
    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {
        private DataBean data;

        public DataBean getData() {
            return data;
        }

        public static class DataBean {
            /** 课程 */
            private List<CourseBean> course;
            /** 题库 */
            private List<TopicQuestionBean> question;
            /** 文库 */
            private List<LibraryBean> document;
            /** 图书 */
            private List<BookBean> book;

            /**
             * Each of the four lists is null when its key is absent, so check it before iterating.
             */
            public List<CourseBean> getCourse() {
                return course;
            }

            public List<TopicQuestionBean> getQuestion() {
                return question;
            }

            public List<LibraryBean> getDocument() {
                return document;
            }

            public List<BookBean> getBook() {
                return book;
            }
        }

        /**
         * 课程
         */
        public static class CourseBean {
            /** 封面图片地址 */
            private String img;
            /** 名称 */
            private String name;
            /** 课时 */
            private String lessonNum;
            /** 价格 */
            private String price;
            /** 套餐/班级ID */
            private String target_id;
            /** 目标类型 */
            private String target_type;

            public String getImg() {
                return img;
            }

            public String getName() {
                return name;
            }

            /**
             * lessonNum is camel case, unlike the snake_case keys around it; the field name must
             * match the JSON key exactly for the value to be filled.
             */
            public String getLessonNum() {
                return lessonNum;
            }

            public String getPrice() {
                return price;
            }

            public String getTarget_id() {
                return target_id;
            }

            /**
             * This is paired with target_id: the id alone does not say whether it names a package
             * or a class.
             */
            public String getTarget_type() {
                return target_type;
            }
        }
    }
}
