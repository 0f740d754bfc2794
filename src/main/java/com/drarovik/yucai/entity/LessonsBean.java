/*
 * Serves both as a lesson from server replies and as a row in the local lessons table, mapped
 * through xUtils column annotations. Server data fills id, name, timing, teacher and video fields,
 * and download code sets the local paths, class name, download flags and user_id. The primary key
 * is the generated local_id, not id, so several rows may share one lesson id. Equality and hashing
 * use only id, which lets a lesson from a list be matched against stored rows.
 */
package com.drarovik.yucai.entity;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * 课时信息:服务器返回的课时数据,同时也是本地下载记录(资料/视频),每个用户各存一行(user_id)
 */
@Table(name = "lessons")
public class LessonsBean implements Serializable {
    /**
     * Pinned so serialized instances read back without a class-version mismatch while the fields
     * stay compatible.
     */
    private static final long serialVersionUID = 1L;

    /** 本地行号(自增主键,服务器不返回) */
    @Column(name = "local_id", isId = true, autoGen = true)
    private long localId;
    /** 课时编号 */
    @Column(name = "id")
    private String id;
    /** 课时名称 */
    @Column(name = "name")
    private String name;
    /** 时长(秒) */
    @Column(name = "duration")
    private String duration;
    /** 已学习时长(秒) */
    @Column(name = "learned_duration")
    private String learned_duration;
    /** 授课老师 */
    @Column(name = "teacher")
    private String teacher;
    /** 是否免费试听:0 否 */
    @Column(name = "is_free")
    private String is_free;
    /** 视频是否加密 */
    @Column(name = "is_chaosw")
    private String is_chaosw;
    /** 视频地址 */
    @Column(name = "video")
    private String video;
    /** 资料下载地址 */
    @Column(name = "material_download")
    private String material_download;
    /** 所属班级名称(下载视频时记录) */
    @Column(name = "class_name")
    private String class_name;
    /** 资料本地路径 */
    @Column(name = "path")
    private String path;
    /** 视频本地路径 */
    @Column(name = "videopath")
    private String videopath;
    /** 资料是否已下载:1 是 0 否 */
    @Column(name = "ismaterialdownload")
    private int ismaterialdownload;
    /** 视频是否已下载:1 是 0 否 */
    @Column(name = "isvideodownload")
    private int isvideodownload;
    /** 下载该课时的用户 */
    @Column(name = "user_id")
    private String user_id;

    /**
     * An accessible no-argument constructor lets the table mapping create instances when it reads
     * rows back.
     */
    public LessonsBean() {
    }

    /**
     * Zero on a fresh instance, since only the table mapping or setLocalId sets it.
     */
    public long getLocalId() {
        return localId;
    }

    public void setLocalId(long localId) {
        this.localId = localId;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDuration() {
        return duration;
    }

    public String getLearned_duration() {
        return learned_duration;
    }

    /**
     * Seconds as text: with duration "600" and learned "150", progress is 150/600 = 25%.
     */
    public void setLearned_duration(String learned_duration) {
        this.learned_duration = learned_duration;
    }

    public String getTeacher() {
        return teacher;
    }

    public String getIs_free() {
        return is_free;
    }

    public String getIs_chaosw() {
        return is_chaosw;
    }

    public String getVideo() {
        return video;
    }

    public String getMaterial_download() {
        return material_download;
    }

    public String getClass_name() {
        return class_name;
    }

    public void setClass_name(String class_name) {
        this.class_name = class_name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getVideopath() {
        return videopath;
    }

    /**
     * Kept apart from path, so the material and video downloads of one lesson are tracked
     * independently in the same row.
     */
    public void setVideopath(String videopath) {
        this.videopath = videopath;
    }

    /**
     * 1 marks the material as downloaded; a fresh instance holds 0.
     */
    public void setIsmaterialdownload(int ismaterialdownload) {
        this.ismaterialdownload = ismaterialdownload;
    }

    public void setIsvideodownload(int isvideodownload) {
        this.isvideodownload = isvideodownload;
    }

    /**
     * Ties a row to one account; equals ignores it, so rows of different users for the same lesson
     * compare equal.
     */
    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    /** 同一课时(id 相同)即相等:列表里的课时与数据库里查出的记录据此比对 */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof LessonsBean)) return false;
        LessonsBean that = (LessonsBean) o;
        // Compares only id; localId, paths and flags are ignored, and two beans with null ids are
        // equal.
        return id != null ? id.equals(that.id) : that.id == null;
    }

    @Override
    public int hashCode() {
        // Hashes id alone to stay consistent with equals; a null id hashes to 0.
        return id != null ? id.hashCode() : 0;
    }

    @Override
    public String toString() {
        // Lists only the identity and path fields, leaving out timings, flags and user_id.
        return "LessonsBean{id='" + id + "', name='" + name + "', class_name='" + class_name
                + "', videopath='" + videopath + "', path='" + path + "'}";
    }
}
