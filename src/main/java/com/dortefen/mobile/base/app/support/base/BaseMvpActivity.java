/*
 * Base activity that ties one presenter to its lifecycle. onCreate may set up the status bar,
 * builds the views, then creates the presenter, hands it the intent extras, attaches the activity
 * as its view and calls its onCreate. Resume, pause and destroy are then forwarded to that same
 * presenter.
 */
package com.dortefen.mobile.base.app.support.base;

import android.os.Bundle;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;

import com.dortefen.mobile.base.app.BaseActivity;
import com.dortefen.mobile.base.app.util.StatusBarUtil2;

public abstract class BaseMvpActivity<V extends BaseMvpView, P extends BaseMvpPresenter<V>> extends BaseActivity {

    private P mPresenter;

    protected P getPresenter(){
        return mPresenter;
    }

    protected boolean immersiveSupport() {
        return false;
    }

    protected boolean statusbarColor() {
        return true;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (immersiveSupport()) {
            StatusBarUtil2.transparencyBar(this);
            StatusBarUtil2.setStatusBar(this, statusbarColor());
        }

        setContentView(getContentViewId());
        initActivityViews();
        bindListeners();

        // Views are built before the presenter exists, so the presenter's onCreate can already
        // reach them through the attached view; createPresenter must not return null, since later
        // lifecycle calls use it directly.
        mPresenter = createPresenter();
        if (getIntent() != null) {
            mPresenter.setArgs(getIntent().getExtras());
        }
        // Under erasure this cast is unchecked, so the subclass itself must implement V.
        mPresenter.attach((V)this);
        mPresenter.onCreate();
    }

    protected abstract int getContentViewId();

    protected abstract void initActivityViews();

    protected abstract void bindListeners();

    protected abstract P createPresenter();

    protected <T> T findViewByIds(@IdRes int id) {
        return (T) findViewById(id);
    }

    @Override
    protected void onResume() {
        super.onResume();

        mPresenter.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();

        mPresenter.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Detaching first means the presenter's onDestory runs with mView already null.
        mPresenter.detach();
        mPresenter.onDestory();
    }
}
