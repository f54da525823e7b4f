/*
 * Marker interface for views in the fragment-based presenter setup.
 */
package com.dortefen.mobile.base.app.support.mvp;

public interface BaseView {
}
