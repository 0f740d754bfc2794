/*
 * Carries the like count returned after a like, read through getData().getFabulous_count(). The
 * count stays a string and is null if the key is absent.
 */
package com.drarovik.yucai.entity;

/**
 * 试卷评论点赞（/paper/addFabulous）接口返回
 */
public class OnSuccessLike {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /** 点赞数 */
        private String fabulous_count;

        public String getFabulous_count() {
            return fabulous_count;
        }
    }
}
