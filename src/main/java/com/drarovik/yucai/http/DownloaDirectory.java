/*
 * Constant directory names for downloads: one main folder name plus names for documents, videos,
 * topics and other files, with no methods.
 */
package com.drarovik.yucai.http;

public class DownloaDirectory {

    //主路经
    public static final String MAIN_DIRECTORY ="download";
    //文件目录
    public static final String DOC_DIRECTORY = "doc";
    //视频目录
    public static final String VIDEO_DIRECTORY = "video";
    //试题目录
    public static final String TOPIC_DIRECTORY = "topic";
    //其他目录
    public static final String OTHER_DIRECTORY = "other";


}
