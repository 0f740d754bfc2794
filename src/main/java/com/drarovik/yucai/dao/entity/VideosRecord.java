package com.drarovik.yucai.dao.entity;

/**
 * 观看视频的记录
 */
public class VideosRecord {
}
