/*
 * Lets a page in a WebView call native login features. Each public method marked for JavaScript
 * reads named values from a WNBridgeRequest. It answers either through callBack, with a code and a
 * message, or through sendCallback, with a whole JSON string. Network calls, face and gateway
 * checks, photo picking and the login flow all run asynchronously, and the page gets its answer
 * from their callbacks, usually after isFinish has ruled out a closing page. The face and gateway
 * challenges are chains: a check request returns a redirect URL, that URL is posted, and
 * UserCenter gets the result before the page does. Each WuBaRequest field holds the latest request
 * of one chain so that a repeat call can cancel it.
 */
package com.dortefen.loginsdk.webview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.activity.account.PhoneRetrievePasswordActivity;
import com.dortefen.loginsdk.alert.AlertBusiness;
import com.dortefen.loginsdk.alert.IDialogCallback;
import com.dortefen.loginsdk.common.CommonWebActivity;
import com.dortefen.loginsdk.external.LoginClient;
import com.dortefen.loginsdk.external.Request;
import com.dortefen.loginsdk.external.SimpleLoginCallback;
import com.dortefen.loginsdk.internal.Dispatcher;
import com.dortefen.loginsdk.internal.LoginEventDispatcher;
import com.dortefen.loginsdk.internal.upload.WosUploader;
import com.dortefen.loginsdk.log.LOGGER;
import com.dortefen.loginsdk.login.PassportSettings;
import com.dortefen.loginsdk.model.GatewayInfoBean;
import com.dortefen.loginsdk.model.LoginSDKBean;
import com.dortefen.loginsdk.model.NameAvatarResponse;
import com.dortefen.loginsdk.model.PassportCommonBean;
import com.dortefen.loginsdk.model.TicketBean;
import com.dortefen.loginsdk.model.UserCenter;
import com.dortefen.loginsdk.model.WosBean;
import com.dortefen.loginsdk.model.LoginBeanConverter;
import com.dortefen.loginsdk.model.ticket.TicketManager;
import com.dortefen.loginsdk.network.WuBaRequest;
import com.dortefen.loginsdk.network.RequestManager2;
import com.dortefen.loginsdk.network.ResponseCallback;
import com.dortefen.loginsdk.network.ResponseParser;
import com.dortefen.loginsdk.profile.PhotoPicker;
import com.dortefen.loginsdk.task.TaskHelper;
import com.dortefen.loginsdk.task.ThreadTask;
import com.dortefen.loginsdk.task.callback.ICallback;
import com.dortefen.loginsdk.thirdapi.faceapi.FaceVerifyProxy;
import com.dortefen.loginsdk.thirdapi.faceapi.IFaceVerify;
import com.dortefen.loginsdk.thirdapi.wxauth.WXAuthProxy;
import com.dortefen.loginsdk.thirdapi.wxauth.IWXAuth;
import com.dortefen.loginsdk.utils.ErrorCode;
import com.dortefen.loginsdk.utils.FileUtils;
import com.dortefen.loginsdk.utils.NetworkUtil;
import com.dortefen.loginsdk.utils.StringUtils;
import com.dortefen.loginsdk.utils.ToastUtils;
import com.dortefen.loginsdk.webview.bridge.BridgeHandler;
import com.dortefen.loginsdk.webview.bridge.WNBridgeRequest;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <function> 用于js和native交互
 * verifyChallenge 挑战入口使用verifytype区分：6（人脸验证）,11（网关验证）
 */

public class JsBridgeHandler extends BridgeHandler {
    /**
     * Tag shared by every LOGGER call in this handler.
     */
    protected static final String TAG = "JavaScriptInterface";

    /**
     * Callback registered by callPhoneLogin. A repeat call unregisters it before registering a new
     * one, and the callback also unregisters itself once it has answered its request.
     */
    private SimpleLoginCallback loginCallback;

    /**
     * Latest redirect post started by challengeFinished. It is cancelled when challengeFinished
     * runs again before that post has finished.
     */
    private WuBaRequest challengeRequest;
    /**
     * Latest face check request started by sendChallengeVerify. It is cancelled and replaced on
     * each new call.
     */
    private WuBaRequest verifyRequest;
    /**
     * Shows the install prompt used by doWeiXinAuth. It is created in the constructor, so it
     * exists for the handler's whole life.
     */
    private AlertBusiness alertBusiness;
    /**
     * Latest gateway check request started by verifyGatewayChallenge. It is cancelled and replaced
     * when a new gateway result arrives.
     */
    private WuBaRequest gatewayRequest;
    /**
     * 重定向请求
     */
    private WuBaRequest redirectRequest;

    /**
     * The WebView goes to BridgeHandler. The dialog helper is created here so that asynchronous
     * auth callbacks can show a dialog later.
     */
    public JsBridgeHandler(WebView webView) {
        super(webView);
        alertBusiness = new AlertBusiness();
    }


    /**
     * Forwards to the inherited pageAction only when one is attached. Without one, the request
     * chains still run; they just show no loading state.
     */
    private void onLoading() {
        if (pageAction != null) {
            pageAction.onLoading();
        }
    }

    /**
     * Counterpart to onLoading. The chains call it on their success and error branches to remove
     * what onLoading showed.
     */
    private void onLoadFinished() {
        if (pageAction != null) {
            pageAction.onLoadFinished();
        }
    }

    /**
     * Answers code 0 at once, so the page can tell that the bridge object has been injected.
     */
    @JavascriptInterface
    public void isSupportJsHybrid(@NonNull WNBridgeRequest request) {
        callBack(request, 0, "js inject ok");
    }

    /**
     * Replies code 0 with a fixed message. No version value is put into the reply.
     */
    @JavascriptInterface
    public void getVersion(@NonNull WNBridgeRequest request) {
        callBack(request, 0, "成功");
    }

    /**
     * Opens the given url through Dispatcher with operate 22 and the page's title. An empty url is
     * only logged and no answer is sent back to the page.
     */
    @JavascriptInterface
    @Deprecated
    public void pageTrans(@NonNull WNBridgeRequest request) {
        String url = request.getStringParams("url");
        String title = request.getStringParams("title");
        if (TextUtils.isEmpty(url)) {
            LOGGER.d(TAG, "url is null , " + request.toString());
            return;
        }

        Request.Builder builder = new Request.Builder()
                .setOperate(22)
                .setJumpLoginUrl(url)
                .setJumpLoginTitle(title);

        Dispatcher.launch(getActivity(), builder.create());
    }

    /**
     * Does nothing while the page is finishing. Otherwise it passes type, status and phone to
     * BusinessFinishHandler; the page itself gets no answer here.
     */
    @JavascriptInterface
    public void businessFinish(@NonNull WNBridgeRequest request) {

        if (isFinish()) {
            return;
        }

        String status = request.getStringParams("status");
        String type = request.getStringParams("type");
        String phone = request.getStringParams("phone");

        BusinessFinishHandler handler = new BusinessFinishHandler(getActivity(), type, status, phone);
        handler.handleFinish();
    }

    /**
     * Launches a native phone login with the page's phone number and answers the page when that
     * login ends. The answer travels through a global LoginClient callback, not through a direct
     * return value.
     */
    @JavascriptInterface
    public void callPhoneLogin(@NonNull WNBridgeRequest request) {
        // 1.解注册
        if (loginCallback != null) {
            LoginClient.unregister(loginCallback);
        }
        // 2. 注册登录回调
        loginCallback = new SimpleLoginCallback() {
            @Override
            public void onLogin58Finished(boolean isSuccess, String msg, @Nullable LoginSDKBean sdkBean) {
                // LoginClient callbacks receive every login result, so only results whose request
                // type is 21 (the operate set below) answer this page. Success gives code 0 and
                // failure gives -1. The callback then removes itself, so a later login cannot
                // answer an old request.
                if (sdkBean != null && sdkBean.getRequestType() == 21) {
                    callBack(request, isSuccess ? 0 : -1, msg);
                    LoginClient.unregister(this);
                }
            }
        };
        LoginClient.register(loginCallback);
        // 3.拉起登录
        Context context = getActivity();

        // Falls back to the application context when no activity is attached. If both are null,
        // nothing is launched and the page gets no answer, while the callback registered above
        // stays registered.
        if (context == null) {
            context = PassportSettings.appContext;
        }

        if (context == null) {
            return;
        }

        // Registration and the switch to account login are both turned off, so only the phone
        // login path is offered.
        Request.Builder builder = new Request.Builder()
                .setOperate(21)
                .setPhoneNumber(request.getStringParams("phone"))
                .setRegistEnable(false)
                .setAccountLoginSwitchEnable(false);
        LoginClient.launch(context, builder.create());
    }

    /**
     * Older entry point. It differs from hybridRequest only in using requestPassportCommon instead
     * of the main-source variant.
     */
    @JavascriptInterface
    @Deprecated
    public void doRequest(@NonNull WNBridgeRequest request) {
        sendRequest(request, false);
    }

    /**
     * Passes the page's request through to the server using the main-source request path.
     */
    @JavascriptInterface
    public void hybridRequest(@NonNull WNBridgeRequest request) {
        sendRequest(request, true);
    }

    /**
     * Every branch ends by answering the page with sendCallback. With no context it answers the
     * error JSON for -4. With no network it shows a toast and answers the error JSON for 4.
     * Otherwise the network callback or the catch block answers.
     */
    private void sendRequest(@NonNull WNBridgeRequest request, boolean isPassThrough) {
        LOGGER.d(TAG, "request start , " + request.toString());

        Context context = getActivity();
        if (context == null) {
            context = PassportSettings.appContext;
        }

        if (context == null) {
            LOGGER.d(TAG, "requestNetWork ,context is null ");
            sendCallback(request, buildErrorJson(ErrorCode.getErrorMsg(-4)));
            return;
        }

        // 无网络
        if (!NetworkUtil.isNetworkAvailable()) {
            LOGGER.d(TAG, "request net work error , " + request.toString());
            ToastUtils.showToast(R.string.net_unavailable_exception_msg);
            sendCallback(request, buildErrorJson(ErrorCode.getErrorMsg(4)));
            return;
        }

        // 解析接口用于网络请求
        ResponseCallback<PassportCommonBean> callback = new ResponseCallback<PassportCommonBean>() {
            @Override
            public void onSuccess(PassportCommonBean commonBean) {
                LOGGER.d(TAG, "request success , " + commonBean.getJsonResult());
                sendCallback(request, commonBean.getJsonResult());
            }

            @Override
            public void onError(Exception e) {
                LOGGER.d(TAG, "request exception", e);
                sendCallback(request, buildErrorJson(ErrorCode.getErrorMsg(-4)));
            }
        };
        try {
            // The values under cipherdata_encrypt, cipherdata_unencrypt and cleardata are passed
            // on, in that order, as sencryptData, encryptData and cleanData, together with url and
            // method.
            String url = request.getStringParams("url");
            JSONObject sencryptData = request.getJsonParams("cipherdata_encrypt");
            JSONObject encryptData = request.getJsonParams("cipherdata_unencrypt");
            JSONObject cleanData = request.getJsonParams("cleardata");
            String method = request.getStringParams("method");
            // isPassThrough is true only when the call comes from hybridRequest.
            if (isPassThrough) {
                RequestManager2.requestPassportCommonWithMainSource(url, method, sencryptData, encryptData, cleanData, callback).execute();
            } else {
                RequestManager2.requestPassportCommon(url, method, sencryptData, encryptData, cleanData, callback).execute();
            }
        } catch (Exception e) {
            e.printStackTrace();
            LOGGER.d(TAG, "request exception", e);
            sendCallback(request, buildErrorJson(ErrorCode.getErrorMsg(-4)));
        }
    }

    /**
     * Builds the error reply. For example, buildErrorJson("x") gives an object with code -1, msg
     * "x" and nativecode -888. A JSONException is only logged, and whatever was already put is
     * still returned.
     */
    private String buildErrorJson(String msg) {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("code", -1);
            jsonObj.put("msg", msg);
            jsonObj.put("nativecode", -888);
        } catch (JSONException e1) {
            e1.printStackTrace();
            LOGGER.d(TAG, "generateResultStr encode jsonObject error", e1);
        }
        return jsonObj.toString();
    }

    /**
     * 注销账户结果通知，成功时关闭当前页面
     *
     * @param request
     */
    @JavascriptInterface
    public void offAccount(@NonNull WNBridgeRequest request) {
        // A missing isSuccess flag defaults to false, so an absent flag takes the failure branch.
        boolean isSuccess = request.getBooleanParams("isSuccess", false);
        String userId = request.getStringParams("userId");
        if (isSuccess) {
            LOGGER.d(TAG, "注销账号成功，:" + request.toString());
            // Removes the local account for the given userId before closing the page.
            UserCenter.getInstance().removeAccount(userId);
            finishPage();
        } else {
            LOGGER.d(TAG, "注销账号失败，:" + request.toString());
            // On failure the page stays open, and the Dispatcher's OP_OFF_ACCOUNT callback
            // receives a bean carrying EC_LOCAL_OFF_ACCOUNT_FAILED and its message.
            PassportCommonBean passportCommonBean = new PassportCommonBean();
            passportCommonBean.setCode(ErrorCode.EC_LOCAL_OFF_ACCOUNT_FAILED);
            passportCommonBean.setMsg(ErrorCode.getErrorMsg(ErrorCode.EC_LOCAL_OFF_ACCOUNT_FAILED));
            Dispatcher.notifyCallback(Dispatcher.OP_OFF_ACCOUNT, false, passportCommonBean.getMsg(), LoginBeanConverter.toLoginBean(passportCommonBean, null));
        }
    }

    /**
     * 保存ticket
     *
     * @param request
     */
    @JavascriptInterface
    public void setTickets(@NonNull WNBridgeRequest request) {
        // Stores the page's tickets through TicketManager. An empty list leaves storage untouched,
        // and the page gets no answer either way.
        ArrayList<TicketBean> ticketList = request.getTickets();
        if (ticketList.size() != 0) {
            TicketManager.getInstance().insertOrReplaceTickets(ticketList);
        }
    }

    @JavascriptInterface
    public void unlockFinished(@NonNull WNBridgeRequest request) {
        // Stores the tickets, then wraps them in a PassportCommonBean so UserCenter runs its
        // login-success handling with them, and then closes the page. An empty list only shows a
        // ticket error toast and keeps the page open.
        ArrayList<TicketBean> ticketList = request.getTickets();
        if (ticketList.size() != 0) {
            TicketManager.getInstance().insertOrReplaceTickets(ticketList);
            PassportCommonBean commonBean = new PassportCommonBean();
            commonBean.setTicketArray(ticketList);
            UserCenter.getInstance().handleLoginSuccess(commonBean);
            finishPage();
        } else {
            ToastUtils.showToast(ErrorCode.getErrorMsg(ErrorCode.EC_LOCAL_TICKET_EXCEPTION));
        }
    }


    /**
     * Starts face verification for the current user. The bundle carries the page's sessionid,
     * facetype and ext plus the current user ID and the PPU ticket for the configured cookie
     * domain.
     */
    @JavascriptInterface
    public void faceVerify(@NonNull final WNBridgeRequest request) {
        if (isFinish()) {
            return;
        }
        final String sessionId = request.getStringParams("sessionid");
        final String faceType = request.getStringParams("facetype");
        final String ext = request.getStringParams("ext");
        Bundle mBundle = new Bundle();
        mBundle.putString("orderId", sessionId);
        mBundle.putString("ext", ext);
        mBundle.putString("faceType", faceType);
        mBundle.putString("userId", LoginClient.getUserID());
        mBundle.putString("ppu", LoginClient.getTicket(PassportSettings.cookieDomain, "PPU"));
        try {
            final FaceVerifyProxy faceVerify = new FaceVerifyProxy();
            faceVerify.start(mBundle, new IFaceVerify.CallBack() {
                @Override
                public void onResult(int resultCode, int verifyCode) {
                    // Codes 1 and 3 are answered locally with -1 and no server round trip. Code 0,
                    // and any code other than 1 or 3, sends verifyCode to the server through
                    // ensureFaceVerify. For example, resultCode 2 with verifyCode 5 still calls
                    // ensureFaceVerify with 5.
                    if (resultCode == 0) {
                        ensureFaceVerify(request, verifyCode, sessionId, faceType, ext);
                        LOGGER.d(TAG, "人脸认证成功");

                    } else if (resultCode == 1) {
                        callBack(request, -1, StringUtils.getStatusText(1));
                        LOGGER.d(TAG, "人脸认证取消");
                    } else if (resultCode == 3) {
                        callBack(request, -1, StringUtils.getStatusText(3));
                        ToastUtils.showToast("暂不支持，请选择其他认证方式");
                        LOGGER.d(TAG, "不支持人脸认证");
                    } else {
                        ensureFaceVerify(request, verifyCode, sessionId, faceType, ext);
                        LOGGER.d(TAG, "人脸认证失败" + verifyCode);
                    }
                }
            });
        } catch (Exception e) {
            // Reached when starting the face proxy throws; the page is answered with -1 and status
            // text 2.
            callBack(request, -1, StringUtils.getStatusText(2));
            e.printStackTrace();
            LOGGER.d(TAG, "error" + e);
        }
    }

    /**
     * 获取人脸识别结果
     *
     * @param verifyCode
     */
    private void ensureFaceVerify(final WNBridgeRequest request, int verifyCode, String sessionId, String faceType, String ext) {
        WuBaRequest ensureRequest = RequestManager2.requestFaceVerify(verifyCode, sessionId, faceType, ext, new ResponseCallback<PassportCommonBean>() {
            @Override
            public void onSuccess(PassportCommonBean commonBean) {
                LOGGER.d(TAG, "doEnsureFaceVerify success , " + commonBean.getJsonResult());
                sendCallback(request, commonBean.getJsonResult());
            }

            @Override
            public void onError(Exception e) {
                LOGGER.d(TAG, "doEnsureFaceVerify error", e);
                callBack(request, -1, StringUtils.getStatusText(2));
            }
        });
        ensureRequest.execute();
    }


    /**
     * All of the older challenge entry points funnel into handleChallenge, each with its own fixed
     * state string.
     */
    @JavascriptInterface
    @Deprecated
    public void telVerify(@NonNull WNBridgeRequest request) {
        handleChallenge(request, "TelVerify");
    }

    @JavascriptInterface
    @Deprecated
    public void passportSafeGuard(@NonNull WNBridgeRequest request) {
        handleChallenge(request, "PassportSafeGuard");
    }

    @JavascriptInterface
    @Deprecated
    public void phoneBind(@NonNull WNBridgeRequest request) {
        handleChallenge(request, "PhoneBind");
    }

    @JavascriptInterface
    @Deprecated
    public void resetPwd(@NonNull WNBridgeRequest request) {
        handleChallenge(request, "ResetPWD");
    }

    @JavascriptInterface
    @Deprecated
    public void ressurePwd(@NonNull WNBridgeRequest request) {
        handleChallenge(request, "ressure_password");
    }

    // unified for challenge
    private void handleChallenge(final WNBridgeRequest request, final String state) {

        // Only mobile, warnkey and username come from the page. The other requestChallenge
        // arguments are empty strings.
        final String mobile = request.getStringParams("mobile");
        final String warnkey = request.getStringParams("warnkey");
        final String username = request.getStringParams("username");

        // The listener is added to the shared UserCenter before requestChallenge runs, so the
        // result cannot arrive before anyone listens. Success, failure and exception all end in
        // handleResult.
        UserCenter.getInstance().addRequestListener(new UserCenter.LoginRequestListener() {


            @Override
            public void doRequestSuccess(PassportCommonBean passportBean) {
                LOGGER.d(TAG, "handleChallenge.doRequestSuccess");
                handleResult(passportBean);
            }

            @Override
            public void doRequestFail(PassportCommonBean passportBean) {
                LOGGER.d(TAG, "handleChallenge.doRequestWrong");
                handleResult(passportBean);

            }

            @Override
            public void doRequestWithException(Exception e) {
                LOGGER.d(TAG, "handleChallenge.doRequestWithException");
                handleResult(null);
            }

            // Answers with the bean's JSON, or with -1 when there is no bean (the exception path).
            // It then removes itself so that later UserCenter results do not reach this request.
            private void handleResult(final PassportCommonBean passportBean) {

                if (isFinish()) {
                    return;
                }

                if (passportBean != null) {
                    sendCallback(request, passportBean.getJsonResult());
                } else {
                    callBack(request, -1, "失败");
                }
                UserCenter.getInstance().removeRequestListener(this);
            }
        });
        UserCenter.getInstance().requestChallenge(mobile, "", "", state, warnkey, "", "", username);
    }

    /**
     * 通用关闭页面callback
     *
     * @param request
     */
    @JavascriptInterface
    public void pageClose(@NonNull WNBridgeRequest request) {
        // Tells listeners, with code -1 and a false flag, that the web page was closed, and then
        // closes it.
        LoginEventDispatcher.notifyCallback(-1, false, "web页面关闭", null);
        finishPage();
    }

    /**
     * 通知native事件：clearData为1时通知清理数据，closePage为1时关闭当前页面
     *
     * @param request
     */
    @JavascriptInterface
    public void eventNotify(@NonNull WNBridgeRequest request) {

        // Each flag acts only when it equals "1", ignoring case; a missing or other value is
        // ignored. When both flags are set, the data-clear notice (-12) goes out before the close
        // notice (-1) and before finishPage.
        String closePage = request.getStringParams("closePage");
        String clearData = request.getStringParams("clearData");

        if ("1".equalsIgnoreCase(clearData)) {
            // 清除session
            LoginEventDispatcher.notifyCallback(-12, true, "web请求清理数据", null);
        }

        if ("1".equalsIgnoreCase(closePage)) {
            // 关闭webview
            LoginEventDispatcher.notifyCallback(-1, true, "web页面关闭", null);
            finishPage();
        }
    }

    // 授权通告
    @JavascriptInterface
    public void authFinished(@NonNull WNBridgeRequest request) {
        // passportdata is parsed into a PassportCommonBean. Success with at least one account
        // saves the account data, notifies -16 with true and closes the page. Success with no
        // accounts goes to showAuthError. A non-success result shows the server message, notifies
        // -16 with false and keeps the page open. A null parse or any exception also goes to
        // showAuthError.
        String authPassport = request.getStringParams("passportdata");
        try {
            PassportCommonBean mCommonbean = ResponseParser.toPassportCommon(authPassport);
            if (mCommonbean != null) {

                if (mCommonbean.isSucc()) {
                    if (mCommonbean.getAccounts() != null && mCommonbean.getAccounts().size() > 0) {// 授权成功
                        TicketManager.getInstance().saveAccountData(mCommonbean.getActionBean());
                        LOGGER.d(TAG, "onFinishedInMainThread InternalDispatcher.CODE_AUTH_FINISHED call");
                        LoginEventDispatcher.notifyCallback(-16, true, ErrorCode.getErrorMsg(-136), mCommonbean);

                        finishPage();
                    } else {
                        LOGGER.d(TAG, "onFinishedInMainThread:getAccounts is null or size < 0");
                        showAuthError();
                    }
                } else {
                    ToastUtils.showToast(mCommonbean.getMsg());
                    LoginEventDispatcher.notifyCallback(-16, false, ErrorCode.getErrorMsg(-136), mCommonbean);
                }
            } else {
                showAuthError();
            }
        } catch (Exception e) {
            e.printStackTrace();
            showAuthError();
        }

    }

    /**
     * Builds a bean with code -101 and its message, shows the message as a toast, and notifies -16
     * with false. The page stays open and the bridge request gets no answer.
     */
    private void showAuthError() {
        PassportCommonBean commonBean = new PassportCommonBean();

        String msg = ErrorCode.getErrorMsg(-101);
        ToastUtils.showToast(msg);

        commonBean.setCode(-101);
        commonBean.setMsg(msg);

        LoginEventDispatcher.notifyCallback(-16, false, msg, commonBean);

    }

    //*************************************************//
    // js调用微信登录
    //*************************************************//
    @JavascriptInterface
    public void doWeiXinAuth(@NonNull final WNBridgeRequest request) {
        // Starts the auth with the "login" scope. Result code 4 only shows the install dialog and
        // sends no answer. Every other code answers with msg set to that code's status text.
        LOGGER.d(TAG, "doWeixinAuth");
        WXAuthProxy.auth("login", new IWXAuth.Callback() {
            @Override
            public void onResult(int resultCode, String wxAuthCode, String state) {
                LOGGER.d(TAG, "doWeiXinAuth.onResult#resultCode" + resultCode + ",authCode" + wxAuthCode + ",state" + state);
                if (resultCode == 4) {
                    showWeixinInstallDialog();
                } else {
                    JSONObject jsonObject = new JSONObject();
                    JSONObject dataJson = new JSONObject();
                    JSONObject openIdJson = new JSONObject();
                    try {
                        jsonObject.put("msg", StringUtils.getStatusText(resultCode));
                        // Example: resultCode 0 with auth code c gives code 0 and
                        // data.wx_auth_data containing wxAuthCode c and appId (the value of
                        // WXAuthProxy.getOpenId). Any other code gives code -1 and no data.
                        if (resultCode == 0) {
                            LOGGER.d(TAG, "ResultCode == OK");
                            openIdJson.put("wxAuthCode", wxAuthCode);
                            openIdJson.put("appId", WXAuthProxy.getOpenId());
                            dataJson.put("wx_auth_data", openIdJson);

                            jsonObject.put("code", 0);
                            jsonObject.put("data", dataJson);
                        } else {
                            jsonObject.put("code", -1);
                        }
                        sendCallback(request, jsonObject.toString());
                        LOGGER.d(TAG, jsonObject.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Reached only if building the JSON throws; the page is then answered
                        // through callBack instead.
                        callBack(request, -1, StringUtils.getStatusText(resultCode));
                        LOGGER.d(TAG, "Exception Occur！", e);
                    }
                }
            }
        });
    }

    /**
     * 提示安装微信
     */
    private void showWeixinInstallDialog() {
        // Only the positive button acts: it opens the download page in a browser. The Intent is
        // started from the application context, so it needs FLAG_ACTIVITY_NEW_TASK. Any failure to
        // start it is swallowed. The negative and back buttons do nothing.
        if (alertBusiness != null) {
            alertBusiness.showDialog("提示",
                    "您尚未安装微信，是否现在下载安装",
                    "是", "否", new IDialogCallback() {
                        @Override
                        public void onNegativeBtnClick() {

                        }

                        @Override
                        public void onPositiveBtnClick() {
                            try {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse("http://weixin.qq.com/m"));
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                PassportSettings.appContext.startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onBackClick() {

                        }
                    });
        }
    }

    //*************************************************//
    // js调用人脸登录
    //*************************************************//
    @JavascriptInterface
    public void doFaceVerify(@NonNull final WNBridgeRequest request) {
        // Unlike faceVerify, the user ID and PPU ticket are added only when sessionid is empty.
        // The result is not checked with the server here; the page gets the face app ID and sends
        // it on itself.
        Bundle mBundle = new Bundle();
        mBundle.putString("orderId", request.getStringParams("sessionid"));
        mBundle.putString("ext", request.getStringParams("ext"));
        mBundle.putString("faceType", request.getStringParams("facetype"));
        if (TextUtils.isEmpty(request.getStringParams("sessionid"))) {
            LOGGER.d(TAG, "sessionid is empty!");
            mBundle.putString("userId", LoginClient.getUserID());
            mBundle.putString("ppu", LoginClient.getTicket(PassportSettings.cookieDomain, "PPU"));
        }

        try {
            FaceVerifyProxy faceVerify = new FaceVerifyProxy();
            faceVerify.start(mBundle, new IFaceVerify.CallBack() {
                @Override
                public void onResult(int resultCode, int verifyCode) {
                    LOGGER.d(TAG, "resultCode " + resultCode + "verifyCode" + verifyCode);
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("msg", StringUtils.getStatusText(resultCode));
                        // Code 0 puts the face app ID under data.certify_data. Any other code
                        // answers -1 with that code's status text and no data.
                        if (resultCode == 0) {
                            LOGGER.d(TAG, "resultCode is OK");
                            JSONObject dataJson = new JSONObject();
                            JSONObject faceJson = new JSONObject();
                            faceJson.put("appId", new FaceVerifyProxy().getFaceAppId());
                            dataJson.put("certify_data", faceJson);

                            jsonObject.put("code", 0);
                            jsonObject.put("data", dataJson);
                        } else {
                            jsonObject.put("code", -1);
                        }
                        sendCallback(request, jsonObject.toString());
                        LOGGER.d(TAG, jsonObject.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                        callBack(request, -1, StringUtils.getStatusText(resultCode));
                        LOGGER.d(TAG, "Exception Occur！", e);
                    }
                }
            });
        } catch (Exception e) {
            // Reached when starting the face proxy throws; the page is answered with -1 and a
            // fixed face error message.
            e.printStackTrace();
            callBack(request, -1, "人脸认证异常");
            LOGGER.d(TAG, e.toString());
        }
    }

    //***********************************************//
    // js调用网关登录
    //***********************************************//
    @JavascriptInterface
    public void doGatewayVerify(@NonNull final WNBridgeRequest request) {
        // The SIM type is read from the local operator before the gateway fetch, so the callback
        // can report it as phone_data.
        LOGGER.d(TAG, "doGatewayVerify");
        final int simType = NetworkUtil.getSimType(NetworkUtil.getSimOperator(PassportSettings.appContext));
        LOGGER.d(TAG, "本地API获取到的运营商数据是：" + simType);

        LoginClient.fetchGatewayInfo(new LoginClient.IGatewayCallBack() {
            @Override
            public void onGatewayCallBack(final GatewayInfoBean bean) {
                JSONObject jsonObject = new JSONObject();
                LOGGER.d(TAG, "Gateway Json:" + bean.getGatewayJson());
                try {
                    // code and msg are always copied from the gateway result. data is added only
                    // when the code is 0 and the gateway JSON is non-null.
                    jsonObject.put("code", bean.getCode());
                    jsonObject.put("msg", bean.getMsg());

                    if (bean.getCode() == 0 && bean.getGatewayJson() != null) {
                        JSONObject dataJson = new JSONObject();
                        // The gateway JSON object is changed in place by adding appId set to
                        // clientKey, and is then nested under data.gateway_data.
                        bean.getGatewayJson().put("appId", PassportSettings.clientKey);
                        dataJson.put("gateway_data", bean.getGatewayJson());
                        // simtype is sent as a string; for example, SIM type 2 becomes "2".
                        dataJson.put("phone_data", new JSONObject().put("simtype", simType + ""));
                        jsonObject.put("data", dataJson);
                    }
                    LOGGER.d(TAG, jsonObject.toString());
                    sendCallback(request, jsonObject.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    callBack(request, -1, "网关认证失败");
                    LOGGER.d(TAG, "Exception Occur！", e);
                }
            }
        });

    }

    //***********************************************//
    // js调用新的webView
    //***********************************************//
    @JavascriptInterface
    public void loadWebUrl(@NonNull final WNBridgeRequest request) {
        // Opens the url in a new CommonWebActivity. An empty url is ignored, and no answer is sent
        // either way.
        String url = request.getStringParams("url");
        if (!TextUtils.isEmpty(url)) {
            CommonWebActivity.start(getActivity(), url);
        }
    }

    //***********************************************//
    // js上传图片
    //***********************************************//
    @JavascriptInterface
    public void uploadImageWos(@NonNull final WNBridgeRequest request) {

        // The page supplies selectType for the picker and the token, tokenApi, bucket and appId
        // needed by WosUploader.
        int selectType = request.getIntParams("selectType");
        final String token = request.getStringParams("token");
        final String tokenApi = request.getStringParams("tokenApi");
        final String bucket = request.getStringParams("bucket");
        final String appId = request.getStringParams("appId");

        // The token is masked in the log; only whether it is present is visible.
        LOGGER.d(TAG, "uploadImageWos: selectType=" + selectType +
                "   token=" + (TextUtils.isEmpty(token) ? "" : "******") + "  tokenAPi=" + tokenApi + "   bucket=" +
                bucket + "   appId=" + appId);

        // Picks with false and 0 as the first two arguments, where pickPhotoAndUpload passes true
        // and the requested diameter.
        PhotoPicker.pick(false, 0, selectType, new PhotoPicker.OnPickListener() {
            @Override
            public void onPicked(@Nullable final Uri uri) {
                if (uri != null) {
                    onLoading();
                    // The extension check and the upload run on a background task. Every answer is
                    // posted back to the main thread, so onLoadFinished and the callback run
                    // there.
                    TaskHelper.execute2(new ThreadTask() {
                        @Override
                        public void run() {
                            String picType = FileUtils.getExtension(uri);
                            // GIF files, matched by extension ignoring case, are rejected with -1
                            // before any upload starts.
                            if ("gif".equalsIgnoreCase(picType)) {
                                TaskHelper.postToMain(new Runnable() {
                                    @Override
                                    public void run() {
                                        onLoadFinished();
                                        callBack(request, -1, "图片格式错误，请选择正确的图片");
                                    }
                                });
                            } else {
                                // The upload result is turned into callback JSON by WosBean, and
                                // is sent after the loading state is removed.
                                WosUploader.getInstance()
                                        .upload(uri, appId, tokenApi, token, bucket, new WosUploader.UploadCallback() {
                                            @Override
                                            public void onUploadFinished(final WosBean wosBean) {
                                                TaskHelper.postToMain(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        onLoadFinished();
                                                        sendCallback(request, wosBean.toCallbackJson());
                                                    }
                                                });
                                            }
                                        });
                            }
                        }
                    });
                } else {
                    // A null URI answers -1 at once. No loading state was started on this path, so
                    // none is removed.
                    LOGGER.d(TAG, "uploadImageWos:上传失败，文件路径不存在");
                    callBack(request, -1, "上传失败，文件路径不存在");
                }
            }
        });
    }

    /**
     * 上传头像相册选取接口
     *
     * @param request
     */
    @JavascriptInterface
    public void doOpenAlbum(@NonNull final WNBridgeRequest request) {
        // Album pick for the avatar. It reads the requested diameter and entranceId and uses
        // strategy 0.
        int diam = request.getIntParams("diam");
        int strategy = 0; //选取策略：0相册
        String entranceId = request.getStringParams("entranceId");
        pickPhotoAndUpload(diam, strategy, entranceId, request);
    }

    /**
     * 上传头像相机选取接口
     *
     * @param request
     */
    @JavascriptInterface
    public void doTakePhoto(@NonNull final WNBridgeRequest request) {
        // Camera capture for the avatar. Same as doOpenAlbum but with strategy 1.
        int diam = request.getIntParams("diam");
        int strategy = 1; //选取策略：1相机
        String entranceId = request.getStringParams("entranceId");
        pickPhotoAndUpload(diam, strategy, entranceId, request);
    }

    /**
     * 裁剪，压缩，上传
     *
     * @param diam
     * @param strategy 选取策略 0相册 1相机
     */
    private void pickPhotoAndUpload(final int diam, final int strategy, final String entranceId, final WNBridgeRequest request) {
        // Picks with the first flag set to true and the requested diameter. The URI is resolved to
        // a file path through the current activity and sent to updateUserInfo with a null name, so
        // only the avatar is changed.
        PhotoPicker.pick(true, diam, strategy, new PhotoPicker.OnPickListener() {
            @Override
            public void onPicked(@Nullable final Uri uri) {
                if (uri != null) { // 头像URI
                    onLoading();
                    String avatarPath = FileUtils.getPath(getActivity(), uri);
                    LoginClient.updateUserInfo(entranceId, null, avatarPath, new ICallback<NameAvatarResponse>() {
                        @Override
                        public void call(NameAvatarResponse response) {
                            onLoadFinished();
                            String jsonResult = response.getJsonResult();
                            // When the response has no raw JSON, the response encodes itself into
                            // a new object, so the page still receives a JSON string.
                            if (TextUtils.isEmpty(jsonResult)) {// 做容错处理
                                JSONObject jsonObj = new JSONObject();
                                response.encode(jsonObj);
                                jsonResult = jsonObj.toString();
                            }
                            sendCallback(request, jsonResult);
                        }
                    });

                } else { // URI为空
                    LOGGER.d(TAG, "URI IS NULL");
                    // A null URI answers code -12 without starting the loading state.
                    callBack(request, -12, "头像URL为空");
                }
            }
        });
    }

    /**
     * 封装js过来的挑战流程
     * challengeFinished
     */
    @JavascriptInterface
    public void challengeFinished(@NonNull final WNBridgeRequest request) {
        // With a redirectUrl, the URL is posted and the outcome is handled per challengeType.
        // Without one, a toast chosen by type is shown and the page is closed.
        final String redirectUrl = request.getStringParams("redirectUrl");
        final String challengeType = request.getStringParams("challengeType");

        if (!TextUtils.isEmpty(redirectUrl)) {
            // With no network, only a toast is shown. The page is not answered and stays open.
            if (!NetworkUtil.isNetworkAvailable()) {
                ToastUtils.showToast(R.string.net_unavailable_exception_msg);
                return;
            }
            // Only identityVerify shows the loading state, so only its branches below call
            // onLoadFinished.
            if ("identityVerify".equalsIgnoreCase(challengeType)) {
                onLoading();
            }

            // Cancels a redirect post still running from an earlier call, so only the latest one
            // reports back.
            if (challengeRequest != null) {
                challengeRequest.cancel();
            }

            challengeRequest = RequestManager2.requestPostRaw(redirectUrl, new ResponseCallback<PassportCommonBean>() {
                @Override
                public void onSuccess(final PassportCommonBean commonBean) {
                    LOGGER.d(TAG, "onRedirectRequestSuccess : " + commonBean.getMsg());
                    if (isFinish()) {
                        return;
                    }
                    // identityVerify runs only the login-success handling. transferTel notifies
                    // -14 with true and skips the login handling. Any other type does both the
                    // login handling and notifies -13 with true. Every success closes the page.
                    if (commonBean.isSucc()) {// 结果码成功

                        LOGGER.d(TAG, "isSuccess?:" + commonBean.isSucc());
                        if ("identityVerify".equalsIgnoreCase(challengeType)) {
                            onLoadFinished();
                            UserCenter.getInstance().handleLoginSuccess(commonBean);
                        } else if ("transferTel".equalsIgnoreCase(challengeType)) {
                            LoginEventDispatcher.notifyCallback(-14, true, "迁移账号完成", commonBean);
                        } else {
                            UserCenter.getInstance().handleLoginSuccess(commonBean);
                            LoginEventDispatcher.notifyCallback(-13, true, "", commonBean);
                        }
                        finishPage();
                    } else {
                        // On failure, identityVerify shows the server message and keeps the page
                        // open. transferTel notifies -14 with false, and other types notify -13
                        // with false; both of these close the page.
                        String errorMsg = commonBean.getMsg();
                        if ("identityVerify".equalsIgnoreCase(challengeType)) {
                            LOGGER.d(TAG, errorMsg);
                            onLoadFinished();
                            ToastUtils.showToast(errorMsg);
                        } else if ("transferTel".equalsIgnoreCase(challengeType)) {
                            LoginEventDispatcher.notifyCallback(-14, false, "迁移账号完成", commonBean);
                            finishPage();
                        } else {
                            LoginEventDispatcher.notifyCallback(-13, false, "", commonBean);
                            finishPage();
                        }
                    }
                }

                @Override
                public void onError(Exception e) {
                    LOGGER.d(TAG, "onRedirectRequestException" + (e != null ? e.toString() : ""));
                    if (isFinish()) {
                        return;
                    }
                    // identityVerify shows the message for -132. transferTel notifies -14 with
                    // false and closes the page. Other types pass the exception to UserCenter and
                    // notify -13 with false while the page stays open.
                    if ("identityVerify".equalsIgnoreCase(challengeType)) {
                        onLoadFinished();
                        ToastUtils.showToast(ErrorCode.getErrorMsg(-132));
                    } else if ("transferTel".equalsIgnoreCase(challengeType)) {
                        LoginEventDispatcher.notifyCallback(-14, false, "迁移账号完成,登录失败", null);
                        finishPage();
                    } else {
                        UserCenter.getInstance().notifyException(e);
                        LoginEventDispatcher.notifyCallback(-13, false, "重定向请求失败", null);
                    }

                }
            });
            challengeRequest.execute();
        } else {
            // With an empty redirectUrl, identityVerify and transferTel show the message for -103
            // and other types the one for -102. transferTel also notifies -14 with false. The page
            // is always closed on this path.
            if ("identityVerify".equalsIgnoreCase(challengeType)) {
                ToastUtils.showToast(ErrorCode.getErrorMsg(-103));
            } else if ("transferTel".equalsIgnoreCase(challengeType)) {
                LoginEventDispatcher.notifyCallback(-14, false, "迁移账号完成，登录失败", null);
                ToastUtils.showToast(ErrorCode.getErrorMsg(-103));
            } else {
                ToastUtils.showToast(ErrorCode.getErrorMsg(-102));
            }
            finishPage();
        }
    }

    @JavascriptInterface
    public void verifyChallenge(@NonNull final WNBridgeRequest request) {
        // verifyType is compared ignoring case. A value other than "6" or "11" is ignored and the
        // page gets no answer.
        String verifyType = request.getStringParams("verifyType");
        if (verifyType.equalsIgnoreCase("6")) {//人脸验证
            faceChallenge(request);
        } else if (verifyType.equalsIgnoreCase("11")) {//网关登录验证
            verifyGatewayChallenge(request);
        }
    }

    /**
     * 适配webview属性更改，暂包含标题替换
     */
    @JavascriptInterface
    public void modifyPageProperty(@NonNull final WNBridgeRequest request) {
        // Only title is handled. A title key whose value reads as null, or a missing pageAction,
        // leaves the title unchanged.
        if (request.hasParams("title")) {
            String title = request.getStringParams("title");
            if (title != null && pageAction != null) {
                pageAction.setActivityTitle(title);
            }
        }
    }

    /**
     * 添加js调起人脸认证接口
     *
     * @param request
     */
    private void faceChallenge(final WNBridgeRequest request) {
        // The network is checked before the page state. If either check fails, the page gets no
        // answer.
        if (!NetworkUtil.isNetworkAvailable()) {
            ToastUtils.showToast(R.string.net_unavailable_exception_msg);
            return;
        }

        if (isFinish()) {
            return;
        }

        final String mSessionId = request.getStringParams("sessionid");
        // faceType takes the verifyType value, which is "6" when called from verifyChallenge.
        // userId and ppu are sent empty here, unlike in faceVerify.
        final String faceType = request.getStringParams("verifyType");

        Bundle mBundle = new Bundle();
        mBundle.putString("orderId", mSessionId);
        mBundle.putString("faceType", faceType);
        mBundle.putString("userId", "");
        mBundle.putString("ppu", "");

        // Kept final so the callback can read getFaceAppId from the same proxy that ran the check.
        final FaceVerifyProxy faceVerify = new FaceVerifyProxy();
        faceVerify.start(mBundle, new IFaceVerify.CallBack() {
            @Override
            public void onResult(int resultCode, int verifyCode) {
                // Same split as in faceVerify: codes 1 and 3 are answered locally, and every other
                // code goes to the server with the face app ID through sendChallengeVerify.
                if (resultCode == 0) {
                    sendChallengeVerify(request, faceVerify.getFaceAppId(), String.valueOf(verifyCode));
                    LOGGER.d(TAG, "人脸挑战成功");

                } else if (resultCode == 1) {
                    callBack(request, -1, StringUtils.getStatusText(1));
                    LOGGER.d(TAG, "人脸挑战取消");
                } else if (resultCode == 3) {
                    callBack(request, -1, StringUtils.getStatusText(3));
                    ToastUtils.showToast("暂不支持，请选择其他认证方式");
                    LOGGER.d(TAG, "不支持人脸挑战");
                } else {
                    sendChallengeVerify(request, faceVerify.getFaceAppId(), String.valueOf(verifyCode));
                    LOGGER.d(TAG, "人脸挑战失败" + verifyCode);
                }
            }
        });
    }

    /**
     * 校验人脸挑战结果，成功后请求重定向url
     *
     * @param request
     */
    private void sendChallengeVerify(final WNBridgeRequest request, String appId, String verifyCode) {

        // sessionid, ext, verifyType and challengeToken are read again from the original request
        // and sent with the app ID and verify code.
        String sessionId = request.getStringParams("sessionid");

        String ext = request.getStringParams("ext");
        String verifyType = request.getStringParams("verifyType");
        String challengeToken = request.getStringParams("challengeToken");

        // Failures remove the loading state in handleFailure. The success path hands it on to
        // requestRedirectVerify, whose callbacks remove it.
        onLoading();

        // Cancels a face check still running from an earlier challenge, so only the latest one
        // continues to the redirect step.
        if (verifyRequest != null) {
            verifyRequest.cancel();
        }
        verifyRequest = RequestManager2.requestFaceCheck(appId, verifyType, verifyCode, ext, sessionId, challengeToken, new ResponseCallback<PassportCommonBean>() {
            @Override
            public void onSuccess(final PassportCommonBean commonBean) {
                // A successful check returns the redirect URL, which is posted next. A non-success
                // bean is treated like a network error, except that its message is used.
                if (commonBean.isSucc()) {
                    // 加载重定向url
                    requestRedirectVerify(request, commonBean.getDirectUrl());
                } else {
                    handleFailure(commonBean);
                }
            }

            @Override
            public void onError(Exception e) {
                handleFailure(null);
            }

            // Uses the server message, or the message for -132 when the bean is null or its
            // message is empty. It then removes the loading state, shows the message and answers
            // the page with -1.
            private void handleFailure(PassportCommonBean commonBean) {
                String msg = commonBean != null ? commonBean.getMsg() : "";
                if (TextUtils.isEmpty(msg)) {
                    msg = ErrorCode.getErrorMsg(-132);
                }
                LOGGER.d(TAG, msg);
                onLoadFinished();
                ToastUtils.showToast(msg);
                callBack(request, -1, msg);
            }
        });
        verifyRequest.execute();
    }

    /**
     * 添加js调起网关登录接口
     *
     * @param request
     */
    private void verifyGatewayChallenge(final WNBridgeRequest request) {
        // With no network, only a toast is shown, before onLoading, so there is no loading state
        // to remove.
        if (!NetworkUtil.isNetworkAvailable()) {
            ToastUtils.showToast(R.string.net_unavailable_exception_msg);
            return;
        }

        final String challengeToken = request.getStringParams("challengeToken");
        onLoading();
        // The SIM type is read once, before the asynchronous fetch, and is sent with the gateway
        // check.
        final int simType = NetworkUtil.getSimType(NetworkUtil.getSimOperator(PassportSettings.appContext));

        LoginClient.fetchGatewayInfo(new LoginClient.IGatewayCallBack() {

            @Override
            public void onGatewayCallBack(final GatewayInfoBean bean) {
                // Only a non-null gateway result with code 0 leads to the check request. The
                // request carries clientKey, the gateway session ID, the page's challengeToken,
                // the gateway data and the SIM type.
                if (bean != null && bean.getCode() == 0) {
                    // Cancels a gateway check still running from an earlier challenge before
                    // starting the new one.
                    if (gatewayRequest != null) {
                        gatewayRequest.cancel();
                    }
                    gatewayRequest = RequestManager2.requestGatewayCheck(PassportSettings.clientKey, bean.getSessionId(), challengeToken, bean.getData(), simType, new ResponseCallback<PassportCommonBean>() {
                        @Override
                        public void onSuccess(final PassportCommonBean commonBean) {
                            if (commonBean.isSucc()) {
                                // 加载重定向url
                                requestRedirectVerify(request, commonBean.getDirectUrl());
                            } else {
                                handleFailure(commonBean);
                            }
                        }

                        @Override
                        public void onError(Exception e) {
                            handleFailure(null);
                        }

                        // Same fallback rule as in sendChallengeVerify: a missing or empty message
                        // becomes the message for -132 before the page is answered with -1.
                        private void handleFailure(PassportCommonBean commonBean) {
                            String msg = commonBean != null ? commonBean.getMsg() : "";
                            if (TextUtils.isEmpty(msg)) {
                                msg = ErrorCode.getErrorMsg(-132);
                            }
                            LOGGER.d(TAG, msg);
                            onLoadFinished();
                            ToastUtils.showToast(msg);
                            callBack(request, -1, msg);
                        }
                    });
                    gatewayRequest.execute();
                } else {
                    // A null gateway result uses the message for -132; otherwise the gateway's own
                    // message is shown and returned with -1.
                    String msg = bean != null ? bean.getMsg() : ErrorCode.getErrorMsg(-132);
                    LOGGER.d(TAG, msg);
                    onLoadFinished();
                    callBack(request, -1, msg);
                    ToastUtils.showToast(msg);
                }
            }
        });
    }

    /**
     * 挑战验证通过之后，携带token请求重定向url
     *
     * @param request
     */
    private void requestRedirectVerify(final WNBridgeRequest request, String redirectUrl) {

        // Skips the post when the page is finishing. This path calls neither onLoadFinished nor
        // the page callback.
        if (isFinish()) {
            LOGGER.e(TAG, "Activity is recycled");
            return;
        }
        // Cancels an earlier redirect post, so only one redirect result reaches UserCenter at a
        // time.
        if (redirectRequest != null) {
            redirectRequest.cancel();
        }
        redirectRequest = RequestManager2.requestPostRaw(redirectUrl, new ResponseCallback<PassportCommonBean>() {
            @Override
            public void onSuccess(PassportCommonBean commonBean) {
                // Login-success handling runs only when the bean reports success; otherwise its
                // message is shown as a toast. Either way the server JSON goes to the page, so the
                // page itself sees the outcome.
                onLoadFinished();
                if (commonBean.isSucc()) {
                    UserCenter.getInstance().handleLoginSuccess(commonBean);
                } else {
                    String msg = commonBean.getMsg();
                    LOGGER.d(TAG, msg);
                    ToastUtils.showToast(msg);
                }
                sendCallback(request, commonBean.getJsonResult());
            }

            @Override
            public void onError(Exception e) {
                // A request error shows the message for code 1 and answers -1 with it.
                LOGGER.d(TAG, e != null ? e.getMessage() : "");
                onLoadFinished();
                String msg = ErrorCode.getErrorMsg(1);
                ToastUtils.showToast(msg);
                callBack(request, -1, msg);
            }
        });
        redirectRequest.execute();
    }


//***********************************************//
// js调用找回密码
//***********************************************//

    @JavascriptInterface
    public void doRetrievePwd(@NonNull final WNBridgeRequest request) {

        // Starts the password retrieval screen with operate 20 and result code 304. The page is
        // not answered here.
        Request.Builder builder = new Request.Builder()
                .setOperate(20);
        PhoneRetrievePasswordActivity.launchForResult(getActivity(), 304, builder.create());
    }

    /**
     * Empty body: a page calling this gets no answer.
     */
    @JavascriptInterface
    public void doSynWechatInfo(@NonNull final WNBridgeRequest request) {
    }

}
