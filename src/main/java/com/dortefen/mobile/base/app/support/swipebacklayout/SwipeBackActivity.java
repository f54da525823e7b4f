package com.dortefen.mobile.base.app.support.swipebacklayout;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of activities that may be closed by a swipe; here it only keeps whether swiping back is on.
 */
public class SwipeBackActivity extends AppCompatActivity {

    private boolean mSwipeBackEnable = true;

    public void setSwipeBackEnable(boolean enable) {
        mSwipeBackEnable = enable;
    }
}
