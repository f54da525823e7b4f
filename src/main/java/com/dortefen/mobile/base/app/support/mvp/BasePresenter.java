/*
 * Contract MvpFragment relies on: attach, detach and argument injection.
 */
package com.dortefen.mobile.base.app.support.mvp;

import android.os.Bundle;

public interface BasePresenter<V extends BaseView>{
    void attach(V view);
    void detach();
    void setArgs(Bundle args);
}
