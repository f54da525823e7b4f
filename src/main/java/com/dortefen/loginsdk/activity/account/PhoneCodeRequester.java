package com.dortefen.loginsdk.activity.account;

import android.app.Activity;
import android.util.Pair;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.login.PhoneCodeSenderPresenter;
import com.dortefen.loginsdk.login.TimerPresenter;
import com.dortefen.loginsdk.model.VerifyMsgBean;
import com.dortefen.loginsdk.mvp.UIAction;
import com.dortefen.loginsdk.utils.NetworkUtil;
import com.dortefen.loginsdk.utils.ToastUtils;

/**
 * The "get code" link of a form with a phone field: it asks for an SMS code for the phone, keeps
 * the code's token and counts 60 s down before the link works again.
 */
class PhoneCodeRequester implements View.OnClickListener {

    private static final long COUNTING_MILLS = 60 * 1000;

    private final Activity activity;
    private final EditText phoneInput;
    private final TextView codeButton;
    private final PhoneCodeSenderPresenter sender;
    private final TimerPresenter timer = new TimerPresenter();
    private String tokenCode;
    private String phone;

    PhoneCodeRequester(Activity activity, EditText phoneInput, TextView codeButton) {
        this.activity = activity;
        this.phoneInput = phoneInput;
        this.codeButton = codeButton;
        codeButton.setOnClickListener(this);
        sender = new PhoneCodeSenderPresenter(activity);
        sender.attach(activity);
        sender.addSMSCodeSentAction(new UIAction<Pair<Boolean, VerifyMsgBean>>() {
            @Override
            public void onUpdateUIElements(Pair<Boolean, VerifyMsgBean> result) {
                if (result.first && result.second != null) {
                    tokenCode = result.second.getTokenCode();
                    timer.startCounting(COUNTING_MILLS);
                } else {
                    PhoneCodeRequester.this.codeButton.setEnabled(true);
                }
                ToastUtils.showToast(result.second != null ? result.second.getMsg()
                        : PhoneCodeRequester.this.activity.getString(R.string.network_login_unuseable));
            }
        });
        timer.attach(activity);
        timer.addTimerCountDownAction(new UIAction<Integer>() {
            @Override
            public void onUpdateUIElements(Integer seconds) {
                if (seconds == 0) {
                    PhoneCodeRequester.this.codeButton.setText(R.string.sms_request_retry);
                    PhoneCodeRequester.this.codeButton.setEnabled(true);
                } else {
                    PhoneCodeRequester.this.codeButton.setText(
                            PhoneCodeRequester.this.activity.getString(R.string.sms_request_counting, seconds));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        String number = phoneInput.getText().toString().trim();
        if (!isPhone(number)) {
            ToastUtils.showToast(R.string.loginsdk_phone_invalid);
        } else if (!NetworkUtil.isNetworkAvailable()) {
            ToastUtils.showToast(R.string.net_unavailable_exception_msg);
        } else {
            phone = number;
            codeButton.setEnabled(false);
            sender.requestPhoneCode(number, "0");
        }
    }

    /**
     * The token of the last code sent, or null.
     */
    String getTokenCode() {
        return tokenCode;
    }

    /**
     * The phone the last code went to.
     */
    String getPhone() {
        return phone;
    }

    void detach() {
        sender.detach();
        timer.detach();
    }

    static boolean isPhone(String text) {
        return text != null && text.matches("1\\d{10}");
    }
}
