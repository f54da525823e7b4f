package com.dortefen.android.college.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dortefen.android.college.data.UserManager;

/**
 * The app server answered "-2" (BaseRequest sends mis.intent.action.EXPIRED_LOGIN): the stored
 * login is no longer valid.
 */
public class LoginExpiredReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        UserManager.getInstance().onUserExpired();
    }
}
