/*
 * Maps the paged listening history; the LearnHistoryEntity entries are reached through
 * getData().getData() and are null if the key is absent.
 */
package com.drarovik.yucai.entity;

import java.util.List;

/**
 * 听课记录(分页)
 */
public class LearnHistoryBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /** 听课记录列表 */
        private List<LearnHistoryEntity> data;

        public List<LearnHistoryEntity> getData() {
            return data;
        }
    }
}
