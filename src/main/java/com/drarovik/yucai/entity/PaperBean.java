package com.drarovik.yucai.entity;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 题库产品下的试卷（/paper/index 的 paper_list.data 条目）。
 * 下载到本地的试卷也以此类存入数据库（见 PaperDao），按用户区分。
 */
@Table(name = "PaperBean")
public class PaperBean {
    /** 本地自增主键（服务器不返回） */
    @Column(name = "_id", isId = true, autoGen = true)
    private int localId;
    /** 下载该试卷的用户ID（本地记录用，服务器不返回） */
    @Column(name = "user_id")
    private String user_id;
    /** 试卷ID */
    @Column(name = "id")
    private String id;
    /** 最近一次做题记录ID */
    @Column(name = "recordid")
    private String recordid;
    /** 试卷名称 */
    @Column(name = "name")
    private String name;
    /** 考试时长（分钟） */
    @Column(name = "time")
    private String time;
    /** 总分 */
    @Column(name = "score")
    private String score;
    /** 总题数 */
    @Column(name = "item_num")
    private String item_num;
    /** 已做题数 */
    @Column(name = "use_item_num")
    private String use_item_num;
    /** 用时 */
    @Column(name = "use_time")
    private String use_time;
    /** 用户得分 */
    @Column(name = "userscore")
    private String userscore;
    /** 错题数 */
    @Column(name = "error_item_num")
    private String error_item_num;
    /** 0:收费 1:免费试做 */
    @Column(name = "is_try")
    private String is_try;
    /** 0:未完成 1:已完成 */
    @Column(name = "status")
    private String status;

    /**
     * The JSON parser and the database layer both create instances reflectively through this
     * no-argument constructor, so it must stay if other constructors are added.
     */
    public PaperBean() {
    }

    /**
     * This is the only setter. Set the owner before saving; otherwise the stored row's user_id
     * stays null, because the server never sends it.
     */
    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getId() {
        return id;
    }

    public String getRecordid() {
        return recordid;
    }

    public String getName() {
        return name;
    }

    public String getTime() {
        return time;
    }

    public String getScore() {
        return score;
    }

    public String getItem_num() {
        return item_num;
    }

    public String getUse_item_num() {
        return use_item_num;
    }

    public String getUse_time() {
        return use_time;
    }

    public String getUserscore() {
        return userscore;
    }

    public String getError_item_num() {
        return error_item_num;
    }

    /**
     * The value is text, "0" or "1", not a number, and a missing key yields null.
     */
    public String getIs_try() {
        return is_try;
    }

    public String getStatus() {
        return status;
    }
}
