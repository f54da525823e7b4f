/*
 * Base for requests to the app server. A subclass implements the four-argument execute, normally
 * by calling getStringResponse, which stores the arguments, builds a Request through the inherited
 * builder with login headers, and hands it to RequestManager with this object as the callback.
 * onSuccess parses the JSON envelope: code "1" delivers data, AES-decrypted when ciphertext is
 * "2"; "-2" broadcasts a login-expired intent; "-5" corrects the shared clock offset and retries
 * once; any other code fails. Outcomes reach the caller's IRequestCallBack through reportSuccess
 * and reportFail.
 */
package com.dortefen.mobile.base.app.request;

import android.content.Context;
import android.content.Intent;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;
import com.dortefen.mobile.base.app.BaseApplication;
import com.dortefen.mobile.base.app.error.ErrorCode;
import com.dortefen.mobile.base.app.util.BroadcastCompat;
import com.dortefen.mobile.base.app.util.DeviceUtil;
import com.dortefen.mobile.base.common.callback.IRequestCallBack;
import com.dortefen.mobile.base.common.json.NullStringToEmptyAdapterFactory;
import com.dortefen.mobile.base.common.utils.AES;
import com.dortefen.mobile.base.common.utils.DeviceUtils;
import com.dortefen.mobile.base.common.utils.Log4Utils;
import com.dortefen.mobile.base.common.utils.NetworkUtils;
import com.dortefen.mobile.lib.net.ClientConfig;
import com.dortefen.mobile.lib.net.ParamsArrayList;
import com.dortefen.mobile.lib.net.Request;
import com.dortefen.mobile.lib.net.RequestManager;

import java.io.InputStream;
import java.io.Reader;
import java.util.HashMap;

public abstract class BaseRequest extends Request.Builder implements IRequestCallBack {

    /**
     * Source of the stored login values. It is created on first need by getParams, and reused
     * after that by both header building and response decryption.
     */
    protected BaseRequestParams mParams;
    private static final String Tag = "BaseRequest";
    protected String mUrl;
    protected String mMethod = "POST";
    protected int mBodyType = 2;

    protected IRequestCallBack mCallBack;
    /**
     * Header list reused for every build of this instance. getHeader only appends to it, so retry
     * clears it before rebuilding.
     */
    protected final ParamsArrayList mHeader;
    protected ClientConfig config;
    /**
     * Milliseconds added to the local clock so tokens match server time. It is static, so every
     * BaseRequest instance shares it. It is set from a "-5" response and read by getHeader through
     * getKey.
     */
    public static long time = 0;

    /**
     * Retries left for this instance. Starting at 1, a "-5" response causes at most one resend.
     */
    private int retryTime = 1;
    /**
     * These four fields are filled only by getStringResponse, and retry rebuilds the request from
     * them.
     */
    protected String requestID;
    protected Object tag;
    protected ParamsArrayList urlParams;
    protected ParamsArrayList bodyParams;

    /**
     * The callback may be null; reportSuccess and reportFail then drop the outcome silently.
     */
    public BaseRequest(IRequestCallBack requestCallBack) {

        this.mCallBack = requestCallBack;
        mHeader = new ParamsArrayList();
        mHeader.setDefaultEncodeType("utf-8");
    }

    /**
     * 网络返回的结果
     *
     * @param requestID
     * @param result
     * @param extras
     */
    public void onResult(String requestID, Object result, HashMap extras) {
        reportSuccess(requestID, result, extras);
    }

    protected void reportSuccess(String requestID, Object result, HashMap extras) {
        if (mCallBack != null) {
            mCallBack.onSuccess(requestID, result, extras);
        }
    }

    protected void reportFail(String requestID, final String code, final String errorMsg, HashMap
            extras) {

        if (mCallBack != null) {
            mCallBack.onFail(requestID, code, errorMsg, extras);
        }
    }

    /**
     * 执行请求
     *
     * @param requestId
     */
    public void execute(String requestId) {
        // The request id doubles as the tag when no tag is given.
        execute(requestId, requestId, null, null);
    }

    /**
     * Implementations pick the response form. Only the getStringResponse path stores the state
     * that retry needs.
     */
    public abstract void execute(String requestId, Object tag, ParamsArrayList urlParams, ParamsArrayList bodyParams);

    /**
     * 执行请求
     *
     * @param requestId
     * @param tag
     */
    public void execute(String requestId, Object tag) {
        execute(requestId, tag, null, null);
    }

    /**
     * 执行请求
     *
     * @param requestId
     * @param urlParams
     */
    public void execute(String requestId, ParamsArrayList urlParams) {
        execute(requestId, requestId, urlParams, null);
    }

    /**
     * 执行请求
     *
     * @param requestId
     * @param tag
     * @param urlParams
     */
    public void execute(String requestId, Object tag, ParamsArrayList urlParams) {
        execute(requestId, tag, urlParams, null);
    }

    /**
     * 执行请求
     *
     * @param requestId
     * @param urlParams
     * @param bodyParams
     */
    public void execute(String requestId, ParamsArrayList urlParams, ParamsArrayList bodyParams) {
        execute(requestId, requestId, urlParams, bodyParams);
    }

    /**
     * Resends the request last stored by getStringResponse, with freshly built headers, so the new
     * time offset goes into the token. It returns false once retryTime is used up, letting the
     * caller report the failure instead.
     */
    private boolean retry() {
        if (retryTime > 0) {
            retryTime--;

            // Without this clear, getHeader would append a second copy of every header entry.
            mHeader.clear();
            initHeader();


            Request task = createTask(requestID, tag, urlParams, bodyParams);
            RequestManager.getInstance().executeForResponseString(task, getConfig(),
                    BaseRequest.this);
            Log4Utils.i(Tag, "retry url:" + task.getUrl());
            return true;
        } else {
            return false;
        }
    }

    /**
     * Reuses this builder for each call, overwriting id, tag, method, url, header and body before
     * build.
     */
    protected Request createTask(String requestId, Object tag, ParamsArrayList urlParams, ParamsArrayList
            bodyParams) {
        this.id(requestId);
        this.tag(tag);
        this.method(mMethod);
        this.url(mUrl, urlParams);
        this.header(getHeader());
        this.body(mBodyType, bodyParams);
        return this.build();
    }

    /**
     * 用来获取string结果
     *
     * @param requestID
     * @param tag
     * @param urlParams
     * @param bodyParams
     */
    protected void getStringResponse(String requestID, Object tag, ParamsArrayList urlParams,
                                     ParamsArrayList bodyParams) {
        // Saved so that retry can rebuild an identical request after a "-5" response.
        this.requestID = requestID;
        this.tag = tag;
        this.urlParams = urlParams;
        this.bodyParams = bodyParams;

        Request task = createTask(requestID, tag, urlParams, bodyParams);
        RequestManager.getInstance().executeForResponseString(task, getConfig(), BaseRequest
                .this);
        Log4Utils.i(Tag, "url:" + task.getUrl());
    }

    /**
     * 获取InputStream流
     *
     * @param requestId
     * @param tag
     * @param urlParams
     * @param bodyParams
     */
    protected void getInputResponse(String requestId, Object tag, ParamsArrayList urlParams,
                                    ParamsArrayList bodyParams) {
        // Nothing is stored for retry here. Stream results skip envelope parsing in onSuccess and
        // go straight to onResult.
        Request task = createTask(requestId, tag, urlParams, bodyParams);
        RequestManager.getInstance().executeForResponseInputStream(task, getConfig(),
                BaseRequest.this);
    }

    /**
     * 获取字符流
     *
     * @param requestId
     * @param tag
     * @param urlParams
     * @param bodyParams
     */
    protected void getReaderResponse(String requestId, Object tag, ParamsArrayList urlParams,
                                     ParamsArrayList bodyParams) {
        Request task = createTask(requestId, tag, urlParams, bodyParams);
        RequestManager.getInstance().executeForResponseReader(task, getConfig(), BaseRequest
                .this);
    }

    /**
     * 收到的是String类型的数据，这里做统一的解析，最后将解析的结果执行onResult
     *
     * @param requestID
     * @param result
     * @param extras
     */
    @Override
    public void onSuccess(String requestID, Object result, HashMap extras) {
        try {
            if (result != null) {
                if (result instanceof String) {

                    // Malformed JSON makes fromJson throw, and the outer catch turns that into
                    // PARSE_ERROR.
                    ResponseBean responseBean = new GsonBuilder()
                            .registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<ResponseBean>())
                            .create().fromJson(((String) result), ResponseBean.class);
                    if (responseBean != null && "1".equals(responseBean.code)) {
                        // With ciphertext "2", data is a JSON string holding ciphertext. It is
                        // decrypted with the stored "sec" key and parsed back into a JSON element
                        // before delivery.
                        if ("2".equals(responseBean.ciphertext)) {
                            //说明加密
                            if (mParams == null) {
                                mParams = getParams();
                            }
                            String aes = mParams.getAes();
                            try {
                                JsonParser parser = new JsonParser();
                                String content = AES.decrypt(responseBean.data.getAsString(), aes);
                                Log4Utils.i(Tag, "requestID:" + requestID + "; content:" + content);
                                responseBean.data = parser.parse(content);
                            } catch (Exception e) {
                                // A failed decrypt or parse reports DECRYPT_RESULT and returns, so
                                // onResult is never called for this response.
                                reportFail(requestID, ErrorCode.DECRYPT_RESULT.getValue() + "",
                                        ErrorCode.DECRYPT_RESULT.getMessage(), null);
                                return;
                            }
                            onResult(requestID, responseBean.data, responseBean.toHashMap());
                        } else {
                            //说明不加密
                            if (responseBean.data == null || responseBean.data.isJsonNull()) {
                                onResult(requestID, null, responseBean.toHashMap());
                                return;
                            }
                            onResult(requestID, responseBean.data, responseBean.toHashMap());
                            if (responseBean.data != null) {
                                Log4Utils.i(Tag, "requestID:" + requestID + "; content:" +
                                        responseBean.data.toString());
                            }
                        }

                    } else if (responseBean != null && "-2".equals(responseBean.code)) {
                        //非法用户，通知登录失效
                        Intent intent = new Intent();
                        // Listeners receive the server message under "message", and the caller
                        // still gets a failure carrying the server's code and message.
                        intent.setAction("mis.intent.action.EXPIRED_LOGIN");
                        intent.putExtra("message", responseBean.msg);
                        BroadcastCompat.sendBroadcastCompat(BaseApplication.getAppContext(), intent);
                        reportFail(requestID, responseBean.code, responseBean.msg, null);
                    } else if (responseBean != null && "-5".equals(responseBean.code)) {
                        // 按服务端时间校正本地时间偏移后重试
                        time = responseBean.ctime - System.currentTimeMillis();
                        boolean bRetry = retry();
                        // On the second "-5" retry returns false, and the server's code and
                        // message go to the caller.
                        if (!bRetry) {
                            reportFail(requestID, responseBean.code, responseBean.msg, null);
                        }
                    } else {
                        reportFail(requestID, responseBean.code, responseBean.msg, null);
                    }
                } else if (result instanceof InputStream) {
                    // Stream and Reader results are passed on without extras. Any other non-String
                    // type produces no callback at all.
                    onResult(requestID, result, null);

                } else if (result instanceof Reader) {
                    onResult(requestID, result, null);
                }
            } else {
                reportFail(requestID, ErrorCode.EMPTY_RESULT.getValue() + "", ErrorCode
                        .EMPTY_RESULT.getMessage(), extras);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // This catch also covers exceptions thrown by the caller's onSuccess inside onResult,
            // so such a throw is followed by an onFail with PARSE_ERROR.
            reportFail(requestID, ErrorCode.PARSE_ERROR.getValue() + "", ErrorCode.PARSE_ERROR
                    .getMessage(), extras);
        }

    }

    @Override
    public void onFail(String requestID, String code, String errorMsg, HashMap extras) {
        // code must be non-null. The two network exception names get a fixed offline message in
        // place of errorMsg; other codes pass through unchanged.
        if (code.equals("IOException")) {
            reportFail(requestID, code, "似乎已断开与互联网的连接", extras);
        } else if (code.equals("UnknownHostException")) {
            reportFail(requestID, code, "似乎已断开与互联网的连接", extras);
        } else {
            reportFail(requestID, code, errorMsg, extras);
        }
    }

    /**
     * Rereads the login values on every call. The token from getKey(time) is AES-encrypted with
     * the stored "sec" value into "userKey". Entries are appended, so the caller must clear
     * mHeader between builds.
     */
    protected ParamsArrayList getHeader() {

        mParams = getParams();
        String loginName = mParams.getName();
        String sec = mParams.getAes();
        String userTag = mParams.getTag();
        String token = mParams.getKey(time);
        String dutyType = mParams.getDutyType();

        Context context = BaseApplication.getAppContext();

        mHeader.addString("clientType", "mobile");
        mHeader.addString("version", RequestUtil.getInstance().getRequestVersionName());
        mHeader.addString("imei", RequestUtil.getInstance().getPhoneIMEI());

        mHeader.addString("clientModel", DeviceUtils.getClientModel(context));
        mHeader.addString("userName", loginName);
        String networkTypeName = NetworkUtils.getNetWorkTypeName(context);
        mHeader.addString("nettype", networkTypeName);

        String tegDeviceId = DeviceUtil.getTegDeviceId(context);
        mHeader.addString("fingerDevice", tegDeviceId);

        String encrypt = AES.encrypt(token, sec);
        mHeader.addString("userKey", encrypt);
        mHeader.addString("userTag", userTag);
        mHeader.addString("dutyType", dutyType);
        mHeader.addString("loginVersion", mParams.getLoginVersion());
        return mHeader;
    }

    protected ClientConfig getConfig() {
        if (config == null) {
            config = new ClientConfig();
        }
        config = config.getDefault();
        return config;
    }

    /**
     * Re-applies the utf-8 default after retry clears the list.
     */
    private ParamsArrayList initHeader() {
        mHeader.setDefaultEncodeType("utf-8");
        return mHeader;
    }

    /**
     * Synchronized so that concurrent first calls create only one BaseRequestParams.
     */
    private synchronized BaseRequestParams getParams() {
        if (mParams == null) {
            mParams = new BaseRequestParams();
        }
        return mParams;
    }

}
