/*
 * Base for requests whose URL is supplied per call. The subclass's five-argument execute usually
 * calls getStringResponse, which stores the URL and parameters, builds a Request with login
 * headers, and sends it with this object as the callback. Responses are not parsed: any non-null
 * result goes to onResult unchanged, null becomes EMPTY_RESULT, and failures are logged and
 * forwarded. Header values are reread from SpHelper on every build.
 */
package com.dortefen.mobile.base.app.request;

import android.content.Context;

import com.dortefen.mobile.base.app.BaseApplication;
import com.dortefen.mobile.base.app.error.ErrorCode;
import com.dortefen.mobile.base.common.callback.IRequestCallBack;
import com.dortefen.mobile.base.common.utils.AES;
import com.dortefen.mobile.base.common.utils.AppUtils;
import com.dortefen.mobile.base.common.utils.DeviceUtils;
import com.dortefen.mobile.base.common.utils.Log4Utils;
import com.dortefen.mobile.base.common.utils.NetworkUtils;
import com.dortefen.mobile.base.common.utils.PhoneUtils;
import com.dortefen.mobile.base.common.utils.RandomUtils;
import com.dortefen.mobile.base.common.utils.SpHelper;
import com.dortefen.mobile.lib.net.ClientConfig;
import com.dortefen.mobile.lib.net.ParamsArrayList;
import com.dortefen.mobile.lib.net.Request;
import com.dortefen.mobile.lib.net.RequestManager;

import java.util.HashMap;

public abstract class BaseThirdRequest extends Request.Builder implements IRequestCallBack {

    /**
     * Uses BaseRequest's simple name, so log lines from both classes share one tag.
     */
    private static final String Tag = BaseRequest.class.getSimpleName();
    protected String mUrl;
    protected String mMethod = "POST";
    protected int mBodyType = 2;

    protected IRequestCallBack mCallBack;
    /**
     * Created on first use by getHeader and cleared on every build.
     */
    protected ParamsArrayList mHeader;
    protected ClientConfig config;
    /**
     * Static offset added to the token timestamp. It is a separate field from BaseRequest.time,
     * and nothing in this class changes it.
     */
    public static long time = 0;
    /**
     * Protected, so a subclass can change how many resends retry allows.
     */
    protected int retryTime = 1;
    protected String requestID;
    protected Object tag;
    protected ParamsArrayList urlParams;
    protected ParamsArrayList bodyParams;


    /**
     * @param requestCallBack
     */
    public BaseThirdRequest(IRequestCallBack requestCallBack) {
        retryTime = 1;
        this.mCallBack = requestCallBack;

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
     * @param requestId
     * @param url       执行请求
     */
    public void execute(String requestId, String url) {
        // The request id doubles as the tag, and the URL is set per call.
        execute(requestId, requestId, url, null, null);
    }

    /**
     * @param requestId
     * @param tag
     * @param url       执行请求
     */
    public void execute(String requestId, Object tag, String url) {
        execute(requestId, tag, url, null, null);
    }

    /**
     * @param requestId
     * @param urlParams 执行请求
     */
    public void execute(String requestId, String url, ParamsArrayList urlParams) {
        execute(requestId, requestId, url, urlParams, null);
    }

    /**
     * @param requestId
     * @param tag
     * @param url       执行请求
     */
    public void execute(String requestId, Object tag, String url, ParamsArrayList urlParams) {
        execute(requestId, tag, url, urlParams, null);
    }

    /**
     * 执行请求
     *
     * @param requestId
     * @param urlParams
     * @param bodyParams
     */
    public void execute(String requestId, String url, ParamsArrayList urlParams, ParamsArrayList
            bodyParams) {
        execute(requestId, requestId, url, urlParams, bodyParams);
    }

    /**
     * Implementations that call getStringResponse give retry the stored state it needs.
     */
    public abstract void execute(String requestId, Object tag, String url, ParamsArrayList
            urlParams, ParamsArrayList bodyParams);

    /**
     * Rebuilds from the fields stored by getStringResponse. getHeader clears the list itself, so
     * no manual clear is needed here. Returns false once retryTime reaches 0.
     */
    protected boolean retry() {
        if (retryTime > 0) {
            retryTime--;
            Request task = createTask(requestID, tag, urlParams, bodyParams);
            Log4Utils.i(Tag, "url:" + task.getUrl());
            RequestManager.getInstance().executeForResponseString(task, getConfig(),
                    BaseThirdRequest.this);
            return true;
        } else {
            return false;
        }
    }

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
    protected void getStringResponse(String requestID, Object tag, String url, ParamsArrayList urlParams,
                                     ParamsArrayList bodyParams) {
        this.requestID = requestID;
        this.tag = tag;
        // createTask reads mUrl, and getInputResponse and getReaderResponse take no URL. They
        // therefore use whatever mUrl already holds.
        this.mUrl = url;
        this.urlParams = urlParams;
        this.bodyParams = bodyParams;

        Request task = createTask(requestID, tag, urlParams, bodyParams);
        RequestManager.getInstance().executeForResponseString(task, getConfig(), BaseThirdRequest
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
        Request task = createTask(requestId, tag, urlParams, bodyParams);
        RequestManager.getInstance().executeForResponseInputStream(task, getConfig(),
                BaseThirdRequest.this);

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
        RequestManager.getInstance().executeForResponseReader(task, getConfig(), BaseThirdRequest
                .this);

    }

    /**
     * 不做解析，直接将结果交给onResult
     *
     * @param requestID
     * @param result
     * @param extras
     */
    @Override
    public void onSuccess(String requestID, Object result, HashMap extras) {
        try {
            if (result != null) {
                // The network layer's extras are not forwarded; the caller always receives null.
                onResult(requestID, result, null);
            } else {
                reportFail(requestID, ErrorCode.EMPTY_RESULT.getValue() + "", ErrorCode
                        .EMPTY_RESULT.getMessage(), extras);
            }
        } catch (Exception e) {
            reportFail(requestID, ErrorCode.PARSE_ERROR.getValue() + "", ErrorCode.PARSE_ERROR
                    .getMessage(), extras);
        }

    }

    @Override
    public void onFail(String requestID, String code, String errorMsg, HashMap extras) {
        // Unlike BaseRequest, network error messages are forwarded without being rewritten.
        Log4Utils.i(Tag, "requestID:" + requestID + "; errorMsg:" + errorMsg);
        reportFail(requestID, code, errorMsg, extras);
    }

    /**
     * The header list is created once and refilled on every call, with its values reread. A
     * missing loginName or userTag falls back to fixed placeholder values.
     */
    protected ParamsArrayList getHeader() {

        String loginName;
        String sec;
        String userTag;
        String token;
        if (mHeader == null) {
            mHeader = new ParamsArrayList();
            mHeader.setDefaultEncodeType("utf-8");
        }
        // Clearing first lets retry and repeated builds reuse the list without duplicate entries.
        mHeader.clear();
        Context context = BaseApplication.getAppContext();

        SpHelper helper = SpHelper.getInstance(context);
        loginName = helper.getString("loginName", "demo_user");
        token = helper.getString("token", "");
        sec = helper.getString("sec", "");
        userTag = helper.getString("userTag", "20000101000000000000aa");
        // Same layout as BaseRequestParams.getKey: five random characters, then the current millis
        // plus this class's offset, then the stored token.
        token = RandomUtils.createRandom(false, 5) + (System.currentTimeMillis() + time) + token;

        String networkTypeName = NetworkUtils.getNetWorkTypeName(context);

        mHeader.addString("clientType", "mobile");
        // Sent as "name(code)", for example "1.2.0(12)".
        mHeader.addString("version", AppUtils.getAppVersionName(context) + "(" + AppUtils
                .getAppVersionCode(context) + ")");
        mHeader.addString("imei", PhoneUtils.getPhoneIMEI(context));
        mHeader.addString("clientModel", DeviceUtils.getClientModel(context));
        mHeader.addString("userName", loginName);
        mHeader.addString("nettype", networkTypeName);

        // If encryption fails, the header carries an empty userKey instead of the request failing.
        try {
            String encrypt = AES.encrypt(token, sec);
            mHeader.addString("userKey", encrypt);
        } catch (Exception e) {
            mHeader.addString("userKey", "");
        }

        mHeader.addString("userTag", userTag);

        return mHeader;
    }

    /**
     * Keeps one ClientConfig instance and returns the result of its getDefault on every call.
     */
    protected ClientConfig getConfig() {
        if (config == null) {
            config = new ClientConfig();
        }
        config = config.getDefault();
        return config;
    }

}
