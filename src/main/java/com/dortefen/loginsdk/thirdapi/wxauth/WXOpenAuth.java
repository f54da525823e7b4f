package com.dortefen.loginsdk.thirdapi.wxauth;

import com.dortefen.loginsdk.login.PassportSettings;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat sign-in over WeChat's OpenSDK with the app id PassportSettings.wxAppId. auth() sends an
 * authorization request whose state is the caller's "from"; WeChat answers the app's
 * wxapi.WXEntryActivity, which hands the answer to onResp. Codes to the callback: 0 authorized
 * (with the code and state), 1 cancelled, 2 refused or failed.
 */
public class WXOpenAuth implements IWXAuth {

    private static IWXAuth.Callback pending;

    private IWXAPI api() {
        IWXAPI api = WXAPIFactory.createWXAPI(PassportSettings.appContext, PassportSettings.wxAppId, false);
        api.registerApp(PassportSettings.wxAppId);
        return api;
    }

    @Override
    public boolean checkInsert() {
        return api().isWXAppInstalled();
    }

    @Override
    public boolean openWXApp() {
        return api().openWXApp();
    }

    @Override
    public String getOpenId() {
        return PassportSettings.wxAppId;
    }

    @Override
    public void auth(String from, Callback callback) {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = from;
        synchronized (WXOpenAuth.class) {
            pending = callback;
        }
        if (!api().sendReq(req)) {
            finish(2, "", from);
        }
    }

    /**
     * WeChat's answer to the last auth(); other answers are ignored. True when it was one.
     */
    public static boolean onResp(BaseResp resp) {
        if (!(resp instanceof SendAuth.Resp)) {
            return false;
        }
        SendAuth.Resp auth = (SendAuth.Resp) resp;
        int code = auth.errCode == BaseResp.ErrCode.ERR_OK ? 0 : auth.errCode == BaseResp.ErrCode.ERR_USER_CANCEL ? 1 : 2;
        finish(code, auth.code, auth.state);
        return true;
    }

    private static void finish(int code, String authCode, String state) {
        IWXAuth.Callback callback;
        synchronized (WXOpenAuth.class) {
            callback = pending;
            pending = null;
        }
        if (callback != null) {
            callback.onResult(code, authCode, state);
        }
    }
}
