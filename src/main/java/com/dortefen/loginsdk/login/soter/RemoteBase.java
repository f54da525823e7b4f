/*
 * Base class for the SOTER network steps. A subclass fills the request body through
 * setRequestJson, and execute posts that body to the subclass's getUrl with RequestManager2. The
 * parsed PassportCommonBean then comes back through the subclass's onResult. setRequestJson must
 * run before execute, or the body sent is null. A subclass can keep the server's bean with
 * setBean, and callers read it through getBean.
 */
package com.dortefen.loginsdk.login.soter;

import android.content.Context;

import com.dortefen.loginsdk.log.LOGGER;
import com.dortefen.loginsdk.model.PassportCommonBean;
import com.dortefen.loginsdk.network.RequestManager2;
import com.dortefen.loginsdk.network.ResponseCallback;

import org.json.JSONObject;

public abstract class RemoteBase {
    private static final String TAG = "RemoteBase";

    /**
     * These key names are the body fields the subclasses put into the request JSON.
     */
    public static final String SIGN_KEY = "sign";// 签名字段
    public static final String SOURCE_KEY = "source";// appName字段
    public static final String APPID_KEY = "appid";// appid字段
    public static final String INFO_KEY = "info";//json info

    public Context mContext;
    private JSONObject requestJson = null;
    private JSONObject responseJson = null;
    private PassportCommonBean bean;

    /**
     * A null argument is logged with the subclass name and clears any request set earlier.
     */
    protected void setRequestJson(JSONObject requestJson) {
        if (requestJson != null) {
            this.requestJson = requestJson;
        } else {
            LOGGER.log("RemoteBase," + "%s invalid request," + getClass().getSimpleName());
            this.requestJson = null;
        }
    }

    /**
     * SOTER 服务端返回的对象
     * @param bean
     */
    protected void setBean(PassportCommonBean bean) {
        this.bean = bean;
    }

    public PassportCommonBean getBean() {
        return bean;
    }

    /**
     * 生成本地返回数据并发送请求
     */
    public void execute() {
        LOGGER.log("RemoteBase: execute");
        // buildResponse gives the subclass's local result, and a null value is logged as a network
        // error. The request is sent in either case.
        if (buildResponse(requestJson) == null) {
            LOGGER.log("RemoteBase: %s no result. regard as network error," + getClass().getSimpleName());
            // mock error
            responseJson = null;
        } else {
            responseJson = buildResponse(requestJson);
        }

        sendRequest();
    }

    /**
     * 发送请求
     */
    private void sendRequest() {
        // The body is the JSON the subclass set, and getUrl chooses the endpoint, so each subclass
        // decides where it posts.
        RequestManager2.requestWithParams(getUrl(), requestJson, new ResponseCallback<PassportCommonBean>(){

            @Override
            public void onSuccess(PassportCommonBean result) {
                RemoteBase.this.onResult(result);
            }

            // A network error reaches onResult as a null bean, which each step reports to SOTER.
            @Override
            public void onError(Exception ex) {
                RemoteBase.this.onResult(null);
            }
        }).send();
    }

    /**
     * 生成服务端返回数据，由子类实现
     *
     * @param request 前端请求
     * @return JSONObject
     */
    abstract JSONObject buildResponse(JSONObject request);

    /**
     * API返回结果时由子类实现
     * @param result
     */
    abstract void onResult(PassportCommonBean result);

    /**
     * 对应 PassportUrls上面的url,有子类实现
     * @return String
     */
    protected abstract String getUrl();

    /**
     * @param context 上下文
     */
    public RemoteBase(Context context) {
        mContext = context;
    }
}
