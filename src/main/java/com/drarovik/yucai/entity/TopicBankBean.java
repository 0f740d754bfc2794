/*
 * Parses the question-bank list, whose TopicQuestionBean rows sit under data.data. The same row
 * type appears in search results.
 */
package com.drarovik.yucai.entity;

import java.util.List;

/**
 * 题库列表（/product/index）接口返回
 */
public class TopicBankBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<TopicQuestionBean> data;

        public List<TopicQuestionBean> getData() {
            return data;
        }
    }
}
