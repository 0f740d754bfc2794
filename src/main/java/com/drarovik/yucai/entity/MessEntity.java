/*
 * Maps the paged message list. The entries sit at getData().getData(), and each has an id, title,
 * content, time and read status as strings.
 */
package com.drarovik.yucai.entity;

import java.util.List;

/**
 * 消息列表（/message/index）接口返回
 */
public class MessEntity {
    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {
        /**
         * Null when the reply lacks the key, which is different from an empty page.
         */
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            /** 消息ID */
            private String id;
            /** 标题 */
            private String title;
            /** 内容 */
            private String content;
            /** 创建时间 */
            private String create_time;
            /** 1:已读 */
            private String status;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public String getCreate_time() {
                return create_time;
            }

            /**
             * Text; only the value "1" is documented, meaning read, so compare it with "1" rather
             * than parsing it.
             */
            public String getStatus() {
                return status;
            }
        }
    }
}
