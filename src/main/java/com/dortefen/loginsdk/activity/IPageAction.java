package com.dortefen.loginsdk.activity;

/**
 * A screen that shows when one of its requests is under way.
 */
public interface IPageAction {

    void onLoading();

    void onLoadFinished();
}
