/*
 * Parses the exam items returned for a given pid. Beside the response code, a top-level data list
 * gives only an id and a name for each item.
 */
package com.drarovik.yucai.entity;

import java.util.List;

/**
 * 考试项（/exam?pid=）接口返回
 */
public class TestSelectEntity {
    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /** 考试ID */
        private String id;
        /** 名称 */
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
