/*
 * Base presenter that holds the attached view and launch arguments; the lifecycle hooks are empty
 * defaults that the owning activity calls.
 */
package com.dortefen.mobile.base.app.support.base;

import android.os.Bundle;

public abstract class BaseMvpPresenter<V extends BaseMvpView> {

    protected V mView;
    /**
     * Starts as an empty Bundle, but setArgs replaces it outright, null included.
     */
    protected Bundle mArgs = new Bundle();

    public void attach(V view) {
        this.mView = view;
    }

    public void setArgs(Bundle args) {
        this.mArgs = args;
    }

    public void detach() {
        this.mView = null;
    }

    public void onCreate(){

    }

    public void onResume(){

    }

    public void onPause(){

    }

    public void onDestory(){

    }
}
