/*
 * Keeps the state of the current question session in one shared instance obtained through
 * getInstance. That state covers product, subject and type settings, the request parameters in
 * pam, the list and submit addresses, the loaded questions, a timer, a record id and a
 * TopicManager. Screens read and write these fields directly, so a value set by one screen stays
 * visible to the next until it is overwritten. pam is null until setPam is called, so any caller
 * that puts filter values into getPam() needs it set first.
 */
package com.drarovik.yucai.topic.presenter;

import com.drarovik.yucai.topic.model.ChapterHomeworkResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TopicClient {
    private static TopicClient holder;
    private String mProductId = "";
    private String mProductPrice = "";
    private String mSubjectId ="";
    private int mType;
    private String mPtype;
    private String mItem_Type;
    private String url;

    private Map<String, Object> pam;

    /**
     * getmTopic hands out this same list, so changes callers make to it, and clear(), act on the
     * shared list.
     */
    private List<ChapterHomeworkResult> mTopic = new ArrayList<>();
    private String mTimer = "0";
    private String mCnID ="";
    private String mRecordId ="";
    private TopicManager mTopicManager = new TopicManager();
    private String submit_url;

    public String getSubmit_url() {
        return submit_url;
    }

    public void setSubmit_url(String submit_url) {
        // Stored already rewritten by quizbank, so getSubmit_url returns the rewritten address;
        // setUrl does the same for url.
        this.submit_url = quizbank(submit_url);
    }

    // 题库接口在同一主机上,TopicActivity 按完整地址判断是哪个接口
    private static String quizbank(String url) {
        return url == null ? null : url.replaceFirst("^https?://[^/]+", "https://api.quizbank.example");
    }

    public int getmType() {
        return mType;
    }

    public void setmType(int mType) {
        this.mType = mType;
    }

    public String getmItem_Type() {
        return mItem_Type;
    }

    public void setmItem_Type(String mItem_Type) {
        this.mItem_Type = mItem_Type;
    }

    public String getmCnID() {
        return mCnID;
    }

    public void setmCnID(String mCnID) {
        this.mCnID = mCnID;
    }

    public String getmRecordId() {
        return mRecordId;
    }

    public void setmRecordId(String mRecordId) {
        this.mRecordId = mRecordId;
    }

    public List<ChapterHomeworkResult> getmTopic() {
        return mTopic;
    }

    public void setmTopic(List<ChapterHomeworkResult> mTopic) {
        this.mTopic = mTopic;
    }

    public TopicManager getmTopicManager() {
        return mTopicManager;
    }

    public String getmProductPrice() {
        return mProductPrice;
    }

    public void setmProductPrice(String mProductPrice) {
        this.mProductPrice = mProductPrice;
    }

    public String getmProductId() {
        return mProductId;
    }

    public void setmProductId(String mProductId) {
        this.mProductId = mProductId;
    }

    public String getmSubjectId() {
        return mSubjectId;
    }

    public void setmSubjectId(String mSubjectId) {
        this.mSubjectId = mSubjectId;
    }

    public String getmTimer() {
        return mTimer;
    }

    public void setmTimer(String mTimer) {
        this.mTimer = mTimer;
    }

    public String getmPtype() {
        return mPtype;
    }

    public void setmPtype(String mPtype) {
        this.mPtype = mPtype;
    }

    public Map<String, Object> getPam() {
        return pam;
    }

    public void setPam(Map<String, Object> pam) {
        this.pam = pam;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = quizbank(url);
    }

    /**
     * Creates the instance lazily on the first call; later calls return the same object.
     */
    public static TopicClient getInstance() {

        if (holder == null) {
            synchronized (TopicClient.class) {
                if (holder == null) {
                    holder = new TopicClient();
                }
            }
        }
        return holder;
    }

    /**
     * Empties the question list in place; the other session fields keep their values.
     */
    public void clear(){
        if(mTopic.size()>0)mTopic.clear();
    }
}
