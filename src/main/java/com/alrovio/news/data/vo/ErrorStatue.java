package com.alrovio.news.data.vo;

public enum ErrorStatue {
    LOADING, ERROR, EMPTY;
    private String code;

    /**
     * Enum constants are shared, so this changes the code every holder sees; a YError keeps the
     * code it was made with.
     */
    public ErrorStatue code(String str) {
        this.code = str;
        return this;
    }

    public String getCode() {
        return this.code;
    }
}
