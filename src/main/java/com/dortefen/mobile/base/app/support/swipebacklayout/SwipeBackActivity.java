package com.dortefen.mobile.base.app.support.swipebacklayout;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of activities that are closed by a swipe from the left edge while swiping back is on.
 */
public class SwipeBackActivity extends AppCompatActivity {

    private boolean mSwipeBackEnable = true;

    public void setSwipeBackEnable(boolean enable) {
        mSwipeBackEnable = enable;
    }

    @Override
    public void setContentView(int layoutResID) {
        setContentView(getLayoutInflater().inflate(layoutResID, new FrameLayout(this), false));
    }

    @Override
    public void setContentView(View view) {
        SwipeBackLayout layout = new SwipeBackLayout(this) {
            @Override
            boolean canSwipeBack() {
                return mSwipeBackEnable;
            }

            @Override
            void onSwipedBack() {
                finish();
            }
        };
        super.setContentView(layout.wrap(view));
    }
}
