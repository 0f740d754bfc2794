/*
 * Maps the filter tree used to narrow questions: a list of exams, each holding subjects, each
 * holding types. A chosen exam i, subject j and type k is read as
 * getFilter_list().get(i).getChild().get(j).getChild().get(k). Exam and subject ids are strings
 * while type ids are ints.
 */
package com.drarovik.yucai.entity;

import java.util.List;

/**
 * 筛选条件:考试 - 科目 - 类型
 */
public class FilterBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /** 考试列表 */
        private List<FilterListBean> filter_list;

        public List<FilterListBean> getFilter_list() {
            return filter_list;
        }

        public static class FilterListBean {
            /** 考试编号 */
            private String sub_exam_id;
            /** 考试名称 */
            private String sub_exam_name;
            /** 科目列表 */
            private List<ChildBeanX> child;

            public String getSub_exam_id() {
                return sub_exam_id;
            }

            public String getSub_exam_name() {
                return sub_exam_name;
            }

            /**
             * The list at any level is null when its key is missing, so check it before indexing
             * into the next level.
             */
            public List<ChildBeanX> getChild() {
                return child;
            }

            public static class ChildBeanX {
                /** 科目编号 */
                private String subject_id;
                /** 科目名称 */
                private String subject_name;
                /** 类型列表 */
                private List<ChildBean> child;

                public String getSubject_id() {
                    return subject_id;
                }

                public String getSubject_name() {
                    return subject_name;
                }

                public List<ChildBean> getChild() {
                    return child;
                }

                /**
                 * The innermost level; a missing id reads as 0, which cannot be told apart from a
                 * real type 0.
                 */
                public static class ChildBean {
                    /** 类型编号 */
                    private int id;
                    /** 类型名称 */
                    private String name;

                    public int getId() {
                        return id;
                    }

                    public String getName() {
                        return name;
                    }
                }
            }
        }
    }
}
