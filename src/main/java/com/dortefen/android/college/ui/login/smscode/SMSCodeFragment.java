/*
 * Shows the SMS code entry screen: a completed code goes to the presenter for login, and a
 * 60-second countdown driven by delayed Handler messages gates the resend link. When the countdown
 * reaches zero, or the link is clicked to resend, a LoginEvent tells the phone-entry screen
 * whether its sent code may be reused. The presenter's attach and detach set isDetach, which stops
 * label updates and removes pending ticks.
 */
package com.dortefen.android.college.ui.login.smscode;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.dortefen.android.college.R;
import com.dortefen.android.college.ui.login.events.LoginEvent;
import com.dortefen.android.college.ui.widget.PhoneCode;
import com.dortefen.mobile.annotation.Route;
import com.dortefen.mobile.base.app.support.mvp.BasePresenter;
import com.dortefen.mobile.base.app.support.mvp.MvpFragment;

import org.greenrobot.eventbus.EventBus;

/**
 * This is the path that LoginFragment.goNext builds, which is how that screen obtains this
 * fragment.
 */
@Route(path = "meishi://login/sms_code")
public class SMSCodeFragment extends MvpFragment implements View.OnClickListener, SMSCodeContract.View, PhoneCode.OnPhoneCodeCompleteListener {

    private static final long COUNTDOWN_INTERVAL_MS = 1000;
    /**
     * COUNTDOWN MESSAGE
     */
    private static final int COUNTDOWN_MESSAGE = 0xA;
    private TextView phoneText;
    private TextView countDownText;
    private PhoneCode phoneCodeInput;
    /**
     * Seconds left; each resend click resets it to 60.
     */
    private int time = 60;
    /**
     * Set by the presenter through detach(); while it is true, a tick leaves the label unchanged.
     */
    private boolean isDetach;

    /**
     * 倒计时
     */
    private final Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case COUNTDOWN_MESSAGE:
                    tickCountDown();
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected BasePresenter createPresenter() {
        return createSmsCodePresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_input_sms_code;
    }

    @Override
    protected void initFragmentViews(View view, Bundle savedInstanceState) {
        phoneText = view.findViewById(R.id.tv_phone);
        countDownText = view.findViewById(R.id.tv_sms_count_down);
        phoneCodeInput = view.findViewById(R.id.tv_sms_code);

        phoneCodeInput.showSoftInput();
        phoneCodeInput.setListener(this);
        countDownText.setOnClickListener(this);
        // Counting starts as soon as the views exist.
        startCountDown();
    }

    protected SMSCodePresenter createSmsCodePresenter() {
        return new SMSCodePresenter();
    }

    @Override
    public Activity getCurActivity() {
        return getActivity();
    }

    @Override
    public void setPhoneNumber(String phoneNumber) {
        phoneText.setText(phoneNumber);
    }

    @Override
    public void detach(boolean isDetach) {
        this.isDetach = isDetach;
        // Detaching clears pending ticks; only startCountDown or a running tick schedules more.
        if (isDetach) {
            handler.removeMessages(COUNTDOWN_MESSAGE);
        }
    }

    @Override
    public void onComplete(String code) {
        ((SMSCodePresenter) mPresenter).login(code);
    }

    private void startCountDown() {
        countDownText.setText(String.format(getString(R.string.login_resend_count_down), time));
        countDownText.setTextColor(Color.parseColor("#aaaaaa"));
        countDownText.setEnabled(false);
        // Schedules only the first tick; each tick then schedules the next one.
        handler.sendEmptyMessageDelayed(COUNTDOWN_MESSAGE, COUNTDOWN_INTERVAL_MS);
    }

    private void tickCountDown() {
        time = time - 1;
        if (!isDetach) {
            countDownText.setText(String.format(getString(R.string.login_resend_count_down), time));
        }
        // Keeps a single pending tick: if one is already queued, no second chain starts, so the
        // label never counts down faster than once a second.
        if (!handler.hasMessages(COUNTDOWN_MESSAGE)) {
            handler.sendEmptyMessageDelayed(COUNTDOWN_MESSAGE, COUNTDOWN_INTERVAL_MS);
        }
        // Trace: the start shows 60, the ticks show 59 down to 1, and the 60th tick, about 60 s
        // after the start, sets time to 0. It then replaces the label with the resend text,
        // enables the link, drops the tick it just scheduled and posts LoginEvent(true).
        if (time <= 0) {
            countDownText.setText(R.string.login_resend_sms);
            countDownText.setEnabled(true);
            countDownText.setTextColor(Color.parseColor("#FF7700"));
            handler.removeMessages(COUNTDOWN_MESSAGE);
            EventBus.getDefault().post(new LoginEvent(true));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_sms_count_down:
                // The link is enabled only after the countdown ends, so a click here starts a
                // fresh 60-second run; LoginEvent(false) marks the new code as reusable on the
                // phone-entry screen.
                time = 60;
                startCountDown();
                ((SMSCodePresenter) mPresenter).getSMSCode();
                EventBus.getDefault().post(new LoginEvent(false));
                break;
            default:break;
        }
    }
}
