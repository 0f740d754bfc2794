package com.drarovik.yucai.entity;

/**
 *  热门答疑实体类
 */
public class HotQuestion {
}
