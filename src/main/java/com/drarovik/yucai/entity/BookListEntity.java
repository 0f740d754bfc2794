/*
 * Maps the paged book list reply; the BookBean entries are reached through getData().getData().
 */
package com.drarovik.yucai.entity;

import java.util.List;

/**
 * 图书列表(分页)接口返回
 */
public class BookListEntity {
    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {
        /** 图书列表 */
        private List<BookBean> data;

        public List<BookBean> getData() {
            return data;
        }
    }
}
