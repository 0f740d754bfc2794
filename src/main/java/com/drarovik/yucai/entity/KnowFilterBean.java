/*
 * Maps the options for knowledge-point practice: question types, question counts and practice
 * types, each a flat list under data.
 */
package com.drarovik.yucai.entity;

import java.util.List;

/**
 * 知识点练习的筛选条件
 */
public class KnowFilterBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /** 题型列表 */
        private List<ItemTypeListBean> item_type_list;
        /** 题量列表 */
        private List<Integer> num_list;
        /** 类型列表 */
        private List<TypeListBean> type_list;

        public List<ItemTypeListBean> getItem_type_list() {
            return item_type_list;
        }

        /**
         * Holds boxed Integers, so unboxing a null entry throws; a missing key makes the whole
         * list null.
         */
        public List<Integer> getNum_list() {
            return num_list;
        }

        public List<TypeListBean> getType_list() {
            return type_list;
        }

        public static class ItemTypeListBean {
            /** 题型编号 */
            private int id;
            /** 题型名称 */
            private String name;

            /**
             * Reads 0 when the key is absent.
             */
            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }

        /**
         * Same shape as ItemTypeListBean, kept separate for the type_list key.
         */
        public static class TypeListBean {
            /** 类型编号 */
            private int id;
            /** 类型名称 */
            private String name;

            /**
             * An int id, so it can be passed on without parsing, unlike the string ids in the
             * other replies.
             */
            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }
    }
}
