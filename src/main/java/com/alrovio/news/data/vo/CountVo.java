/*
 * Holds like and comment counts as strings, with chainable setters. The counts are not parsed to
 * numbers.
 */
package com.alrovio.news.data.vo;

public class CountVo {

    private String likeCount;
    private String commentCount;

    public CountVo setCommentCount(String commentCount) {
        this.commentCount = commentCount;
        return this;
    }

    public CountVo setLikeCount(String likeCount) {
        this.likeCount = likeCount;
        return this;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public String getLikeCount() {
        return likeCount;
    }
}
