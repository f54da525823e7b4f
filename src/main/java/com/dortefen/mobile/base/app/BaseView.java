/*
 * View contract whose only method receives its presenter, typed by T.
 */
package com.dortefen.mobile.base.app;

public interface BaseView<T> {
    void setPresenter(T presenter);
}
