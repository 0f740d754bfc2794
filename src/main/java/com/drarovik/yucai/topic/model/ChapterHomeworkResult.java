/*
 * Holds one practice question as read from the server, together with the learner's current
 * attempt; Gson fills the fields and reads the key user_answer into last_answer. Several getters
 * turn null or empty strings into defaults such as "" or "0", so display and submit code get a
 * value back. The three toJson methods read those getters and build an answer payload by string
 * concatenation, each with its own set of keys. The class is Serializable, so a question can be
 * passed whole between components.
 */
package com.drarovik.yucai.topic.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.List;

public class ChapterHomeworkResult implements Serializable {
    /**
     * One answer choice of a question; its strings start as "" rather than null, and orderno is 0
     * until set.
     */
    public static class Options implements Serializable{
        /**
         * id : string 试题选项ID
         * content : string       试题选项内容:(选项内容)或(Y对N错)
         * orderno : int          选项排序
         */
        public  String id = "";
        public String content = "";
        public int orderno;
        public String word_id = "";
    }

    /**
     * item_id : string      试题标识:[专项练习]或[模拟考试]
     * type : int            试题类型:1 判断 2 单选 3 多选 4 填空 5 问答
     * type_name : string    试题类型文字
     * answer : string       试题答案
     * analysis : string     试题解析
     * options : [Options]   试题选项列表:专项练习接口内部数据
     */

    private List<Options> options;
    private String item_id;
    private String title;
    private int type;
    private String type_name;
    private String answer;
    private String analysis;

    /**
     * Starts as "", but getMin reports "0" for it, as it does for null.
     */
    private String min = "";
    private String forEign_id = "";
    /**
     * The u_ fields and isCorrect hold the learner's attempt on this device; u_answer, u_score and
     * isCorrect are what the three toJson payloads send.
     */
    private boolean u_status = false;
    private String u_answer = "";
    private String u_score = "";
    private boolean isCorrect = false;
    private String str_id; // 集合编号
    private String score; // 分值(已做题才有该字段)
    private int is_right; // 是否正确(已做题才有该字段):1 正确 2 错误
    private String user_score; // 已得分(已做题才有该字段)
    private int main_type;//主单元类型:1 单元 2 套卷 3 真题
    private String main_title; // 主单元名称
    private String records_id; // 记录编号
    private String know_id; // 知识点id
    private String itemres_id;
    private String subject_id; // 课程编号
    private String paper_id; // 试卷编号
    private int pid;
    private String is_favorites; // 是否收藏:1 是 0 否

    /**
     * Gson fills this from the JSON key user_answer, not last_answer; getLast_answer gives "" when
     * it is null or empty.
     */
    @SerializedName("user_answer")
    private String last_answer;


    public boolean isreadHis() {
        return isreadHis;
    }

    public void setIsreadHis(boolean isreadHis) {
        this.isreadHis = isreadHis;
    }

    private boolean isreadHis = false;

    public boolean isAnalysis() {
        return isAnalysis;
    }

    public void setIsAnalysis(boolean isAnalysis) {
        this.isAnalysis = isAnalysis;
    }

    private boolean isAnalysis = false;
    /**
     * TextUtils.isEmpty is true for null as well, so this never returns null; every toJson method
     * quotes this value.
     */
    public String getU_answer() {
        return TextUtils.isEmpty(u_answer) ? "" : u_answer;
    }

    public void setU_answer(String u_answer) {
        this.u_answer = u_answer;
    }

    public String getUser_score() {
        return user_score;
    }

    public void setUser_score(String user_score) {
        this.user_score = user_score;
    }

    public int getIs_right() {
        return is_right;
    }

    public void setIs_right(int is_right) {
        this.is_right = is_right;
    }

    public String getMain_title() {
        return main_title;
    }

    public void setMain_title(String main_title) {
        this.main_title = main_title;
    }

    public int getMain_type() {
        return main_type;
    }

    public void setMain_type(int main_type) {
        this.main_type = main_type;
    }

    public String getSubject_id() {
        return subject_id;
    }

    public void setSubject_id(String subject_id) {
        this.subject_id = subject_id;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public String getIs_favorites() {
        return is_favorites;
    }

    public void setIs_favorites(String is_favorites) {
        this.is_favorites = is_favorites;
    }

    public String getLast_answer() {
        return TextUtils.isEmpty(last_answer) ? "" : last_answer;
    }

    public void setLast_answer(String last_answer) {
        this.last_answer = last_answer;
    }

    public String getStr_id() {
        return str_id;
    }

    public void setStr_id(String str_id) {
        this.str_id = str_id;
    }

    public String getPaper_id() {
        return paper_id;
    }

    public void setPaper_id(String paper_id) {
        this.paper_id = paper_id;
    }

    /**
     * The fallback for a missing or empty score depends on the question type: type 5 falls back to
     * "2", any other type to "0". For example, type 5 with a null score gives "2", type 2 with ""
     * gives "0", and a stored "3" is returned as is for every type.
     */
    public String getScore() {
        if (5 == type) {
            return TextUtils.isEmpty(score) ? "2" : score;
        } else {
            return TextUtils.isEmpty(score) ? "0" : score;
        }
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getMin() {
        return TextUtils.isEmpty(min) ? "0" : min;
    }

    public void setMin(String min) {
        this.min = min;
    }


    public String getItem_id() {
        return item_id;
    }

    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getAnalysis() {
        return analysis;
    }

    public void setAnalysis(String analysis) {
        this.analysis = analysis;
    }

    public List<Options> getOptions() {
        return options;
    }

    public void setOptions(List<Options> options) {
        this.options = options;
    }

    public String getForEign_id() {
        return forEign_id;
    }

    public void setForEign_id(String forEign_id) {
        this.forEign_id = forEign_id;
    }

    public boolean isU_status() {
        return u_status;
    }

    public void setU_status(boolean u_status) {
        this.u_status = u_status;
    }

    /**
     * Empty or null becomes "0", which is what each payload sends as score when no score was
     * recorded.
     */
    public String getU_score() {
        return TextUtils.isEmpty(u_score) ? "0" : u_score;
    }

    public void setU_score(String u_score) {
        this.u_score = u_score;
    }

    public boolean isCorrect() {
        return isCorrect;
    }

    /**
     * The payloads encode this flag as is_right "1" for true and "0" for false.
     */
    public void setCorrect(boolean correct) {
        isCorrect = correct;
    }

    public String getKnow_id() {
        return know_id;
    }

    public void setKnow_id(String know_id) {
        this.know_id = know_id;
    }

    public String getRecords_id() {
        return records_id;
    }

    public void setRecords_id(String records_id) {
        this.records_id = records_id;
    }

    public String getItemres_id() {
        return itemres_id;
    }

    public void setItemres_id(String itemres_id) {
        this.itemres_id = itemres_id;
    }

    //专项练习
    public String toJson() {
        // Only the answer goes through JSONObject.quote, which adds its surrounding quotes and
        // escapes it; every other value, numbers included, is written between literal quotes as it
        // stands. For item a1 of type 2 in set s1, answer A, no recorded score, correct, pid 0 and
        // main type 1, the result is
        // {"itemId":"a1","type":"2","strId":"s1","answer":"A","score":"0","is_right":"1","pid":"0","mainType":"1"}.
        return "{" + "\"itemId\":\"" + getItem_id() + "\"," +
                "\"type\":" + "\"" + getType() + "\"," +
                "\"strId\":" + "\"" + getStr_id() + "\"," +
                "\"answer\":" + JSONObject.quote(getU_answer()) + "," +
                "\"score\":" + "\"" + getU_score() + "\"," +
                "\"is_right\":" + "\"" + (isCorrect() ? 1 : 0) + "\"," +
                "\"pid\":" + "\"" + getPid() + "\"," +
                "\"mainType\":" + "\"" + getMain_type() + "\"" +
                "}";
    }

    //综合练习
    public String toJson1() {
        // Same layout as toJson, except that knowId takes the place of strId.
        return "{" + "\"itemId\":\"" + getItem_id() + "\"," +
                "\"type\":" + "\"" + getType() + "\"," +
                "\"knowId\":" + "\"" + getKnow_id() + "\"," +
                "\"answer\":" + JSONObject.quote(getU_answer()) + "," +
                "\"score\":" + "\"" + getU_score() + "\"," +
                "\"is_right\":" + "\"" + (isCorrect() ? 1 : 0) + "\"," +
                "\"pid\":" + "\"" + getPid() + "\"," +
                "\"mainType\":" + "\"" + getMain_type() + "\"" +
                "}";
    }

    //模拟考试
    public String toJson2() {
        // Keyed by recordsId and itemresId instead of itemId, and sends only score, answer and
        // is_right, without type, pid or mainType.
        return "{" + "\"recordsId\":\"" + getRecords_id() + "\"," +
                "\"itemresId\":" + "\"" + getItemres_id() + "\"," +
                "\"score\":" + "\"" + getU_score() + "\"," +
                "\"answer\":" + JSONObject.quote(getU_answer()) + "," +
                "\"is_right\":" + "\"" + (isCorrect() ? 1 : 0) + "\"" +
                "}";
    }
}
