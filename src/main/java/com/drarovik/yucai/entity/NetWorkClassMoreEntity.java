/*
 * Maps the class list reply; the ClassEntity entries are reached through getData().getData() and
 * are null if the key is absent.
 */
package com.drarovik.yucai.entity;

import java.util.List;

/**
 * 网校：单科基础班级列表（/class）接口返回
 */
public class NetWorkClassMoreEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ClassEntity> data;

        public List<ClassEntity> getData() {
            return data;
        }
    }
}
