/*
 * Empty marker interface for presenter types; it declares no methods.
 */
package com.dortefen.mobile.base.app;

public interface BasePresenter {
}
