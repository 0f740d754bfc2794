package com.drarovik.yucai.dao.db;

/**
 * 观看视频的记录
 */
public class VideosRecord {
}
