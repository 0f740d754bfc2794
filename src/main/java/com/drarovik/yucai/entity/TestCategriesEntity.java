/*
 * Parses the top-level exam categories: a code, plus a flat list directly under data giving an id,
 * name and icon address for each category.
 */
package com.drarovik.yucai.entity;

import java.util.List;

/**
 * 考试大类（/exam）接口返回
 */
public class TestCategriesEntity {
    /**
     * Through HttpClient.post, only 200 or 0 (key absent) can arrive here.
     */
    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /** 考试大类ID */
        private String id;
        /** 名称 */
        private String name;
        /** 图标地址 */
        private String app_icon;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getApp_icon() {
            return app_icon;
        }
    }
}
