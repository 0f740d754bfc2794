/*
 * Carries an answer-sheet jump request, a flag plus the target question position.
 */
package com.drarovik.yucai.topic.model;

public class TopicEvent {
    /**
     * 答题纸跳转 判断是否跳转
     */
    public  boolean isjumpPos = false;
    /**
     * 要跳转的题位置
     */
    public  int sheet = 0;
}
