package com.dortefen.loginsdk.login;

import android.os.CountDownTimer;

import com.dortefen.loginsdk.mvp.UIAction;

/**
 * Counts down in whole seconds and tells the countdown action the seconds left at each tick,
 * ending with 0. Starting again restarts the count.
 */
public class TimerPresenter extends LoginRxBasePresenter {

    private static final int ACTION_KEY_COUNT_DOWN = 5;
    private static final long TICK_MS = 1000;

    private CountDownTimer timer;

    public void addTimerCountDownAction(UIAction<Integer> action) {
        addActionWith(ACTION_KEY_COUNT_DOWN, action);
    }

    public void startCounting(long millis) {
        cancel();
        timer = new CountDownTimer(millis, TICK_MS) {
            @Override
            public void onTick(long millisUntilFinished) {
                callActionWith(ACTION_KEY_COUNT_DOWN, (int) ((millisUntilFinished + TICK_MS - 1) / TICK_MS));
            }

            @Override
            public void onFinish() {
                callActionWith(ACTION_KEY_COUNT_DOWN, 0);
            }
        };
        timer.start();
    }

    @Override
    public void onExit() {
        super.onExit();
        cancel();
    }

    private void cancel() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
