package com.dortefen.android.college.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dortefen.mobile.plugin.weblib.sdk.Global;
import com.dortefen.mobile.plugin.weblib.webview.broadcastreceiver.ServiceCallBackReceiver;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat opens this screen (by its fixed name, package.wxapi.WXPayEntryActivity) with the answer to
 * a payment that WXPayService sent. The result code (0 paid, -1 failed, -2 cancelled) goes to
 * ServiceCallBackReceiver, which has the web page load its pay result.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, Global.MIS_WX_PAY_APPID, false);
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
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            Intent result = new Intent(this, ServiceCallBackReceiver.class);
            result.putExtra("appId", "charge");
            result.putExtra("serviceName", "WXPayService");
            result.putExtra("extraData", resp.errCode);
            sendBroadcast(result);
        }
        finish();
    }
}
