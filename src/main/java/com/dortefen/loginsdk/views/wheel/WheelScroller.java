/*
 * Turns touch drags, flings and programmatic scrolls into a stream of vertical pixel deltas for a
 * WheelScrollListener, bracketed by start, finish and stop events. Drags report deltas straight
 * from ACTION_MOVE, while flings and startScroll drive a Scroller that a Handler polls one message
 * per step until it ends. A scroll runs in two phases: the fling phase ends in finishScroll, which
 * calls onFinished and then starts the settle phase, whose end calls onStopped. Only one phase
 * message is pending at a time, because each post first cancels both kinds.
 */
package com.dortefen.loginsdk.views.wheel;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class WheelScroller {

    @SuppressWarnings("UnusedDeclaration")
    public static final int PHASE_SETTLE = 1;
    private static final int DEFAULT_SCROLL_DURATION = 400;
    private GestureDetector gestureDetector;
    private Scroller scroller;

    private int lastScrollY;
    private float lastTouchY;
    /**
     * True between onStarted and onStopped, so each of those fires once per scroll however many
     * drags or fling steps happen in between.
     */
    private boolean started;

    private WheelScrollListener scrollListener;
    private Context context;

    public WheelScroller(Context context, WheelScrollListener listener) {
        gestureDetector = new GestureDetector(context, flingListener);
        gestureDetector.setIsLongpressEnabled(false);
        scroller = new Scroller(context);

        this.scrollListener = listener;
        this.context = context;
    }

    /**
     * The old scroller is stopped before it is replaced; the fling listener and the handler read
     * the field, so they pick up the new one.
     */
    public void setInterpolator(Interpolator interpolator) {
        scroller.forceFinished(true);
        scroller = new Scroller(context, interpolator);
    }

    public void startScroll(int distance, int time) {
        scroller.forceFinished(true);
        lastScrollY = 0;

        // A zero time falls back to 400 ms. The handler reports lastScrollY minus currY, so
        // startScroll(100, 0) delivers a total of -100 to onScrolled.
        scroller.startScroll(0, 0, 0, distance, time != 0 ? time : DEFAULT_SCROLL_DURATION);
        postPhase(PHASE_FLING);
        notifyStarted();
    }

    public void stop() {
        scroller.forceFinished(true);
    }

    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = event.getY();
                // Stopping the scroller and dropping queued steps freezes a running fling under
                // the finger; started stays true, so a following drag continues the same scroll.
                scroller.forceFinished(true);
                cancelPendingMessages();
                break;
            case MotionEvent.ACTION_MOVE:
                int distance = (int) (event.getY() - lastTouchY);
                if (distance != 0) {
                    notifyStarted();
                    scrollListener.onScrolled(distance);
                    lastTouchY = event.getY();
                }
                break;
        }

        // When the detector sees a fling it returns true, and the fling phase ends the scroll
        // later; a release without a fling goes straight to finishScroll.
        if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
            finishScroll();
        }

        return true;
    }


    private GestureDetector.SimpleOnGestureListener flingListener = new GestureDetector.SimpleOnGestureListener() {
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return true;
        }

        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            lastScrollY = 0;
            // Velocity is negated so that, with the handler's last-minus-current delta, a downward
            // fling yields positive distances, just like a downward drag.
            scroller.fling(0, lastScrollY, 0, (int) -velocityY, 0, 0, -Integer.MAX_VALUE, Integer.MAX_VALUE);
            postPhase(PHASE_FLING);
            return true;
        }
    };

    private final int PHASE_FLING = 0;
    private final int PHASE_SETTLE_LOCAL = 1;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            scroller.computeScrollOffset();
            int currY = scroller.getCurrY();
            int distance = lastScrollY - currY;

            lastScrollY = currY;

            if (distance != 0) {
                scrollListener.onScrolled(distance);
            }

            // Snaps to the end once within one pixel of the final position, so the loop does not
            // keep posting steps that move nothing.
            if (Math.abs(currY - scroller.getFinalY()) < 1) {
                scroller.getFinalY();
                scroller.forceFinished(true);
            }

            // Each unfinished step reposts the same phase, which is how the loop keeps polling the
            // scroller.
            if (!scroller.isFinished()) {
                handler.sendEmptyMessage(msg.what);
            } else if (msg.what == PHASE_FLING) {
                finishScroll();
            } else {
                notifyStopped();
            }
        }
    };

    private void postPhase(int phase) {
        cancelPendingMessages();
        handler.sendEmptyMessage(phase);
    }

    private void cancelPendingMessages() {
        handler.removeMessages(PHASE_FLING);
        handler.removeMessages(PHASE_SETTLE_LOCAL);
    }

    private void finishScroll() {
        // onFinished runs before the settle message is posted, so a scroll the listener starts
        // there has its fling message cancelled and runs under the settle phase instead, ending in
        // onStopped rather than in another onFinished.
        scrollListener.onFinished();
        postPhase(PHASE_SETTLE_LOCAL);
    }

    private void notifyStarted() {
        if (!started) {
            started = true;
            scrollListener.onStarted();
        }
    }

    void notifyStopped() {
        if (started) {
            scrollListener.onStopped();
            started = false;
        }
    }

    public interface WheelScrollListener {
        void onStarted();

        void onScrolled(int distance);

        void onFinished();

        void onStopped();
    }

}
