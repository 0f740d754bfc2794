/*
 * Pairs a title with an Integer image value. Both start with non-null values, an empty title and
 * 0, so the getters return something even before any setter runs.
 */
package com.drarovik.yucai.entity;

public class TestCategries {
    private String mTitle = "";
    private Integer mImageView = 0;

    public void setTitle(String title) {
        mTitle = title;
        }

    public void setImageView(Integer imageView) {
        mImageView = imageView;
        }

    public String getTitle (){
    return mTitle;
    }

    public Integer getImageView ( ) {
        return mImageView;
        }

}
