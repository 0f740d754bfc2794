package com.drarovik.yucai.dao.entity;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 已下载到本地的文库（离线文库），按用户区分
 */
@Table(name = "Libibrary")
public class Libibrary {
    /** 本地自增主键 */
    @Column(name = "id", isId = true, autoGen = true)
    private int id;
    /** 文库ID（服务器） */
    @Column(name = "library_id")
    private String library_id;
    /** 下载该文库的用户ID */
    @Column(name = "user_id")
    private String user_id;
    /** 文库名称 */
    @Column(name = "name")
    private String name;
    /** 大小 */
    @Column(name = "size")
    private String size;
    /** 格式 */
    @Column(name = "format")
    private String format;
    /** 本地文件路径 */
    @Column(name = "url")
    private String url;

    /**
     * No-argument constructor, which xUtils uses to build objects from rows it reads.
     */
    public Libibrary() {
    }

    /**
     * The parameter order differs from the field order: size comes before name, and url comes
     * before format. The id is left unset here, and the database generates it on insert.
     */
    public Libibrary(String library_id, String size, String name, String url, String format, String user_id) {
        this.library_id = library_id;
        this.size = size;
        this.name = name;
        this.url = url;
        this.format = format;
        this.user_id = user_id;
    }

    public String getLibrary_id() {
        return library_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getName() {
        return name;
    }

    public String getSize() {
        return size;
    }

    public String getFormat() {
        return format;
    }

    public String getUrl() {
        return url;
    }
}
