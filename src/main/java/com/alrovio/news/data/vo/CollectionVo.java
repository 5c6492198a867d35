/*
 * Pairs a content code with whether that content is collected. Both values are set once in the
 * constructor, and there are no setters.
 */
package com.alrovio.news.data.vo;

public class CollectionVo {

    /**
     * 对应内容 code
     */
    private String code;

    /**
     * 是否收藏
     */
    private boolean isCollection;

    public CollectionVo(String code, boolean isCollection) {
        this.code = code;
        this.isCollection = isCollection;
    }

    public String getCode() {
        return code;
    }

    public boolean isCollection() {
        return isCollection;
    }
}
