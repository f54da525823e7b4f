package com.dortefen.loginsdk.activity.account;

import android.os.Bundle;

import com.dortefen.loginsdk.internal.Dispatcher;

/**
 * Social account bind (operate 12) is no longer supported: the screen reports so (callback 8)
 * and closes.
 *
 * @deprecated 不再支持
 */
@Deprecated
public class SocialBindActivity extends UserAccountBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Dispatcher.notifyCallback(Dispatcher.OP_SOCIAL_ACCOUNT_BOUND, false, "不再支持");
        finish();
    }
}
