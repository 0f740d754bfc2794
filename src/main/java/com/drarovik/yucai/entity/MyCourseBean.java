/*
 * Maps the my-courses reply. It gives the current exam id, the exams the user has courses in, and
 * three lists for all-subject packages, single-subject packages and classes.
 */
package com.drarovik.yucai.entity;

import java.util.List;

/**
 * 我的课程（/user/myCourse）接口返回
 */
public class MyCourseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /** 当前考试ID */
        private String curExam;
        /** 已购课程所属考试 */
        private List<ExamsBean> exams;
        /** 全科套餐 */
        private List<GpPackageBean> gpPackage;
        /** 单科套餐 */
        private List<SinglePackageBean> singlePackage;
        /** 班级 */
        private List<ClassBean> classes;

        /**
         * Compare with ExamsBean.getId() as text to find the current exam in getExams().
         */
        public String getCurExam() {
            return curExam;
        }

        public List<ExamsBean> getExams() {
            return exams;
        }

        public List<GpPackageBean> getGpPackage() {
            return gpPackage;
        }

        public List<SinglePackageBean> getSinglePackage() {
            return singlePackage;
        }

        /**
         * Uses ClassBean, which holds only an id and a name.
         */
        public List<ClassBean> getClasses() {
            return classes;
        }
    }
}
