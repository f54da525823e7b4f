package com.dortefen.mobile.base.dbcenter.db.bean;

import java.io.Serializable;

/**
 * A past search, one row per keyword.
 */
public class SearchHistory implements Serializable {

    private String keyword;

    public SearchHistory() {
    }

    public SearchHistory(String keyword) {
        this.keyword = keyword;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
