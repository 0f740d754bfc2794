/*
 * Holds one quiz session's settings as a serializable bean whose fields are all primitives, so it
 * serializes through the default mechanism. Every setter returns this, so the whole configuration
 * can be built in one chained expression.
 */
package com.drarovik.yucai.topic.presenter;

import java.io.Serializable;

/**
 * 用处 配置Topic 信息
 * mScoreRules 1 正确加分 错误不减分 2 正确加分错误减分
 * mType  1 练习或综合 2 mnks 3 zxlx  6 课前模拟
 */
public class TopicManager implements Serializable {
    private static final String TAG = TopicManager.class.getSimpleName();
    /**
     * Stays 0 until setmType is called, and 0 is none of the type codes listed above.
     */
    private  int mType;
    private  boolean mManner;//开启关闭答题卡
    private  boolean mContinue;//连续做题
    private  boolean isOldShowAnswer;//是否上来就显示答案
    private  boolean isRord;//从小到大
    private  int mScoreRules;

    public int getmType() {
        return mType;
    }

    /**
     * Returning this lets calls chain, e.g. new
     * TopicManager().setmType(2).setmManner(true).setmScoreRules(1).
     */
    public TopicManager setmType(int mType) {
        this.mType = mType;
        return  this;

    }

    public boolean ismManner() {
        return mManner;
    }

    public TopicManager setmManner(boolean mManner) {
        this.mManner = mManner;
        return  this;

    }

    public boolean ismContinue() {
        return mContinue;
    }

    public TopicManager setmContinue(boolean mContinue) {
        this.mContinue = mContinue;
        return  this;

    }

    public boolean isOldShowAnswer() {
        return isOldShowAnswer;
    }

    public TopicManager setOldShowAnswer(boolean oldShowAnswer) {
        isOldShowAnswer = oldShowAnswer;
        return  this;

    }

    public boolean isRord() {
        return isRord;
    }

    public TopicManager setRord(boolean rord) {
        isRord = rord;
        return  this;
    }

    public int getmScoreRules() {
        return mScoreRules;
    }

    /**
     * Any int is stored without a range check, so callers must pass one of the rule codes listed
     * above.
     */
    public TopicManager setmScoreRules(int mScoreRules) {
        this.mScoreRules = mScoreRules;
        return this;
    }
}
