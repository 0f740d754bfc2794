/*
 * Maps a generic reply with code, message and an untyped data value; callers must check the
 * runtime type of data before casting it.
 */
package com.drarovik.yucai.entity;

/**
 * 通用返回结果
 */
public class CommonBean {
    /** 状态码:200 成功 */
    private int code;
    /** 提示信息 */
    private String msg;
    /** 返回数据(结构不定) */
    private Object data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Object getData() {
        return data;
    }
}
