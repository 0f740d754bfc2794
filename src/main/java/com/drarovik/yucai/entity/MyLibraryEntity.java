/*
 * Maps the paged list of the user's library documents at getData().getData(). Each entry is a
 * slimmer shape than LibraryBean, with no price, time or preview link.
 */
package com.drarovik.yucai.entity;

import java.util.List;

/**
 * 我的文库（/user/myLibrary）接口返回
 */
public class MyLibraryEntity {
    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {
        /**
         * Null if the key is missing, so check it before iterating.
         */
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            /** 文库ID */
            private String id;
            /** 文库名称 */
            private String doc_name;
            /** 大小 */
            private String size;
            /** 格式 */
            private String format;
            /** 下载次数 */
            private String download;

            public String getId() {
                return id;
            }

            public String getDoc_name() {
                return doc_name;
            }

            public String getSize() {
                return size;
            }

            public String getFormat() {
                return format;
            }

            /**
             * The download count as text, like LibraryBean.getDownload().
             */
            public String getDownload() {
                return download;
            }
        }
    }
}
