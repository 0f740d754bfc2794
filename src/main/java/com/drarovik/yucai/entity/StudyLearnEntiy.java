/*
 * Parses the study home page: under data, the lecture history and the practice records. The
 * records use RecordEntity, the same row type as RecordBean's list.
 */
package com.drarovik.yucai.entity;

import java.util.List;

/**
 * 学习首页（/index/study）接口返回
 */
public class StudyLearnEntiy {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /** 听课记录 */
        private List<LearnHistoryEntity> learnHistory;
        /** 做题记录 */
        private List<RecordEntity> question;

        public List<LearnHistoryEntity> getLearnHistory() {
            return learnHistory;
        }

        public List<RecordEntity> getQuestion() {
            return question;
        }
    }
}
