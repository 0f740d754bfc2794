/*
 * Holds one exam record with getter and setter pairs. Every field is kept as a String, including
 * counts, times and score, so callers must parse numbers themselves. A field that was never set
 * reads as null.
 */
package com.drarovik.yucai.entity;

/**
 * 记录实体类
 */

public class RecordEntity {

    /**
     * paper_id : 55
     * name : 正式考试试卷（二）
     * use_item_num : 30
     * create_time : 2017-11-01 17:00:00
     * error_item_num : 25
     * use_time : 30分钟
     * score :40
     * records_id : 21
     * records_type : 0
     */

    private String paper_id;
    private String name;
    private String use_item_num;
    private String create_time;
    private String error_item_num;
    private String use_time;
    private String score;
    private String records_id;
    private String records_type;
    /**
     * status and item_num are not in the sample above, so they stay null when the source leaves
     * them out.
     */
    private String status;
    private String item_num;

    public String getPaper_id() {
        return paper_id;
    }

    public void setPaper_id(String paper_id) {
        this.paper_id = paper_id;
    }

    /**
     * As the sample shows, use_time can be text with a unit attached, as in "30分钟", so it cannot
     * be parsed as a plain number.
     */
    public String getUse_time() {
        return use_time;
    }

    public void setUse_time(String use_time) {
        this.use_time = use_time;
    }

    /**
     * The score is kept as a String, such as "40" in the sample. Parsing it with Integer.parseInt
     * throws on null or on non-numeric text, so check it first.
     */
    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getRecords_type() {
        return records_type;
    }

    public void setRecords_type(String records_type) {
        this.records_type = records_type;
    }

    public String getRecords_id() {
        return records_id;
    }

    public void setRecords_id(String records_id) {
        this.records_id = records_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getItem_num() {
        return item_num;
    }

    public void setItem_num(String item_num) {
        this.item_num = item_num;
    }

    /**
     * In the sample use_item_num is "30" and error_item_num is "25". Both are strings and must be
     * parsed before any arithmetic.
     */
    public String getUse_item_num() {
        return use_item_num;
    }

    public void setUse_item_num(String use_item_num) {
        this.use_item_num = use_item_num;
    }

    public String getError_item_num() {
        return error_item_num;
    }

    public void setError_item_num(String error_item_num) {
        this.error_item_num = error_item_num;
    }

    /**
     * create_time is returned exactly as stored, as date-time text; it is not parsed into a date
     * object.
     */
    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }
}
