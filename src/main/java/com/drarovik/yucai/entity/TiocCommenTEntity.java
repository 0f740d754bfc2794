/*
 * Parses the notes on a question, nested under data.data. Unlike the other row types here, each
 * note has setters for its like count and its liked flag, so a note already held can be updated in
 * place.
 */
package com.drarovik.yucai.entity;

import java.util.List;

/**
 * 试题网友笔记列表（/Items/noteList）接口返回
 */
public class TiocCommenTEntity {
    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            /** 笔记ID */
            private String note_id;
            /** 头像地址 */
            private String head_img;
            /** 用户名 */
            private String username;
            /** 时间 */
            private String create_time;
            /** 内容 */
            private String content;
            /** 点赞数 */
            private String fabulous;
            /** 0:未点赞 1:已点赞 */
            private String is_fabulous;

            public String getNote_id() {
                return note_id;
            }

            public String getHead_img() {
                return head_img;
            }

            public String getUsername() {
                return username;
            }

            public String getCreate_time() {
                return create_time;
            }

            public String getContent() {
                return content;
            }

            public String getFabulous() {
                return fabulous;
            }

            /**
             * This takes the count as text, as it arrives; nothing checks that it is numeric.
             */
            public void setFabulous(String fabulous) {
                this.fabulous = fabulous;
            }

            public String getIs_fabulous() {
                return is_fabulous;
            }

            /**
             * Store "0" or "1" to match the values the server sends, and set it together with the
             * count so the two stay consistent.
             */
            public void setIs_fabulous(String is_fabulous) {
                this.is_fabulous = is_fabulous;
            }
        }
    }
}
