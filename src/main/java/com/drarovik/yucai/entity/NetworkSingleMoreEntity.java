/*
 * Wraps the single-subject package list, which the response nests twice: the outer data object
 * holds an inner data list, so callers read getData().getData().
 */
package com.drarovik.yucai.entity;

import java.util.List;

/**
 * 网校：单科套餐列表（/package，isGP=0）接口返回
 */
public class NetworkSingleMoreEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<SinglePackageEntity> data;

        public List<SinglePackageEntity> getData() {
            return data;
        }
    }
}
