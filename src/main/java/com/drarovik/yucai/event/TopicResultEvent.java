/*
 * Carries the outcome of a finished quiz: the overall single/multiple-choice count and errors, a
 * total and an error count for each further question type, the final score, time used, option data
 * and two flags. Each setter returns this, so a sender can build one result in a single chained
 * expression. Every field is also public, so the getters and direct field access read the same
 * state. The score is stored as a double but read back only as a formatted string.
 */
package com.drarovik.yucai.event;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * 答题完成事件
 */
public class TopicResultEvent {

    /**
     * Defaults to true, so the score counts as shown unless a sender sets it to false.
     */
    public boolean isShowScore = true;
    public int total = 0;//单多选总题数
    public double score = 0;//最终分数
    public int user_time = 0;//消耗时间
    public int error =0;//单多选错误数

    /**
     * The fields from here on come in total/error pairs, one pair per question type; nothing here
     * checks that an error count stays at or below its total.
     */
    public int totaldan =0;
    public int danerror=0;
    public int totaldou=0;
    public int douerror =0;
    public int totalbudin =0;
    public int  budinerror =0;
    public int totalpan =0;
    public int panerror =0;
    public int totalwen =0;
    public int wenerror= 0;
    public int totalgxtg =0;//共性题干的总道数
    public int gxtgerror =0;//共性题干的错误数
    public int totalgxda =0;//共性答案的总道数
    public int gxdaerror =0;//共性答案的错误数

    /**
     * Starts as an empty string rather than null, so getData returns "" until setData is called.
     */
    public String data = "";//选项数据

    /**
     * Defaults to false; its meaning is left to whoever reads isSection.
     */
    public boolean section =false;

    /**
     * The setter drops the "is" prefix while the field keeps it, so setShowScore and isShowScore
     * both touch isShowScore.
     */
    public TopicResultEvent setShowScore(boolean showScore) {
        isShowScore = showScore;
        return this;
    }

    public TopicResultEvent setTotal(int total) {
        this.total = total;
        return this;
    }

    public TopicResultEvent setError(int error) {
        this.error = error;
        return this;
    }

    public TopicResultEvent setTotaldan(int totaldan) {
        this.totaldan = totaldan;
        return this;
    }

    public TopicResultEvent setDanerror(int danerror) {
        this.danerror = danerror;
        return this;
    }

    public TopicResultEvent setTotaldou(int totaldou) {
        this.totaldou = totaldou;
        return this;
    }

    public TopicResultEvent setDouerror(int douerror) {
        this.douerror = douerror;
        return this;
    }

    public TopicResultEvent setTotalbudin(int totalbudin) {
        this.totalbudin = totalbudin;
        return this;
    }

    public TopicResultEvent setBudinerror(int budinerror) {
        this.budinerror = budinerror;
        return this;
    }

    public TopicResultEvent setTotalpan(int totalpan) {
        this.totalpan = totalpan;
        return this;
    }

    public TopicResultEvent setPanerror(int panerror) {
        this.panerror = panerror;
        return this;
    }

    public TopicResultEvent setTotalwen(int totalwen) {
        this.totalwen = totalwen;
        return this;
    }

    public TopicResultEvent setWenerror(int wenerror) {
        this.wenerror = wenerror;
        return this;
    }

    /**
     * Takes a raw double; the only way back out through a method is the formatted string from
     * getScore.
     */
    public TopicResultEvent setScore(double score) {
        this.score = score;
        return this;
    }

    public TopicResultEvent setData(String data) {
        this.data = data;
        return this;
    }



    public TopicResultEvent setUser_time(int user_time) {
        this.user_time = user_time;
        return this;
    }

    public TopicResultEvent setSection(boolean section) {
        this.section = section;
        return this;
    }

    public TopicResultEvent setTotalgxtg(int totalgxtg) {
        this.totalgxtg = totalgxtg;
        return this;
    }

    public TopicResultEvent setGxtgerror(int gxtgerror) {
        this.gxtgerror = gxtgerror;
        return this;
    }

    public TopicResultEvent setGxdaerror(int gxdaerror) {
        this.gxdaerror = gxdaerror;
        return this;
    }

    public TopicResultEvent setTotalgxda(int totalgxda) {
        this.totalgxda = totalgxda;
        return this;
    }

    public int getTotalgxda() {
        return totalgxda;
    }

    public int getGxdaerror() {
        return gxdaerror;
    }

    public int getTotalgxtg() {
        return totalgxtg;
    }

    public int getGxtgerror() {
        return gxtgerror;
    }

    public int getUser_time() {
        return user_time;
    }

    public boolean isShowScore() {
        return isShowScore;
    }

    public int getTotal() {
        return total;
    }

    public int getError() {
        return error;
    }

    public int getTotaldan() {
        return totaldan;
    }

    public int getDanerror() {
        return danerror;
    }

    public int getTotaldou() {
        return totaldou;
    }

    public int getDouerror() {
        return douerror;
    }

    public int getTotalbudin() {
        return totalbudin;
    }

    public int getBudinerror() {
        return budinerror;
    }

    public int getTotalpan() {
        return totalpan;
    }

    public int getPanerror() {
        return panerror;
    }

    public int getTotalwen() {
        return totalwen;
    }

    public int getWenerror() {
        return wenerror;
    }



    public boolean isSection() {
        return section;
    }

    public String getData() {
        return data;
    }

    // 显示和提交的分数:整分不带小数,半分如 2.5
    public String getScore() {
        // Uses the pattern "0.##" with US symbols, so the separator is always a dot whatever the
        // device locale, and at most two decimals survive with trailing zeros dropped: 3.0 gives
        // "3", 2.5 gives "2.5", and 2.456 rounds to "2.46".
        return new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.US)).format(score);
    }
}
