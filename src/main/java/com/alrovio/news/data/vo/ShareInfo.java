/*
 * Mutable holder for the values used in sharing: an API path, a content code and a movie type. The
 * getters and setters do no checks, so any of them may be null.
 */
package com.alrovio.news.data.vo;

public class ShareInfo {
    private String apiPath;
    private String contentCode;
    private String movieType;

    public String getApiPath() {
        return apiPath;
    }

    public void setApiPath(String apiPath) {
        this.apiPath = apiPath;
    }

    public String getContentCode() {
        return contentCode;
    }

    public void setContentCode(String contentCode) {
        this.contentCode = contentCode;
    }

    public String getMovieType() {
        return movieType;
    }

    public void setMovieType(String movieType) {
        this.movieType = movieType;
    }
}
