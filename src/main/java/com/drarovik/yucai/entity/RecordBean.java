/*
 * Parses the practice-record list, nested three deep as data.list.data. Its RecordEntity rows are
 * the same type StudyLearnEntiy uses for its question records.
 */
package com.drarovik.yucai.entity;

import java.util.List;

/**
 * 刷题记录（/Items/itemsRecords）接口返回
 */
public class RecordBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private ListBean list;

        public ListBean getList() {
            return list;
        }

        public static class ListBean {
            private List<RecordEntity> data;

            public List<RecordEntity> getData() {
                return data;
            }
        }
    }
}
