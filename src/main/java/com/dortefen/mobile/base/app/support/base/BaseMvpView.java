/*
 * Marker interface for views a BaseMvpPresenter can attach to.
 */
package com.dortefen.mobile.base.app.support.base;

public interface BaseMvpView {
}
