/*
 * Maps the favourite questions reply. data.list groups the entries by question type. Each group
 * gives its name, a count as text and the items as ChapterHomeworkResult objects.
 */
package com.drarovik.yucai.entity;

import com.drarovik.yucai.topic.model.ChapterHomeworkResult;

import java.util.List;

/**
 * 试题收藏列表
 */
public class FavlistBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /** 按题型分组的收藏 */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            /** 题型名称 */
            private String type_name;
            /** 收藏数量 */
            private String count;
            /** 该题型下收藏的试题 */
            private List<ChapterHomeworkResult> items;

            public String getType_name() {
                return type_name;
            }

            /**
             * A separate field from items, so it can be shown without walking the list.
             */
            public String getCount() {
                return count;
            }

            public List<ChapterHomeworkResult> getItems() {
                return items;
            }
        }
    }
}
