package com.drarovik.yucai.entity;

/**
 * 试题收藏列表
 */
public class FavlistBean {

    public static class DataBean {

        public static class ListBean {
            /** 题型名称 */
            private String type_name;
            /** 收藏数量 */
            private String count;

            public String getType_name() {
                return type_name;
            }

            public String getCount() {
                return count;
            }
        }
    }
}
