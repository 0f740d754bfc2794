/*
 * Holds the parsed school home page response: a status code, and under data three lists of general
 * packages, single-subject packages and classes. There are only getters, so the fields are filled
 * reflectively, for example by Gson matching each field name to a JSON key.
 */
package com.drarovik.yucai.entity;

import java.util.List;

/**
 * 网校首页（/course）接口返回
 */
public class NetworkSchoolEntity {
    /**
     * When parsed through HttpClient.post, this is either 200 or 0 (key absent), because any other
     * code is sent to onError before parsing.
     */
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /** 全科套餐 */
        private List<GeneralPackageEntity> gpPackage;
        /** 单科套餐 */
        private List<SinglePackageEntity> singlePackage;
        /** 单科基础班级 */
        private List<ClassEntity> classX;

        public List<GeneralPackageEntity> getGpPackage() {
            return gpPackage;
        }

        public List<SinglePackageEntity> getSinglePackage() {
            return singlePackage;
        }

        public List<ClassEntity> getClassX() {
            return classX;
        }
    }
}
