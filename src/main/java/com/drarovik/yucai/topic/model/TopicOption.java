/*
 * One answer option shown while answering, holding its id, letter, rich-text content, correctness
 * and whether the user selected it. Ordering is by letter and then id, and equals and hashCode use
 * the same two fields. Content, correct and select therefore never affect comparison, and
 * selection can change while an option sits in a set or map.
 */
package com.drarovik.yucai.topic.model;

/**
 * 做题界面中的一个选项（由 ChapterHomeworkResult.Options 生成）。
 * 两个选项按 选项ID + 选项字母 判等，按选项字母（A、B、C…）排序。
 */
public class TopicOption implements Comparable<TopicOption> {
    /** 试题选项ID */
    private String id;
    /** 选项字母：A、B、C… */
    private String opt;
    /** 选项内容（富文本） */
    private String content;
    /** 是否为正确答案 */
    private boolean correct;
    /** 用户是否选中 */
    private boolean select;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOpt() {
        return opt;
    }

    public void setOpt(String opt) {
        this.opt = opt;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isCorrect() {
        return correct;
    }

    public void setCorrect(boolean correct) {
        this.correct = correct;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    @Override
    public int compareTo(TopicOption o) {
        // Compares letters first ("A" < "B"), with id breaking ties, so compareTo returns 0
        // exactly when equals is true.
        int c = compare(opt, o.opt);
        return c != 0 ? c : compare(id, o.id);
    }

    private static int compare(String a, String b) {
        // Nulls sort before any string, and two nulls compare equal; for example, compare(null,
        // "A") returns -1.
        if (a == null) {
            return b == null ? 0 : -1;
        }
        return b == null ? 1 : a.compareTo(b);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof TopicOption)) {
            return false;
        }
        TopicOption that = (TopicOption) o;
        return (id == null ? that.id == null : id.equals(that.id))
                && (opt == null ? that.opt == null : opt.equals(that.opt));
    }

    @Override
    public int hashCode() {
        // Combines the two fields with the usual multiplier of 31. A null field contributes 0,
        // which matches how equals treats nulls.
        int h = id == null ? 0 : id.hashCode();
        return 31 * h + (opt == null ? 0 : opt.hashCode());
    }
}
