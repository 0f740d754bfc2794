/*
 * Describes one library document as received in lists, with its name, download count, size,
 * format, time, coin price and preview link, all kept as strings. It implements Serializable.
 */
package com.drarovik.yucai.entity;

import java.io.Serializable;

/**
 * 文库资料
 */
public class LibraryBean implements Serializable {
    /**
     * Pinned so serialized copies stay readable while the field set stays compatible.
     */
    private static final long serialVersionUID = 1L;

    /** 资料编号 */
    private String id;
    /** 资料名称 */
    private String doc_name;
    /** 下载次数 */
    private String download;
    /** 大小 */
    private String size;
    /** 格式 */
    private String format;
    /** 上传时间 */
    private String create_time;
    /** 价格(学习币) */
    private String best_price;
    /** 预览地址 */
    private String url;

    public String getId() {
        return id;
    }

    public String getDoc_name() {
        return doc_name;
    }

    public String getDownload() {
        return download;
    }

    public String getSize() {
        return size;
    }

    public String getFormat() {
        return format;
    }

    public String getCreate_time() {
        return create_time;
    }

    /**
     * Text, so parse it before checking it against a coin balance, which also arrives as a string.
     */
    public String getBest_price() {
        return best_price;
    }

    public String getUrl() {
        return url;
    }
}
