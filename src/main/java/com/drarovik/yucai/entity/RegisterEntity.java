package com.drarovik.yucai.entity;

/**
 * 注册 / 第三方绑定手机号接口返回:与登录返回相同
 */
public class RegisterEntity extends LoginEntity {
}
