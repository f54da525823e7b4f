package com.dortefen.loginsdk.activity;

/**
 * A login web page as its JS bridge sees it: the page to load, the loading state and the title.
 */
public interface IWebPageAction extends IPageAction {

    void onMatchPage(String url, String title);

    void setActivityTitle(String title);
}
