/*
 * Parses the library filter options as a list of exams. Each exam has one child object holding the
 * subjects and the document types available under it, so choosing an exam gives its filter options
 * through getChild().
 */
package com.drarovik.yucai.entity;

import java.util.List;

/**
 * 文库筛选项（/apiLibrary/subjectOptsByExam）接口返回
 */
public class ScreeningEntity {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * 考试
     */
    public static class DataBean {
        /** 考试ID */
        private String id;
        /** 考试名称 */
        private String name;
        /**
         * This is a single object, not a list. It groups both filter lists for this exam and is
         * null if the key is absent.
         */
        private ChildBean child;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public ChildBean getChild() {
            return child;
        }

        public static class ChildBean {
            /** 科目 */
            private List<SubjectsBean> subjects;
            /** 类型 */
            private List<ExtraBean> extra;

            public List<SubjectsBean> getSubjects() {
                return subjects;
            }

            public List<ExtraBean> getExtra() {
                return extra;
            }

            public static class SubjectsBean {
                /** 科目ID */
                private String id;
                /** 科目名称 */
                private String name;

                public String getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }
            }

            public static class ExtraBean {
                /** 类型值 */
                private String val;
                /** 类型名称 */
                private String name;

                /**
                 * Subjects are identified by id, but types by val, so keep the two apart when
                 * building a filter request.
                 */
                public String getVal() {
                    return val;
                }

                public String getName() {
                    return name;
                }
            }
        }
    }
}
