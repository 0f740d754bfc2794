/*
 * Lists the exam ranking for one paper. The rows sit two levels down, under data.data, so callers
 * go through getData().getData(). Each row holds a user name, score, minutes used and exam time,
 * all as strings.
 */
package com.drarovik.yucai.entity;

import java.util.List;

/**
 * 试卷考试排行（/paper/examList）接口返回
 */
public class PaperRecordBean {
    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {
        private List<DataBean> data;

        /**
         * This is null when the key is absent, so check it before iterating.
         */
        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            /** 用户名 */
            private String username;
            /** 得分 */
            private String score;
            /** 用时（分钟） */
            private String use_time;
            /** 考试时间 yyyy-MM-dd HH:mm:ss */
            private String last_time;

            public String getUsername() {
                return username;
            }

            public String getScore() {
                return score;
            }

            public String getUse_time() {
                return use_time;
            }

            public String getLast_time() {
                return last_time;
            }
        }
    }
}
