/*
 * Parses the chapter page of a question-bank product. data reuses ProductPaperBean's product
 * summary, adds the subject filters, and lists the chapters. Each chapter holds its own progress
 * counts and a list of sections with the same fields, giving a two-level tree. Counts are strings,
 * while status is an int.
 */
package com.drarovik.yucai.entity;

import java.util.List;

/**
 * 题库产品章节列表（/know/index）接口返回
 */
public class ProductSectionBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /** 产品信息 */
        private ProductPaperBean.DataBean.ProductInfoBean product_info;
        /** 章节 */
        private List<KnowListBean> know_list;
        /** 科目筛选项 */
        private List<SubjectListBean> subject_list;

        /**
         * This is the same type as in ProductPaperBean, so both pages read the bought flag, end
         * date and price the same way.
         */
        public ProductPaperBean.DataBean.ProductInfoBean getProduct_info() {
            return product_info;
        }

        public List<KnowListBean> getKnow_list() {
            return know_list;
        }

        public List<SubjectListBean> getSubject_list() {
            return subject_list;
        }

        /**
         * 章
         */
        public static class KnowListBean {
            /** 章节ID */
            private String id;
            /** 标题 */
            private String title;
            /** 已做题数 */
            private String use_item_num;
            /** 总题数 */
            private String item_num;
            /** 错题数 */
            private String error_item_num;
            /** 0:未完成 */
            private int status;
            /** 1:免费试做 */
            private String is_try;
            /** 节 */
            private List<ChildrenBean> children;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getUse_item_num() {
                return use_item_num;
            }

            /**
             * Total and done counts are both strings, so a progress ratio needs both parsed. For
             * example, use_item_num "3" of item_num "10" gives 30%.
             */
            public String getItem_num() {
                return item_num;
            }

            public String getError_item_num() {
                return error_item_num;
            }

            /**
             * A missing key also yields 0, so an absent status reads as unfinished.
             */
            public int getStatus() {
                return status;
            }

            /**
             * Unlike status, this flag is a string, so test it against the text "1".
             */
            public String getIs_try() {
                return is_try;
            }

            /**
             * The sections of this chapter; this is null if the key is absent, so guard before
             * iterating.
             */
            public List<ChildrenBean> getChildren() {
                return children;
            }

            /**
             * 节
             */
            public static class ChildrenBean {
                /** 章节ID */
                private String id;
                /** 标题 */
                private String title;
                /** 已做题数 */
                private String use_item_num;
                /** 总题数 */
                private String item_num;
                /** 错题数 */
                private String error_item_num;
                /** 0:未完成 */
                private int status;
                /** 1:免费试做 */
                private String is_try;

                public String getId() {
                    return id;
                }

                public String getTitle() {
                    return title;
                }

                public String getUse_item_num() {
                    return use_item_num;
                }

                public String getItem_num() {
                    return item_num;
                }

                public String getError_item_num() {
                    return error_item_num;
                }

                /**
                 * Same rule as the chapter: an absent status becomes 0 and reads as unfinished.
                 */
                public int getStatus() {
                    return status;
                }

                /**
                 * This is a string flag, as in the chapter, so compare it with "1".
                 */
                public String getIs_try() {
                    return is_try;
                }
            }
        }
    }
}
