/*
 * Parsed question-list response: data holds the question list and the id of the practice record
 * those questions belong to. All fields are exposed only through getters.
 */
package com.drarovik.yucai.topic.model;

import java.util.List;

/**
 * 试题列表接口返回（做题、试卷解析、下载试卷 /paper/downloadPaper）
 */
public class TopicBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /** 试题 */
        private List<ChapterHomeworkResult> list;
        /** 做题记录ID */
        private String recordsId;

        public List<ChapterHomeworkResult> getList() {
            return list;
        }

        public String getRecordsId() {
            return recordsId;
        }
    }
}
