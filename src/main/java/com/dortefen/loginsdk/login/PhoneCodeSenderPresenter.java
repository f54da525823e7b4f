package com.dortefen.loginsdk.login;

import android.app.Activity;
import android.util.Pair;

import com.dortefen.loginsdk.internal.Dispatcher;
import com.dortefen.loginsdk.log.LOGGER;
import com.dortefen.loginsdk.model.VerifyMsgBean;
import com.dortefen.loginsdk.mvp.UIAction;
import com.dortefen.loginsdk.network.RequestManager2;
import com.dortefen.loginsdk.network.ResponseCallback;
import com.dortefen.loginsdk.utils.ErrorCode;

/**
 * Asks the passport to send a login code to a phone, by SMS or, after changeToVoiceType, by
 * voice call. The result goes to the SMS-code action and to the SDK callbacks
 * (onSMSCodeSendFinished).
 */
public class PhoneCodeSenderPresenter extends LoginRxBasePresenter {

    private static final String TAG = "PhoneCodeSenderPresenter";
    private static final int ACTION_KEY_SMS_CODE_SENT = 1;
    private static final int VOICE_TYPE_SMS = 0;
    private static final int VOICE_TYPE_VOICE = 1;

    private int voiceType = VOICE_TYPE_SMS;

    public PhoneCodeSenderPresenter(Activity activity) {
        setActivity(activity);
    }

    public void addSMSCodeSentAction(UIAction<Pair<Boolean, VerifyMsgBean>> action) {
        addActionWith(ACTION_KEY_SMS_CODE_SENT, action);
    }

    public void changeToVoiceType() {
        voiceType = VOICE_TYPE_VOICE;
    }

    public void requestPhoneCode(String phone, String codeType) {
        LOGGER.d(TAG, "requestPhoneCode, voiceType=" + voiceType);
        RequestManager2.requestVerifyMsg(phone, codeType, "", "", "", voiceType, "", null,
                new ResponseCallback<VerifyMsgBean>() {
                    @Override
                    public void onSuccess(VerifyMsgBean bean) {
                        boolean sent = bean != null && bean.isSucc();
                        String msg = bean != null ? bean.getMsg() : ErrorCode.getErrorMsg(ErrorCode.EC_LOCAL_SMS_CODE_FAILED);
                        callActionWith(ACTION_KEY_SMS_CODE_SENT, new Pair<>(sent, bean));
                        Dispatcher.notifySMSCodeSent(sent, msg, bean);
                    }

                    @Override
                    public void onError(Exception e) {
                        LOGGER.d(TAG, "requestPhoneCode failed", e);
                        VerifyMsgBean bean = new VerifyMsgBean();
                        bean.setCode(ErrorCode.EC_LOCAL_SMS_CODE_FAILED);
                        bean.setMsg(ErrorCode.getErrorMsg(ErrorCode.EC_LOCAL_SMS_CODE_FAILED));
                        callActionWith(ACTION_KEY_SMS_CODE_SENT, new Pair<>(false, bean));
                        Dispatcher.notifySMSCodeSent(false, bean.getMsg(), bean);
                    }
                });
    }
}
