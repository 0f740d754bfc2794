/*
 * Maps one answer record to the xUtils table "Questions". Each row holds an id, a parentId and the
 * answer text. The id is set by the caller and not generated by the database. Rows are built
 * either through the three-value constructor or through the empty constructor followed by setters.
 */
package com.drarovik.yucai.dao.entity;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "Questions")
public class Questions {
    /**
     * Because autoGen is false, the id must be set before saving, for example through the
     * constructor or setId.
     */
    @Column(name = "id", isId = true, autoGen = false)
    public int id;
    @Column(name = "parentId")
    public int parentId;
    @Column(name = "answer")
    public String answer;

    public Questions(int id, int parentId, String answer) {
        this.id = id;
        this.parentId = parentId;
        this.answer = answer;
    }

    public Questions() {
    }

    /**
     * The field is an int but is returned as long, so callers see a widened value; the same holds
     * for getParentId.
     */
    public long getId() {
        return id;
    }

    public long getParentId() {
        return parentId;
    }

    public String getAnswer() {
        return answer;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setParentId(int testId) {
        this.parentId = testId;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    @Override
    public String toString() {
        return "Questions{" +
                "id=" + id +
                ", parentId=" + parentId +
                ", answer='" + answer + '\'' +
                '}';
    }
}
