package com.dortefen.mobile.base.app.support.swipebacklayout;

import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * Base of fragments that may be closed by a swipe; the content view is used as it is.
 */
public class SwipeBackFragment extends Fragment {

    protected View attachToSwipeBack(View view) {
        return view;
    }
}
