/*
 * Base fragment for the fragment-stack screens. It creates its presenter in onCreate and inflates
 * its layout wrapped for swipe-back. After the subclass sets up its views, it attaches itself to
 * the presenter and passes the fragment arguments, then detaches in onDestroy. Subclass hooks run
 * on every stop and on successful activity results.
 */
package com.dortefen.mobile.base.app.support.mvp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortefen.mobile.base.app.support.swipebacklayout.SwipeBackFragment;

public abstract class MvpFragment<P extends BasePresenter> extends SwipeBackFragment implements BaseView {

    protected MvpActivity mActivity;
    protected P mPresenter;

    protected onFragmentDispatcher mOnFragmentAddListener;

    /**
     * Written by MvpActivity.addFragment: true for the fragment just added, false for the one it
     * hides.
     */
    protected boolean mIsVisibleToUser;

    protected abstract int getLayoutId();

    protected abstract void initFragmentViews(View view, Bundle savedInstanceState);

    protected abstract P createPresenter();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = createPresenter();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return attachToSwipeBack(inflater.inflate(getLayoutId(), container, false));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initFragmentViews(view, savedInstanceState);
        // Attach follows initFragmentViews, so the presenter sees a view whose widgets are ready;
        // the arguments passed next are null when none were set.
        mPresenter.attach(this);
        mPresenter.setArgs(getArguments());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be an MvpActivity, or this cast throws ClassCastException.
        mActivity = (MvpActivity)context;
    }

    public void setOnFragmentDispatcher(@NonNull onFragmentDispatcher listener) {
        this.mOnFragmentAddListener = listener;
    }

    @Override
    public void onStop() {
        super.onStop();
        // 如果当前界面 被remove，则直接执行setResult逻辑
        sendResult();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.detach();
    }

    // fragment映入 fragment， 有些时候需要返回或者其他逻辑，在这个位置处理
    protected void sendResult() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK reaches handResult; other result codes are dropped.
        if (resultCode == Activity.RESULT_OK) {
            handResult(requestCode, data);
        }
    }

    protected void handResult(int requestCode, Intent data) {

    }

    /**
     * Callback for asking the host to push addFragment over currentFragment; MvpActivity declares
     * it and leaves onAddFragment to subclasses.
     */
    public interface onFragmentDispatcher {
        void onAddFragment(MvpFragment currentFragment, MvpFragment addFragment);
    }
}
