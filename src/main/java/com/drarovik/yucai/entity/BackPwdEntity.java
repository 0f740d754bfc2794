/*
 * Maps the password recovery reply into a status code and a message; an absent code reads as 0,
 * not 200.
 */
package com.drarovik.yucai.entity;

/**
 * 找回密码的返回结果
 */
public class BackPwdEntity {
    /** 状态码:200 成功 */
    private int code;
    /** 提示信息 */
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
