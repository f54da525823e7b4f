/*
 * Base activity that hosts a stack of fragments in one container. addFragment pushes a fragment
 * over the current one with animations and a back stack entry. Back presses pop entries until only
 * the first remains, and then the activity finishes.
 */
package com.dortefen.mobile.base.app.support.mvp;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.dortefen.mobile.base.app.BaseActivity;
import com.dortefen.mobile.base.app.R;

public abstract class MvpActivity extends BaseActivity implements MvpFragment.onFragmentDispatcher {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewId());
        initActivityViews();
    }

    protected abstract int getContentViewId();

    protected abstract void initActivityViews();

    protected abstract int getFragmentContentId();

    /**
     * Adds the new fragment and hides the current one rather than replacing it, so the hidden
     * fragment keeps its view. The class simple name serves as both tag and back stack name, so
     * two fragments of one class share a tag. The visibility flags are set by hand, because hide
     * does not touch these fields.
     */
    public void addFragment(MvpFragment currentFragment, MvpFragment addFragment) {
        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(
                        R.anim.h_fragment_enter,
                        R.anim.h_fragment_exit,
                        R.anim.h_fragment_pop_enter,
                        R.anim.h_fragment_pop_exit)
                .add(
                        getFragmentContentId(),
                        addFragment,
                        addFragment.getClass().getSimpleName()
                );
        if (currentFragment != null) {
            beginTransaction = beginTransaction.hide(currentFragment);
        }
        if (currentFragment != null) {
            currentFragment.mIsVisibleToUser = false;
        }
        if (addFragment != null) {
            addFragment.mIsVisibleToUser = true;
        }
        beginTransaction
                .addToBackStack(addFragment.getClass().getSimpleName())
                .commit();
    }

    public void removeFrament() {
        onBackPressed();
    }

    /**
     * fragment返回栈为1时再次返回时退出Activity
     */
    @Override
    public void onBackPressed() {
        // Popping the last entry would leave the container empty, so the activity finishes
        // instead. After two addFragment calls, the first back press pops to one entry and the
        // second closes the activity.
        if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
            finish();
        } else {
            super.onBackPressed();
        }
    }
}
