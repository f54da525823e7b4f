package com.dortefen.android.college.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dortefen.loginsdk.login.PassportSettings;
import com.dortefen.loginsdk.thirdapi.wxauth.WXOpenAuth;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat opens this screen (by its fixed name, package.wxapi.WXEntryActivity) with the answer to a
 * sign-in request of the login SDK; the answer goes to WXOpenAuth.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, PassportSettings.wxAppId, false);
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        WXOpenAuth.onResp(resp);
        finish();
    }
}
