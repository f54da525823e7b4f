package com.dortefen.loginsdk.activity.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.dortefen.loginsdk.activity.LoginBaseWebActivity;
import com.dortefen.loginsdk.external.LoginH5ProtocolHandler;
import com.dortefen.loginsdk.external.Request;
import com.dortefen.loginsdk.internal.Dispatcher;
import com.dortefen.loginsdk.internal.IntentBehavior;

/**
 * Web page screen of the login SDK: the page URL and title travel in the Request (extra
 * "request"), and the page talks to the SDK through the JS bridge.
 */
public class UserCommonWebActivity extends LoginBaseWebActivity {

    private static final String EXTRA_PAGE_STATE = "page_state";

    /**
     * Opens url under title (a common web page, operate 22); pageState is kept for
     * getPageState().
     */
    public static void launch(Context context, String title, String url, int pageState) {
        Request request = new Request.Builder()
                .setOperate(Dispatcher.OP_WEB_SET_PASSWORD)
                .setJumpLoginUrl(url)
                .setJumpLoginTitle(title)
                .create();
        Intent intent = IntentBehavior.createCommonWebIntent(context, request);
        intent.putExtra(EXTRA_PAGE_STATE, pageState);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle params = Dispatcher.getRequest(getIntent()).getParams();
        String url = params.getString(Request.KEY_JUMP_LOGIN_URL);
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        if (mLoginWebView != null) {
            mLoginWebView.setH5ProtocolHandler(new LoginH5ProtocolHandler(mLoginWebView, this));
        }
        onMatchPage(url, params.getString(Request.KEY_JUMP_LOGIN_TITLE));
    }

    /**
     * The state the page was opened with (launch's last argument), 0 when none.
     */
    public int getPageState() {
        return getIntent().getIntExtra(EXTRA_PAGE_STATE, 0);
    }

    @Override
    public void onLoading() {
        mLoadingView.stateToLoading();
    }

    @Override
    public void onLoadFinished() {
        mLoadingView.stateToNormal();
    }
}
