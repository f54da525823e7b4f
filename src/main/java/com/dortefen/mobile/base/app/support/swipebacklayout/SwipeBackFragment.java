package com.dortefen.mobile.base.app.support.swipebacklayout;

import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * Base of fragments that are popped by a swipe from the left edge, unless they are the first one
 * in the back stack.
 */
public class SwipeBackFragment extends Fragment {

    protected View attachToSwipeBack(View view) {
        SwipeBackLayout layout = new SwipeBackLayout(view.getContext()) {
            @Override
            boolean canSwipeBack() {
                return getParentFragmentManager().getBackStackEntryCount() > 1;
            }

            @Override
            void onSwipedBack() {
                getParentFragmentManager().popBackStack();
            }
        };
        return layout.wrap(view);
    }
}
