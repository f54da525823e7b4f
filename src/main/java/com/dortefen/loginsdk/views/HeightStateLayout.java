/*
 * Watches the bottom edge passed to onLayout and tells one listener whether it is below or equal
 * to the value seen on the first layout. Each report stores the state in mState and posts a
 * runnable 20 ms later. The listener therefore runs on the UI thread with whatever state is
 * current at that moment.
 */
package com.dortefen.loginsdk.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class HeightStateLayout extends LinearLayout {
    /**
     * init state
     */
    public static final byte STATE_INIT = -1;
    /**
     * height unchanged
     */
    public static final byte STATE_UNCHANGED = -2;
    /**
     * height decreased
     */
    public static final byte STATE_DECREASED = -3;

    private boolean mHasInit = false;

    /**
     * Bottom edge from the first layout only; it is never updated, so every later pass is compared
     * with it.
     */
    private int mHeight;
    private int mState;

    /**
     * listener
     */
    private OnHeightStateChangedListener stateListener;


    private Runnable mNotifyListener = new Runnable() {
        @Override
        public void run() {
            if (null != stateListener) {
                stateListener.onChanged(mState);
            }
        }
    };

    public HeightStateLayout(Context context) {
        super(context);
    }

    public HeightStateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeightStateLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public HeightStateLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * 设置状态监听器
     */
    public void setOnHeightStateChangedListener(OnHeightStateChangedListener listener) {
        this.stateListener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // On the first layout INIT is set, and then UNCHANGED overwrites it because mHeight equals
        // b; both posted runs read UNCHANGED.
        if (!mHasInit) {
            mHasInit = true;
            mHeight = b;
            notifyStateChanged(STATE_INIT);
        }
        if (mHasInit) {
            // E.g. a first bottom of 1800 and a later 1000 gives DECREASED, and a return to 1800
            // gives UNCHANGED. A bottom above 1800 reports nothing.
            if (mHeight > b) {
                notifyStateChanged(STATE_DECREASED);
            }
        }
        if (mHasInit && mHeight == b) {
            notifyStateChanged(STATE_UNCHANGED);
        }
    }

    private void notifyStateChanged(int newState) {
        mState = newState;
        // The same runnable is posted on every call, so several calls within 20 ms each run it,
        // and each run reads the latest mState.
        postDelayed(mNotifyListener, 20);
    }

    /**
     * state callback
     */
    public interface OnHeightStateChangedListener {
        /**
         * call back method
         */
        void onChanged(int state);
    }
}
