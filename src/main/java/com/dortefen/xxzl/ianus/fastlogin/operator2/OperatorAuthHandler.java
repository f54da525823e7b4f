/*
 * Runs carrier one-tap authentication through the com.sdk login SDK and turns its callback into an
 * IanusV2CallBack result. init copies app id and key from SdkInitializer, and every entry point
 * funnels into startLogin with a type: 3 for login2, 1 for loginWithBundle, 2 for preLogin.
 * startLogin calls ensureInitialized to set up SDKManager and fill operatorHandlers, then picks
 * that type's OperatorAction. A BaseAuthCallBack subclass handed to the SDK reports the outcome
 * through the action, parses successful data into an AuthResult and lets the action's finishAuth
 * build the response.
 */
package com.dortefen.xxzl.ianus.fastlogin.operator2;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;

import com.sdk.base.api.ToolUtils;
import com.sdk.base.module.manager.SDKManager;
import com.sdk.mobile.manager.login.cucc.UiOauthManager;
import com.sdk.mobile.manager.oauth.cucc.OauthManager;
import com.dortefen.xxzl.ianus.fastlogin.IanusV2CallBack;
import com.dortefen.xxzl.ianus.fastlogin.operator.AuthResult;
import com.dortefen.xxzl.ianus.fastlogin.operator.Operator;
import com.dortefen.xxzl.ianus.fastlogin.operator.RequestBuilder2;
import com.dortefen.xxzl.ianus.fastlogin.operator.TrackedCall;
import com.dortefen.xxzl.ianus.fastlogin.util.Logger;
import com.dortefen.xxzl.ianus.fastlogin.util.SdkInitializer;

import org.json.JSONException;
import org.json.JSONObject;

public class OperatorAuthHandler extends Operator {

    private String appId;
    private String appKey;
    /**
     * Filled once, lazily, by ensureInitialized; it stays empty until the first login.
     */
    private SparseArray<OperatorAction> operatorHandlers = new SparseArray<>();

    /**
     * Returns null for null input; otherwise copies accessCode and fakeMobile, and optString turns
     * a missing key into an empty string rather than failing.
     */
    public AuthResult parseAuthResult(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        AuthResult authResult = new AuthResult();
        authResult.setAccessCode(jsonObject.optString("accessCode"));
        authResult.setFakeMobile(jsonObject.optString("fakeMobile"));
        return authResult;
    }

    /**
     * @param operatorType key in operatorHandlers: 1 and 3 log in through UiOauthManager, 2 through OauthManager
     */
    public void startLogin(final int operatorType, final String key, final IanusV2CallBack callBack, Bundle authParams, int requestTimeout) {
        // Must run before the lookup below, because the map is empty until this fills it and every
        // first call would otherwise take the code-2 path.
        ensureInitialized();
        final OperatorAction action = this.operatorHandlers.get(operatorType);
        if (action == null) {
            // An unknown type ends with code 2 and no result data.
            callBack.onResult(2, null, null, null);
            return;
        }
        // Types 1 and 3 reuse the caller's sessionId from the bundle, which is null if that key is
        // absent; type 2 or a null bundle gets a fresh id, so preLogin always generates one even
        // when given a bundle.
        final String sessionId = authParams != null && operatorType != 2 ? authParams.getString("sessionId") : RequestBuilder2.generateId();

        BaseAuthCallBack baseAuthCallBack =new BaseAuthCallBack() {
            @Override
            public void onFailed(int resultCode, int cuccCode, String message, String requestId) {
                // Both callbacks report first, with a JSON body holding only reqId, and only then
                // answer the caller; a failure while reporting is printed and swallowed so
                // callBack.onResult still runs.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.putOpt("reqId", requestId);
                    action.reportResult(key, sessionId, cuccCode, this, jsonObject.toString());
                } catch (Exception e) {
                    e.printStackTrace();

                }
                // The second SDK argument, not resultCode, is the code handed to the caller.
                callBack.onResult(cuccCode, message, null, null);
            }

            @Override
            public void onSuccess(int resultCode, String message, int status, Object data, String requestId) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.putOpt("reqId", requestId);
                    action.reportResult(key, sessionId, status, this, jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A nonzero resultCode is forwarded as status and message without parsing data.
                if (resultCode != 0) {
                    callBack.onResult(status, message, null, null);
                    return;
                }
                try {
                    // data must stringify to a JSON object; null data, text that is not JSON, or
                    // an exception from finishAuth all land in the catch and yield code 12 with
                    // the exception message.
                    AuthResult authResult = OperatorAuthHandler.this.parseAuthResult(new JSONObject(data.toString()));
                    authResult.setCode(status);
                    authResult.setMessage(message);

                    action.finishAuth(key, authResult, callBack, sessionId);
                } catch (Exception e) {
                    e.printStackTrace();
                    callBack.onResult(12, e.getMessage(), null, null);
                }
            }
        };
        try {
            // Repeated inside the try so an exception from SDK setup or from starting the request
            // becomes code 12 instead of escaping.
            ensureInitialized();
            // Called before startSdkLogin so it precedes any callback the SDK fires.
            baseAuthCallBack.start();
            action.startSdkLogin(requestTimeout, baseAuthCallBack);
        } catch (Exception e) {
            e.printStackTrace();
            callBack.onResult(12, e.getMessage(), null, null);
        }
    }

    @Override
    public void login2(String key, IanusV2CallBack callBack, int timeout) {
        startLogin(3, key, callBack, null, timeout);
    }

    @Override
    public void loginWithBundle(String key, IanusV2CallBack callBack, Bundle bundle, int timeout) {
        startLogin(1, key, callBack, bundle, timeout);
    }

    /**
     * Synchronized so concurrent logins cannot fill the map twice. Since && binds tighter than ||,
     * SDKManager.init runs when the cucc enable state is set and nothing has started, or whenever
     * appId or appKey is empty; started turns true only with both present, so empty credentials
     * retry init on every call. Example: enable 1, started false, both set: init runs once and
     * later calls skip it.
     */
    public synchronized void ensureInitialized() {
        if (SdkInitializer.getInstance().getCuccEnable() != SdkInitializer.STATE_UNSET && !this.started.get()
                || TextUtils.isEmpty(this.appId) || TextUtils.isEmpty(this.appKey)) {
            SDKManager.init(getContext(), this.appId, this.appKey);
            this.started.set(!TextUtils.isEmpty(this.appKey) && !TextUtils.isEmpty(this.appId));
        }
        if (this.operatorHandlers.size() == 0) {
            // Type 3 uses the UI login, answers with completeSessionLogin and reports through
            // reportStart.
            this.operatorHandlers.put(3, new OperatorAction() {
                @Override
                public void startSdkLogin(int timeoutMs, BaseAuthCallBack callback) {
                    UiOauthManager.getInstance(OperatorAuthHandler.this.getContext()).login(timeoutMs, callback);
                }

                @Override
                public void finishAuth(String key, AuthResult authResult, IanusV2CallBack callback, String sessionId) {
                    OperatorAuthHandler.this.completeSessionLogin(key, authResult, callback, sessionId);
                }

                @Override
                public void reportResult(String key, String sessionId, int code, TrackedCall reporter, String response) {
                    OperatorAuthHandler.this.reportStart(key, sessionId, code, reporter, response);
                }
            });
            // Type 1 shares the UI login call but finishes with completeUiLogin and reports
            // through reportAuth.
            this.operatorHandlers.put(1, new OperatorAction() {
                @Override
                public void startSdkLogin(int timeoutMs, BaseAuthCallBack callback) {
                    UiOauthManager.getInstance(OperatorAuthHandler.this.getContext()).login(timeoutMs, callback);
                }

                @Override
                public void finishAuth(String key, AuthResult authResult, IanusV2CallBack callback, String sessionId) {
                    OperatorAuthHandler.this.completeUiLogin(key, authResult, callback, sessionId);
                }

                @Override
                public void reportResult(String key, String sessionId, int code, TrackedCall reporter, String response) {
                    OperatorAuthHandler.this.reportAuth(key, sessionId, code, reporter, response);
                }
            });
            // Type 2 fetches an authorisation code from OauthManager, finishes with
            // completeOauthLogin and reports through reportFail.
            this.operatorHandlers.put(2, new OperatorAction() {
                @Override
                public void startSdkLogin(int timeoutMs, BaseAuthCallBack callback) {
                    OauthManager.getInstance(OperatorAuthHandler.this.getContext()).getAuthoriseCode(timeoutMs, callback);
                }

                @Override
                public void finishAuth(String key, AuthResult authResult, IanusV2CallBack callback, String sessionId) {
                    OperatorAuthHandler.this.completeOauthLogin(key, authResult, callback, sessionId);
                }

                @Override
                public void reportResult(String key, String sessionId, int code, TrackedCall reporter, String response) {
                    OperatorAuthHandler.this.reportFail(key, sessionId, code, reporter, response);
                }
            });
        }
    }

    /**
     * The three per-type steps: begin the SDK request, build the caller's result from a parsed
     * AuthResult, and report the outcome with the session id.
     */
    interface OperatorAction {

        void startSdkLogin(int timeoutMs, BaseAuthCallBack callback);

        void finishAuth(String key, AuthResult authResult, IanusV2CallBack callback, String sessionId);

        void reportResult(String key, String sessionId, int code, TrackedCall reporter, String response);
    }

    @Override
    public void init(Context context) {
        Logger.logWithTag("UnicomOperator", "init: start");
        // Credentials are copied from SdkInitializer at this moment and stay as read until init is
        // called again.
        this.setOperatorName("lt");
        this.setContext(context);
        this.appId = SdkInitializer.getInstance().getCuccAppId();
        this.appKey = SdkInitializer.getInstance().getCuccAppKey();
        Logger.logWithTag("UnicomOperator", "init: end");
    }

    @Override
    public void preLogin(String key, IanusV2CallBack callBack, Bundle bundle, int timeout) {
        // Type 2 ignores any sessionId in the bundle and generates its own.
        startLogin(2, key, callBack, bundle, timeout);
    }

    /**
     * Builds the request with 460 and the session id before clearing the SDK cache, then answers
     * code 0.
     */
    public void completeUiLogin(String key, AuthResult authResult, IanusV2CallBack v2CallBack, String sessionId) {
        String buildRequest = RequestBuilder2.buildRequest(authResult.getToken(), key, 460, sessionId, "lt");
        ToolUtils.clearCache(this.getContext());
        v2CallBack.onResult(0, "suc", buildRequest, null);

    }

    /**
     * Returns the built result plus a bundle carrying sessionId under the same key startLogin
     * reads for types 1 and 3, so a later loginWithBundle can continue the session.
     */
    public void completeSessionLogin(String key, AuthResult authResult, IanusV2CallBack callBack, String sessionId) {
        Bundle bundle = new Bundle();
        bundle.putString("sessionId", sessionId);
        String result =this.buildResult(Integer.valueOf(authResult.getCode()), authResult.getAuthCode(), authResult.getAuthExtra());

        ToolUtils.clearCache(this.getContext());
        callBack.onResult(0, "suc", result, bundle);

    }


    /**
     * Unlike completeUiLogin, clears the cache before building, and uses 470.
     */
    public void completeOauthLogin(String key, AuthResult authResult, IanusV2CallBack callBack, String sessionId) {
        ToolUtils.clearCache(this.getContext());
        String request =RequestBuilder2.buildRequest(authResult.getToken(), key, 470, sessionId, "lt");

        callBack.onResult(0, "suc", request, null);
    }
}
