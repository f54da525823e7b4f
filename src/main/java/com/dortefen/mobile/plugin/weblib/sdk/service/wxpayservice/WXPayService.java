/*
 * Starts a WeChat payment from an encrypted request. execute registers the app ID from the sdk
 * Global, and stops with a toast if WeChat is missing or too old for payments. Otherwise it
 * decrypts the data with the config's aes key and copies the order fields from the resulting JSON
 * into a PayReq. It stores the transfer URL in the wxpayservice Global, then sends the request.
 */
package com.dortefen.mobile.plugin.weblib.sdk.service.wxpayservice;

import android.content.Context;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.dortefen.mobile.base.common.utils.AES;
import com.dortefen.mobile.plugin.weblib.sdk.service.WebService;
import com.dortefen.mobile.plugin.weblib.webview.commonconfig.DefaultConfig;

import org.json.JSONObject;

/**
 * Describe : 微信的调用
 */
public class WXPayService implements WebService {

    /**
     * Recreated and re-registered on every execute call, so it always refers to the latest
     * registration.
     */
    private IWXAPI wxApi;

    @Override
    public void execute(Context context, String data, DefaultConfig mconfig) {
        wxApi = WXAPIFactory.createWXAPI(context, com.dortefen.mobile.plugin.weblib.sdk.Global.MIS_WX_PAY_APPID, false);
        wxApi.registerApp(com.dortefen.mobile.plugin.weblib.sdk.Global.MIS_WX_PAY_APPID);
        if (!wxApi.isWXAppInstalled()) {
            Toast.makeText(context, "请先安装微信,再充值!", Toast.LENGTH_LONG).show();
            return;
        } else if (wxApi.getWXAppSupportAPI() < com.tencent.mm.opensdk.constants.Build.PAY_SUPPORTED_SDK_INT) {
            Toast.makeText(context, "支付启动失败,微信版本过低,请升级微信客户端", Toast.LENGTH_LONG).show();
            return;
        }
        try {
            String payInfo = AES.decrypt(data, mconfig.getAes());
            JSONObject jsonObject = new JSONObject(payInfo);
            PayReq request = new PayReq();
            request.appId = jsonObject.getString("appid");
            request.partnerId = jsonObject.getString("partnerid");
            request.prepayId = jsonObject.getString("prepayid");
            // The package value is fixed here rather than read from the JSON.
            request.packageValue = "Sign=WXPay";
            request.nonceStr = jsonObject.getString("noncestr");
            request.timeStamp = jsonObject.getString("timestamp");
            request.sign = jsonObject.getString("sign");
            // A missing "transferUrl" throws here, after every other field has been read, so the
            // request is never sent.
            Global.PayResURL = jsonObject.getString("transferUrl");  //只存了一个URL
            //发送请求
            wxApi.sendReq(request);
        } catch (Exception exception) {
            // Decryption or JSON failures end the call with only a printed trace; no toast or
            // callback informs the user.
            exception.printStackTrace();
        }
    }
}
