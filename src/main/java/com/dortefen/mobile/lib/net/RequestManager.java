/*
 * Runs HTTP calls synchronously on the calling thread through one shared OkHttpClient, and reports
 * each outcome to an IRequestCallBack. Each execute method builds a Call from the Request wrapper,
 * records it in tasks under the request id and runs it. It then passes the body as a String, byte
 * stream or character reader to reportSuccess, or an error code and text to reportFail. The tasks
 * map ties execution to cancel: cancelling removes the id, so a later report for that id is
 * dropped instead of reaching the callback. Passing a config replaces the shared client, so later
 * calls made without one keep those timeouts.
 */
package com.dortefen.mobile.lib.net;

import android.text.TextUtils;

import com.dortefen.mobile.base.common.callback.IRequestCallBack;
import com.dortefen.mobile.base.common.utils.Log4Utils;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;

import org.apache.http.conn.ConnectTimeoutException;

public class RequestManager {

    /**
     * Calls in flight, keyed by request id. An entry must still be present at report time for the
     * callback to fire, so it is added before execute and removed on report or cancel.
     */
    private ConcurrentHashMap<Object, Call> tasks = new ConcurrentHashMap<>();


    private RequestManager(){

    }


    private static RequestManager mInstance;


    /**
     * Creates the single instance lazily with double-checked locking; the second null check inside
     * the lock stops two threads that both saw null from each creating an instance.
     */
    public static RequestManager getInstance(){
        if(mInstance == null){
            synchronized (RequestManager.class){
                if(mInstance == null){
                    mInstance = new RequestManager();
                }
            }
        }

        return mInstance;
    }


    private OkHttpClient mClient;

    /**
     * Builds the default client on first use with the ClientConfig.DEF_* timeouts in seconds. A
     * non-null config derives a new client through newBuilder with that config's timeouts (also
     * seconds), stores it as the shared client and returns it.
     */
    private OkHttpClient getClient(ClientConfig clientConfig) {
        if (mClient == null){
            mClient = new OkHttpClient.Builder()
                    .readTimeout(ClientConfig.DEF_READ_TIMEOUT, TimeUnit.SECONDS)//设置读取超时时间
                    .writeTimeout(ClientConfig.DEF_WRITE_TIMEOUT, TimeUnit.SECONDS)//设置写的超时时间
                    .connectTimeout(ClientConfig.DEF_CONNECT_TIMEOUT, TimeUnit.SECONDS)//设置连接超时时间
                    .build();
        }

        // A null config returns the current client, which keeps the timeouts of the last non-null
        // config rather than the defaults.
        if (clientConfig == null){
            return mClient;
        }

        OkHttpClient.Builder builder = mClient.newBuilder();
        builder.connectTimeout(clientConfig.getConnectTimeout(),TimeUnit.SECONDS);
        builder.writeTimeout(clientConfig.getWriteTimeout(),TimeUnit.SECONDS);
        builder.readTimeout(clientConfig.getReadTimeout(),TimeUnit.SECONDS);
        mClient = builder.build();

        return mClient;
    }



    /**
     * Blocks until the response arrives. On success the whole body is read into a String; on a
     * non-2xx status the code is sent as text (404 becomes "404") with the status message.
     */
    public void executeForResponseString(Request request, ClientConfig clientConfig, IRequestCallBack iRequestCallBack) {
        Object tag = null;
        String requestId = "";
        try {
            tag = request.getTag();
            requestId = request.getId();
            Call call = getClient(clientConfig).newCall(request.getCall());
            // A null id is not tracked, so that call can't be cancelled; its result still reaches
            // the callback, because reports only consult the map for non-null ids.
            if (requestId != null) {
                tasks.put(requestId, call);
            }
            Response response = call.execute();
            if(response.isSuccessful()){
                reportSuccess(tag, iRequestCallBack, requestId, response.body().string(), null);
            }else{
                // Closing frees the connection; code and message are fields of the Response and
                // stay readable after close.
                response.close();
                reportFail(tag, iRequestCallBack, requestId, response.code() + "",response.message(), null);
            }
        } catch (UnknownHostException e) {
            Log4Utils.e(RequestManager.class.getName(), e.getMessage());
            reportFail(tag, iRequestCallBack, requestId, "UnknownHostException","网络异常，请检查您的网络",null);
        } catch (SocketTimeoutException e){
            Log4Utils.e(RequestManager.class.getName(), e.getMessage());
            reportFail(tag, iRequestCallBack, requestId, "SocketTimeoutException","连接超时，请稍后重试",null);
        } catch (ConnectTimeoutException e){
            Log4Utils.e(RequestManager.class.getName(), e.getMessage());
            reportFail(tag, iRequestCallBack, requestId, "SocketTimeoutException","连接超时，请稍后重试",null);
        }catch(MalformedURLException e){
            Log4Utils.e(RequestManager.class.getName(), e.getMessage());
            reportFail(tag, iRequestCallBack, requestId, "MalformedURLException", "网络异常，请检查您的网络", null);
        } catch (IOException e) {
            // A null or empty message is sent as "". A call stopped by cancel usually lands here,
            // but its report is dropped because cancel already removed the id.
            reportFail(tag, iRequestCallBack, requestId, "IOException",TextUtils.isEmpty(e.getMessage()) ? "" : e.getMessage(),null);
        }
    }

    /**
     * Same flow, but the unread byteStream is handed over and the response is left open, so the
     * callback must read and close it. Only IOException is caught, so every network error arrives
     * with the code "IOException".
     */
    public void executeForResponseInputStream(Request request, ClientConfig clientConfig, IRequestCallBack iRequestCallBack) {
        Object tag = null;
        String requestId = "";
        try {
            tag = request.getTag();
            requestId = request.getId();
            Call call = getClient(clientConfig).newCall(request.getCall());
            if (requestId != null) {
                tasks.put(requestId, call);
            }
            Response response = call.execute();
            if(response.isSuccessful()){
                reportSuccess(tag, iRequestCallBack, requestId, response.body().byteStream(), null);
            }else{
                response.close();
                reportFail(tag, iRequestCallBack, requestId, response.code() + "",response.message(), null);
            }
        } catch (IOException e) {
            reportFail(tag, iRequestCallBack, requestId, "IOException",TextUtils.isEmpty(e.getMessage()) ? "" : e.getMessage(),null);
        }
    }


    /**
     * Same flow as executeForResponseInputStream, handing over the body's charStream, which the
     * callback must also close.
     */
    public void executeForResponseReader(Request request, ClientConfig clientConfig,
                                         IRequestCallBack iRequestCallBack) {
        Object tag = null;
        String requestId = "";
        try {
            tag = request.getTag();
            requestId = request.getId();
            Call call = getClient(clientConfig).newCall(request.getCall());
            if (requestId != null) {
                tasks.put(requestId, call);
            }
            Response response = call.execute();
            if(response.isSuccessful()){
                reportSuccess(tag, iRequestCallBack, requestId, response.body().charStream(), null);
            }else{
                response.close();
                reportFail(tag, iRequestCallBack, requestId, response.code() + "",response.message(), null);
            }
        } catch (IOException e) {
            reportFail(tag, iRequestCallBack, requestId, "IOException",TextUtils.isEmpty(e.getMessage()) ? "" : e.getMessage(),null);
        }

    }

    /**
     * Runs an okhttp request as it is, on the calling thread; null when it fails.
     */
    public Response executeForResponse(okhttp3.Request request) {
        try {
            return getClient(null).newCall(request).execute();
        } catch (IOException e) {
            Log4Utils.e(RequestManager.class.getName(), e.getMessage());
            return null;
        }
    }

    /**
     * Drops the report when a non-null id is no longer in tasks or no callback is given, still
     * clearing the id. Otherwise the id is removed before onFail, so it can't be reported twice.
     */
    private void reportFail(Object tag, IRequestCallBack callBack, String requestId, String errorCode, String errorInfo, HashMap extras) {
        if ((requestId != null && tasks.get(requestId) == null) || callBack == null) {
            if (requestId != null) tasks.remove(requestId);
            return;
        }
        if (requestId != null) tasks.remove(requestId);
        callBack.onFail(requestId, errorCode, errorInfo, extras);
    }

    /**
     * Same rule as reportFail; result is a String, InputStream or Reader depending on which
     * execute method called it.
     */
    private void reportSuccess(Object tag, IRequestCallBack callBack, String requestId, Object result, HashMap extras) {
        if ((requestId != null && tasks.get(requestId) == null) || callBack == null) {
            if (requestId != null) tasks.remove(requestId);
            return;
        }
        if (requestId != null) tasks.remove(requestId);
        callBack.onSuccess(requestId, result, extras);
    }

    /**
     * Cancels a tracked call and forgets its id, so the blocked execute fails without notifying
     * the callback. A null or unknown id does nothing.
     */
    public void cancel(String requestId) {
        Call call = requestId == null ? null : tasks.get(requestId);
        if (call != null){
            call.cancel();
            tasks.remove(requestId);
        }
    }
}
