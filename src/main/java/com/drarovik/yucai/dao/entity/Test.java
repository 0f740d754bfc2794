/*
 * Maps a test outline to the Test table through xUtils annotations, with id as the primary key.
 * The questions method reads the Questions rows whose parentId equals this id, so the id must be
 * set before questions are looked up. toString lists all five fields for logging.
 */
package com.drarovik.yucai.dao.entity;

import java.util.List;

import org.xutils.DbManager;
import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;
import org.xutils.ex.DbException;

/**
 * 单元测试和随时测试 题纲实体类
 */
@Table(name = "Test")
public class Test {
    /**
     * Because autoGen is false, xUtils does not generate this key, so the id must come from the
     * constructor or setId before saving.
     */
    @Column(name = "id", isId = true, autoGen = false)
    public int id;
    @Column(name = "refre")
    private String refre;
    @Column(name = "introduce")
    private String introduce;
    @Column(name = "subject")
    private String subject;
    @Column(name = "type")
    private String type;

    /**
     * Queries through the caller's DbManager on every call with no caching, and a DbException from
     * that query reaches the caller.
     */
    public List<Questions> questions(DbManager db) throws DbException {
        return db.selector(Questions.class).where("parentId", "=", id).findAll();
    }

    @Override
    public String toString() {
        return "Test{" +
                "id=" + id +
                ", refre='" + refre + '\'' +
                ", introduce='" + introduce + '\'' +
                ", subject='" + subject + '\'' +
                ", type='" + type + '\'' +
                '}';
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setRefre(String refre) {
        this.refre = refre;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public String getRefre() {
        return refre;
    }

    public String getIntroduce() {
        return introduce;
    }

    public String getSubject() {
        return subject;
    }

    public String getType() {
        return type;
    }

    public Test(int id, String refre, String introduce, String subject, String type) {
        this.id = id;
        this.refre = refre;
        this.introduce = introduce;
        this.subject = subject;
        this.type = type;
    }

    /**
     * Leaves id at 0 and every string null until the setters run.
     */
    public Test() {
    }
}
