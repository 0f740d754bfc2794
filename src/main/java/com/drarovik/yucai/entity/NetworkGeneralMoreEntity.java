/*
 * Maps the all-subject package list; the GeneralPackageEntity entries are reached through
 * getData().getData() and are null if the key is absent.
 */
package com.drarovik.yucai.entity;

import java.util.List;

/**
 * 网校：全科套餐列表（/package，isGP=1）接口返回
 */
public class NetworkGeneralMoreEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<GeneralPackageEntity> data;

        public List<GeneralPackageEntity> getData() {
            return data;
        }
    }
}
