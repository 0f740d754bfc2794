/*
 * Holds one book comment. The author and text fields are read-only, while the like count and the
 * current user's like flag can be changed in place.
 */
package com.drarovik.yucai.entity;

/**
 * 图书评论
 */
public class CommentsBean {
    /** 评论编号 */
    private String uuid;
    /** 评论人头像 */
    private String avatar;
    /** 评论人昵称 */
    private String nickname;
    /** 评论时间 */
    private String create_time;
    /** 评论内容 */
    private String comments;
    /** 点赞数 */
    private String likes;
    /** 当前用户是否已点赞:1 是 0 否 */
    private int user_liked;

    public String getUuid() {
        return uuid;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getComments() {
        return comments;
    }

    public String getLikes() {
        return likes;
    }

    /**
     * Text, so a like updates it by parse, add and reformat: "5" becomes "6".
     */
    public void setLikes(String likes) {
        this.likes = likes;
    }

    /**
     * Reads 0 when the key is absent, which this flag treats as not liked.
     */
    public int getUser_liked() {
        return user_liked;
    }

    public void setUser_liked(int user_liked) {
        this.user_liked = user_liked;
    }
}
