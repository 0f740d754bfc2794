/*
 * Maps the course detail reply for the trial page. data splits into info (name, price, counts,
 * rich-text description, coin gift and teachers), selectData (subjects, each with its selectable
 * classes) and lessons. The lessons reuse LessonsBean, the same type stored locally as download
 * records, so entries here can be matched to saved rows through its id-based equals. A code other
 * than 200, including 0 when the key is absent, means the payload is not a success result.
 */
package com.drarovik.yucai.entity;

import java.util.List;

/**
 * 课程(套餐/单课)详情:试听页数据
 */
public class AuditionClassEntity {
    /** 状态码:200 成功 */
    private int code;
    private DataBean data;

    /**
     * Defaults to 0 when the key is absent, so test for 200 explicitly rather than for non-zero.
     */
    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /** 课程信息 */
        private InfoBean info;
        /** 套餐内可选的科目及班级 */
        private List<SelectDataBean> selectData;
        /** 课时列表 */
        private List<LessonsBean> lessons;

        public InfoBean getInfo() {
            return info;
        }

        public List<SelectDataBean> getSelectData() {
            return selectData;
        }

        /**
         * Each entry is a LessonsBean whose local fields (localId, paths, download flags, user_id)
         * keep their defaults unless the reply or a caller fills them.
         */
        public List<LessonsBean> getLessons() {
            return lessons;
        }

        public static class InfoBean {
            /** 封面图片地址 */
            private String img;
            /** 课程名称 */
            private String name;
            /** 价格 */
            private String price;
            /** 课时数 */
            private String lessonNum;
            /** 学习人数 */
            private String studentNum;
            /** 课程介绍(富文本) */
            private String desc;
            /** 购买赠送的学习币 */
            private String gift_coin;
            /** 授课老师 */
            private List<TeacherBean> teacher;

            public String getImg() {
                return img;
            }

            public String getName() {
                return name;
            }

            /**
             * Price, lesson count and student count all arrive as strings, so parse them before
             * any sum or comparison.
             */
            public String getPrice() {
                return price;
            }

            public String getLessonNum() {
                return lessonNum;
            }

            public String getStudentNum() {
                return studentNum;
            }

            /**
             * Holds rich text, so it needs a view that renders markup rather than plain text
             * display.
             */
            public String getDesc() {
                return desc;
            }

            public String getGift_coin() {
                return gift_coin;
            }

            public List<TeacherBean> getTeacher() {
                return teacher;
            }

            public static class TeacherBean {
                /** 头像地址 */
                private String avatar;
                /** 姓名 */
                private String name;
                /** 简介 */
                private String desc;

                public String getAvatar() {
                    return avatar;
                }

                public String getName() {
                    return name;
                }

                public String getDesc() {
                    return desc;
                }
            }
        }

        /**
         * 科目
         */
        public static class SelectDataBean {
            /** 科目名称 */
            private String name;
            /** 科目下的班级 */
            private List<ClassesBean> classes;

            public String getName() {
                return name;
            }

            /**
             * Reach a class id through selectData.get(i).getClasses().get(j); either list is null
             * when its key is missing.
             */
            public List<ClassesBean> getClasses() {
                return classes;
            }

            public static class ClassesBean {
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
        }
    }
}
