package com.dortefen.mobile.base.app.support.swipebacklayout;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Wraps a screen's content: a drag to the right that starts at the left edge, while canSwipeBack
 * holds, takes the touch from the content and runs onSwipedBack when it is let go past a third of
 * the width. Other touches reach the content as they are.
 */
abstract class SwipeBackLayout extends FrameLayout {

    private final float edgeSize;
    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean fromEdge;

    SwipeBackLayout(Context context) {
        super(context);
        edgeSize = 20 * getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Puts content in this layout, which takes content's place and layout params in its parent.
     */
    SwipeBackLayout wrap(View content) {
        if (content.getLayoutParams() != null) {
            setLayoutParams(content.getLayoutParams());
        }
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return this;
    }

    abstract boolean canSwipeBack();

    abstract void onSwipedBack();

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            fromEdge = downX <= edgeSize && canSwipeBack();
            if (fromEdge && getParent() != null) {
                // An inner screen that can go back keeps the swipe from the screens around it.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            return false;
        }
        float dx = ev.getX() - downX;
        return fromEdge && ev.getActionMasked() == MotionEvent.ACTION_MOVE
                && dx > touchSlop && dx > Math.abs(ev.getY() - downY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && fromEdge && ev.getX() - downX > getWidth() / 3f) {
            fromEdge = false;
            onSwipedBack();
        }
        return fromEdge;
    }
}
