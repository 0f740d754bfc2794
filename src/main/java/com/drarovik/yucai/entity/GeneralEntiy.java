/*
 * Maps a reply where only the message is read; any other keys are ignored.
 */
package com.drarovik.yucai.entity;

/**
 * 通用返回结果(仅提示信息)
 */
public class GeneralEntiy {
    /** 提示信息 */
    private String msg;

    public String getMsg() {
        return msg;
    }
}
