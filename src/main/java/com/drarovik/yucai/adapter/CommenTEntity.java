/*
 * Response wrapper for a paged comment list; the comments sit two levels down, at
 * getData().getData().
 */
package com.drarovik.yucai.adapter;

import com.drarovik.yucai.entity.CommentsBean;
import java.util.List;

/**
 * 图书评论列表(分页)
 */
public class CommenTEntity {
    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {
        /** 评论列表 */
        private List<CommentsBean> data;

        public List<CommentsBean> getData() {
            return data;
        }
    }
}
