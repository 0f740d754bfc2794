/*
 * Maps the paged library reply; the LibraryBean entries are reached through getData().getData()
 * and are null if a level is missing.
 */
package com.drarovik.yucai.entity;

import java.util.List;

/**
 * 文库资料列表(分页)
 */
public class LibraryEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /** 资料列表 */
        private List<LibraryBean> data;

        public List<LibraryBean> getData() {
            return data;
        }
    }
}
