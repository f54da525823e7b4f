/*
 * Wraps the IanusV2 carrier SDK for one-tap phone login behind one shared manager that offers
 * three request kinds: prefetching the device's number, completing a quick login with a prefetched
 * bean, and checking the number. Each public request first checks the close-gateway switch and the
 * initialized flag, and reports failures straight to the callback. Otherwise it queues a message
 * on a main-looper Handler, at least 200 ms after the previous message of the same kind. The
 * handler passes each SDK call to TaskHelper.execute2, and each SDK result is logged as an event,
 * parsed into a GatewayInfoBean and delivered through TaskHelper.postToMain. init must be called
 * with a non-empty app id before any request is accepted, and only prefetch results are cached for
 * getPhone and canGatewayLogin.
 */
package com.dortefen.loginsdk.internal.gateway;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.dortefen.loginsdk.config.CommonValue;
import com.dortefen.loginsdk.external.LoginClient;
import com.dortefen.loginsdk.log.LOGGER;
import com.dortefen.loginsdk.login.PassportSettings;
import com.dortefen.loginsdk.model.GatewayInfoBean;
import com.dortefen.loginsdk.report.LoginLogEvent;
import com.dortefen.loginsdk.task.ThreadTask;
import com.dortefen.loginsdk.task.TaskHelper;
import com.dortefen.loginsdk.utils.ErrorCode;
import com.dortefen.loginsdk.utils.LazyValue;
import com.dortefen.loginsdk.utils.NetworkUtil;
import com.dortefen.xxzl.ianus.fastlogin.IanusV2;
import com.dortefen.xxzl.ianus.fastlogin.IanusV2CallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class GatewayManager {
    private static final String TAG = "GatewayManager";

    /**
     * Reads the bean cached by the last prefetch result, so this is null until a prefetch has
     * completed, and again after clearCache.
     */
    public String getPhone() {
        if (gatewayInfo != null) {
            return gatewayInfo.getPhone();
        }
        return null;
    }

    /**
     * Maps the cached operator number through toOperatorName; with nothing cached it returns null
     * rather than a name.
     */
    public String getOperatorName() {
        if (gatewayInfo != null) {
            return toOperatorName(gatewayInfo.getOperator());
        }
        return null;
    }

    public GatewayInfoBean getGatewayInfo() {
        return gatewayInfo;
    }

    /**
     * With nothing cached this returns 2, which toOperatorName renders as 中国移动, so this value
     * alone does not show whether a prefetch result exists.
     */
    public int getOperator() {
        if (gatewayInfo != null) {
            return gatewayInfo.getOperator();
        }
        return 2;
    }

    /**
     * Message codes for the three request kinds; handleMessage dispatches on them, and each kind
     * keeps its own last-send time.
     */
    private static final int MSG_PREFETCH_PHONE = 0;
    private static final int MSG_FETCH_PHONE_INFO = 1;
    private static final int MSG_FETCH_GATEWAY_INFO = 2;

    /**
     * Only handlePrefetchResult writes this, from the SDK callback, while the getters read it from
     * other threads, hence volatile; every prefetch result replaces it, failed ones included.
     */
    private volatile GatewayInfoBean gatewayInfo;
    /**
     * Set by init from whether the app id is non-empty; while it is false, all three request
     * methods reject with -132.
     */
    private volatile boolean initialized = false;       // 是否完成了初始化

    /**
     * Holds the id from the last successful init; a later init with an empty id clears initialized
     * but leaves this value in place.
     */
    private String gatewayAppId = null;                 // IanusV2 appId

    /**
     * Passed unchanged as the retry count to every IanusV2 call.
     */
    private int retryCount = 3;

    private IanusV2 ianus;                              // IanusV2 实例

    /**
     * Minimum gap between two queued messages of the same kind; the three kinds are spaced
     * independently.
     */
    private static final int MIN_INTERVAL_MS = 200;     // 最小间隔
    /**
     * Scheduled uptime of the latest message of each kind, guarded by mLock; they start at 0, so
     * the first request of each kind is sent at once.
     */
    private long lastPrefetchTime = 0;
    private long lastFetchPhoneTime = 0;
    private long lastFetchGatewayTime = 0;


    /**
     * Serializes the read-compute-write of the last*Time fields, so two concurrent callers cannot
     * pick the same slot.
     */
    private final Object mLock = new Object();

    /**
     * Builds the manager lazily on the first getInstance call; the constructor is private, so this
     * holder makes the only instance.
     */
    private static LazyValue<GatewayManager> instanceHolder = new LazyValue<GatewayManager>() {
        @Override
        protected GatewayManager createValue() {
            return new GatewayManager();
        }
    };

    public static GatewayManager getInstance() {
        return instanceHolder.get();
    }

    /**
     * True only when the gateway switch is open and a prefetched number is cached; it never starts
     * a fetch itself.
     */
    public static boolean canGatewayLogin() {
        if (!isGatewayClosed()) {
            String phone = GatewayManager.getInstance().getPhone();
            if (!TextUtils.isEmpty(phone)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Binding the handler to the main looper means every queued request is dispatched on the main
     * thread, whatever thread the caller used.
     */
    private GatewayManager() {
        // 初始化运营商 SDK
        ianus = new IanusV2();
        // 使用主线程 Looper
        handler = new GatewayHandler(Looper.getMainLooper());
    }

    private GatewayHandler handler;

    /**
     * An empty id leaves the manager unusable until init is called again with a real one; a
     * non-empty id can be set repeatedly, and the latest one wins.
     */
    public void init(String gatewayLoginAppId) {
        if (TextUtils.isEmpty(gatewayLoginAppId)) {
            initialized = false;
            LOGGER.d(TAG, "init: gatewayLoginAppId is null");
            return;
        }

        this.gatewayAppId = gatewayLoginAppId;
        initialized = true;
    }

    /**
     * Drops the cached prefetch result, so getPhone returns null and canGatewayLogin returns false
     * until another prefetch completes.
     */
    public void clearCache() {
        gatewayInfo = null;
    }

    /**
     * Guards an automatic prefetch, skipping it when the gateway is closed, a number is already
     * cached, or LoginClient reports a logged-in user; otherwise it calls prefetchPhone with a
     * callback that only logs the -3 case.
     */
    public static void prefetchPhoneIfNeeded() {
        LOGGER.d("GatewayManager", "网关预取号");
        if (isGatewayClosed()) {
            LOGGER.d("GatewayManager", "网关降级策略生效，关闭网关登录");
            return;
        }

        String phone = GatewayManager.getInstance().getPhone();
        //存在预取号结果就不再请求
        if (!TextUtils.isEmpty(phone)) {
            LOGGER.d("GatewayManager", "当前有预取号数据，不用进行预取号");
            return;
        }

        if (LoginClient.isLogin()) {
            LOGGER.d("GatewayManager", "当前有登录状态，无需进行预取号");
            return;
        }

        LOGGER.d("GatewayManager", "开始预取号");
        GatewayManager.getInstance().prefetchPhone(new LoginClient.IGatewayCallBack() {
            @Override
            public void onGatewayCallBack(GatewayInfoBean gatewayInfoBean) {
                // The bean here comes from either callbackWithError or handlePrefetchResult, and
                // both create a new bean, so it is never null.
                if (gatewayInfoBean.getCode() == -3) {
                    LOGGER.d("GatewayManager", "触发信安降级策略，不进行网关登录，code:" + gatewayInfoBean.getCode() + " , msg:" + gatewayInfoBean.getMsg());
                }
            }
        });
    }

    /**
     * Rejects at once through the callback when the gateway is closed (-3) or the manager is
     * uninitialized (-132); otherwise the callback rides in the message and is called later with
     * the SDK result.
     */
    public void prefetchPhone(LoginClient.IGatewayCallBack callback) {
        if (isGatewayClosed()) {
            LOGGER.d(TAG, "prefetchPhone: gateway forbid");
            callbackWithError(callback, -3);
            return;
        }

        if (!initialized) {
            LOGGER.d(TAG, "prefetchPhone: not init");
            callbackWithError(callback, -132);
            return;
        }

        Message msg = Message.obtain();
        msg.what = MSG_PREFETCH_PHONE;
        msg.obj = callback;

        // Example: a last prefetch slot of 1000 with now at 1050 gives slot 1200, so a burst of
        // calls is spread 200 ms apart and the handler runs them at those uptimes.
        synchronized (mLock) {
            lastPrefetchTime = nextSendTime(lastPrefetchTime);
            handler.sendMessageAtTime(msg, lastPrefetchTime);
        }
    }

    /**
     * Needs the bean from an earlier prefetch, because its extension bundle is handed to the SDK's
     * quickLogin and its phone and operator are copied into the result.
     */
    public void fetchPhoneInfo(GatewayInfoBean gatewayInfoBean, LoginClient.IGatewayCallBack callback) {
        if (isGatewayClosed()) {
            LOGGER.d(TAG, "fetchPhoneInfo: gateway forbid");
            callbackWithError(callback, -3);
            return;
        }

        if (!initialized || gatewayInfoBean == null) {
            LOGGER.d(TAG, "fetchPhoneInfo: not init or bean is null ? " + (gatewayInfoBean == null));
            callbackWithError(callback, -132);
            return;
        }

        Message msg = Message.obtain();
        msg.what = MSG_FETCH_PHONE_INFO;

        // Bundles the bean and the callback so both reach startQuickLogin through the single
        // msg.obj slot.
        FetchRequest request = new FetchRequest();
        request.gatewayBean = gatewayInfoBean;
        request.callback = callback;

        msg.obj = request;

        synchronized (mLock) {
            lastFetchPhoneTime = nextSendTime(lastFetchPhoneTime);
            handler.sendMessageAtTime(msg, lastFetchPhoneTime);
        }
    }

    /**
     * Same gating and spacing as prefetchPhone, but the result goes only to the callback and never
     * updates the cached gatewayInfo.
     */
    public void fetchGatewayInfo(LoginClient.IGatewayCallBack callback) {
        if (isGatewayClosed()) {
            LOGGER.d(TAG, "fetchGatewayInfo: gateway forbid");
            callbackWithError(callback, -3);
            return;
        }

        if (!initialized) {
            LOGGER.d(TAG, "fetchGatewayInfo: not init");
            callbackWithError(callback, -132);
            return;
        }

        Message msg = Message.obtain();
        msg.what = MSG_FETCH_GATEWAY_INFO;
        msg.obj = callback;

        synchronized (mLock) {
            lastFetchGatewayTime = nextSendTime(lastFetchGatewayTime);
            handler.sendMessageAtTime(msg, lastFetchGatewayTime);
        }
    }

    /**
     * Builds a bean holding only a code and a message: -3 gets a fixed gateway-forbidden text, and
     * any other code takes its text from ErrorCode. A null callback makes this a no-op.
     */
    private void callbackWithError(LoginClient.IGatewayCallBack callback, int code) {
        if (callback != null) {
            GatewayInfoBean bean = new GatewayInfoBean();
            bean.setCode(code);
            if (code == -3) {
                bean.setMsg("禁止网关登录");
            } else {
                bean.setMsg(ErrorCode.getErrorMsg(code));
            }
            callback.onGatewayCallBack(bean);
        }
    }

    /**
     * Returns the later of now and lastTime plus 200 ms, in uptime milliseconds, the clock that
     * sendMessageAtTime expects. Example: lastTime 5000 with now at 5300 gives 5300; with now at
     * 5100 it gives 5200.
     */
    private long nextSendTime(long lastTime) {
        long now = SystemClock.uptimeMillis();
        long nextTime = lastTime + MIN_INTERVAL_MS;
        return (now >= nextTime) ? now : nextTime;
    }

    private static class GatewayHandler extends Handler {
        GatewayHandler(Looper looper) {
            super(looper);
        }

        /**
         * Runs on the main thread, and each case only starts the SDK call, whose work and result
         * come later. An obj of the wrong type becomes a null callback, except for
         * fetch-phone-info, where the message is dropped without any callback.
         */
        @Override
        public void handleMessage(Message msg) {
            GatewayManager manager = GatewayManager.getInstance();
            switch (msg.what) {
                case MSG_PREFETCH_PHONE:
                    manager.requestCanQuickLogin((msg.obj instanceof LoginClient.IGatewayCallBack) ?
                            (LoginClient.IGatewayCallBack) msg.obj : null);
                    break;

                case MSG_FETCH_PHONE_INFO:
                    if (msg.obj instanceof FetchRequest) {
                        FetchRequest request = (FetchRequest) msg.obj;
                        manager.startQuickLogin(request.gatewayBean, request.callback);
                    }
                    break;

                case MSG_FETCH_GATEWAY_INFO:
                    manager.startCheckPhoneNumber((msg.obj instanceof LoginClient.IGatewayCallBack) ?
                            (LoginClient.IGatewayCallBack) msg.obj : null);
                    break;
            }
        }
    }

    /**
     * 数据统计打点上报
     */
    public static void reportResult(long evenId, long time, String preType, GatewayInfoBean gatewayInfoBean) {
        // A null bean is reported with code -132 and the text beanIsNull, so the event is still
        // sent.
        GatewayManager.reportEvent(evenId, gatewayInfoBean == null ? -132 : gatewayInfoBean.getCode(),
                gatewayInfoBean == null ? "beanIsNull" : gatewayInfoBean.getMsg(), time,
                preType);
    }

    /**
     * Sends one log event with the result code, message, elapsed milliseconds and preType, plus
     * the SIM operator and network type read from the app context at send time.
     */
    private static void reportEvent(long evenId, int code, String msg, long time, String preType) {
        LoginLogEvent.of(evenId)
                .put("code", String.valueOf(code))
                .put("msg", msg)
                .put("consume_time", "" + time)
                .put("preType", preType)
                .put("sim_type", simOperatorToString(NetworkUtil.getSimOperator(PassportSettings.appContext)))
                .put("net_type", networkTypeToString(NetworkUtil.getNetworkConnectType(PassportSettings.appContext)))
                .send();
    }

    /**
     * Any operator other than the three named ones, null included, is reported as NORMAL.
     */
    private static String simOperatorToString(NetworkUtil.SimOperator simOperator) {
        if (simOperator == NetworkUtil.SimOperator.ChinaTelecom) {
            return "ChinaTelecom";
        } else if (simOperator == NetworkUtil.SimOperator.ChinaMobile) {
            return "ChinaMobile";
        } else if (simOperator == NetworkUtil.SimOperator.ChinaUnicom) {
            return "ChinaUnicom";
        } else {
            return "NORMAL";
        }
    }

    /**
     * Only WIFI and MOBILE are named; every other connection type, or null, is reported as NORMAL.
     */
    private static String networkTypeToString(NetworkUtil.NetworkConnectType networkConnectType) {
        if (networkConnectType == NetworkUtil.NetworkConnectType.WIFI) {
            return "WIFI";
        } else if (networkConnectType == NetworkUtil.NetworkConnectType.MOBILE) {
            return "MOBILE";
        } else {
            return "NORMAL";
        }
    }


    /**
     * Starts the SDK's canQuikLogin inside a task given to TaskHelper.execute2; the start time is
     * taken inside the task, so the reported duration leaves out any wait before the task runs.
     */
    private void requestCanQuickLogin(final LoginClient.IGatewayCallBack callback) {
        TaskHelper.execute2(new ThreadTask() {
            @Override
            public void run() {
                final long startTime = System.currentTimeMillis();
                IanusV2CallBack canQuickCallBack = new IanusV2CallBack() {
                    @Override
                    public void onResult(int resultCode, String resultMsg, String requestId, Bundle extendData) {
                        long consumeTime = System.currentTimeMillis() - startTime;
                        handlePrefetchResult(consumeTime, resultCode, resultMsg, requestId, extendData, callback);
                    }
                };
                ianus.canQuikLogin(PassportSettings.appContext, gatewayAppId, canQuickCallBack, retryCount);
            }
        });
    }

    private void handlePrefetchResult(long consumeTime, int resultCode, String resultMsg, String requestId, Bundle extendData,
                                      final LoginClient.IGatewayCallBack callback) {
        // Each handler reports under its own event id with an empty preType, before parsing, so
        // the event carries the raw SDK code and message.
        reportEvent(10183L, resultCode, resultMsg, consumeTime, "");
        LOGGER.d("GatewayManager", "handlePrefetchPhone:" + "运营商SDK预取号返回：" + "\n"
                + "code: " + resultCode + "\n"
                + "msg: " + resultMsg + "\n"
                + "data: " + requestId + "\n"
                + "extend: " + (extendData == null ? "null" : "not null"));

        // Code, message and extension bundle are set first, so they survive even if the data
        // string fails to parse.
        final GatewayInfoBean resultBean = new GatewayInfoBean();
        resultBean.setCode(resultCode);
        resultBean.setMsg(resultMsg);
        resultBean.setExtBundle(extendData);

        // The data string is parsed as JSON and decoded into the bean; any failure is logged, and
        // the bean still keeps its code, message and bundle.
        if (!TextUtils.isEmpty(requestId)) {
            try {
                JSONObject dataJson = new JSONObject(requestId);
                resultBean.decode(dataJson);
            } catch (JSONException e) {
                e.printStackTrace();
                LOGGER.d("GatewayManager", "handlePrefetchPhone:", e);
            } catch (Exception e) {
                e.printStackTrace();
                LOGGER.d("GatewayManager", "handlePrefetchPhone:", e);
            }
        }

        // The cache is replaced before the callback is posted, so a callback reading getPhone sees
        // this result; a failed result also overwrites an earlier good one.
        gatewayInfo = resultBean;
        TaskHelper.postToMain(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onGatewayCallBack(resultBean);
                }
            }
        });
    }

    /**
     * Plain holder for the quick-login message; its fields are package-visible, and only the
     * handler reads them.
     */
    public static class FetchRequest {
        GatewayInfoBean gatewayBean;
        LoginClient.IGatewayCallBack callback;
    }

    /**
     * Relies on a non-null bean, which fetchPhoneInfo checks before queueing; the prefetch's
     * extension bundle from that bean is passed to quickLogin.
     */
    private void startQuickLogin(final GatewayInfoBean bean, final LoginClient.IGatewayCallBack callback) {
        LOGGER.d("GatewayManager", "handleFetchPhoneMessage=====");
        TaskHelper.execute2(new ThreadTask() {
            @Override
            public void run() {
                final long startTime = System.currentTimeMillis();
                IanusV2CallBack quickLoginCallBack = new IanusV2CallBack() {
                    @Override
                    public void onResult(int resultCode, String resultMsg, String requestId, Bundle extendData) {
                        long consumeTime = System.currentTimeMillis() - startTime;
                        handleQuickLoginResult(consumeTime, bean, resultCode, resultMsg, requestId, extendData, callback);
                    }
                };
                ianus.quickLogin(PassportSettings.appContext, gatewayAppId, quickLoginCallBack, bean.getExtBundle(), retryCount);
            }
        });
    }

    private void handleQuickLoginResult(long consumeTime, GatewayInfoBean bean, int resultCode, String resultMsg, String requestId, Bundle extendData,
                                        final LoginClient.IGatewayCallBack callback) {
        reportEvent(10184L, resultCode, resultMsg, consumeTime, "");
        LOGGER.d("GatewayManager", "handlePrefetchPhone:" + "运营商SDK一键登录返回： " + "\n"
                + "code: " + resultCode + "\n"
                + "msg: " + resultMsg + "\n"
                + "data: " + requestId + "\n"
                + "extend: " + (extendData == null ? "null" : "not null"));


        final GatewayInfoBean resultBean = new GatewayInfoBean();
        resultBean.setCode(resultCode);
        resultBean.setMsg(resultMsg);
        resultBean.setExtBundle(extendData);

        if (!TextUtils.isEmpty(requestId)) {
            try {
                JSONObject dataJson = new JSONObject(requestId);
                resultBean.decode(dataJson);
            } catch (JSONException e) {
                e.printStackTrace();
                LOGGER.d("GatewayManager", "handleFetchPhoneInfoResult:", e);
            } catch (Exception e) {
                e.printStackTrace();
                LOGGER.d("GatewayManager", "handleFetchPhoneInfoResult:", e);
            }
        }

        // Phone and operator come from the input bean and are set after decoding, so they override
        // anything the quick-login data contained.
        if (bean != null) {
            resultBean.setPhone(bean.getPhone());
            resultBean.setOperator(bean.getOperator());
        }

        TaskHelper.postToMain(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onGatewayCallBack(resultBean);
                }
            }
        });
    }

    /**
     * Calls checkPhoneNumber with no extension bundle; timing and reporting follow the same
     * pattern as the other two requests.
     */
    private void startCheckPhoneNumber(final LoginClient.IGatewayCallBack callback) {
        LOGGER.d("GatewayManager", "handleFetchGatewayMessage=====");
        TaskHelper.execute2(new ThreadTask() {
            @Override
            public void run() {
                final long startTime = System.currentTimeMillis();
                IanusV2CallBack checkCallBack = new IanusV2CallBack() {
                    @Override
                    public void onResult(int resultCode, String resultMsg, String requestId, Bundle extendData) {
                        long consumeTime = System.currentTimeMillis() - startTime;
                        handleCheckPhoneResult(consumeTime, resultCode, resultMsg, requestId, extendData, callback);
                    }
                };
                ianus.checkPhoneNumber(PassportSettings.appContext, gatewayAppId, checkCallBack, null, retryCount);
            }
        });
    }

    /**
     * Unlike the prefetch result, this result is neither cached nor merged with an earlier bean;
     * it goes only to the callback.
     */
    private void handleCheckPhoneResult(long consumeTime, int resultCode, String resultMsg, String requestId, Bundle extendData,
                                        final LoginClient.IGatewayCallBack callback) {
        reportEvent(10185L, resultCode, resultMsg, consumeTime, "");
        LOGGER.d("GatewayManager", "handlePrefetchPhone:" + "运营商SDK一键登录返回： " + "\n"
                + "code: " + resultCode + "\n"
                + "msg: " + resultMsg + "\n"
                + "data: " + requestId + "\n"
                + "extend: " + (extendData == null ? "null" : "not null"));

        final GatewayInfoBean resultBean = new GatewayInfoBean();
        resultBean.setCode(resultCode);
        resultBean.setMsg(resultMsg);
        resultBean.setExtBundle(extendData);

        if (!TextUtils.isEmpty(requestId)) {
            try {
                JSONObject dataJson = new JSONObject(requestId);
                resultBean.decode(dataJson);
            } catch (JSONException e) {
                e.printStackTrace();
                LOGGER.d("GatewayManager", "handleFetchGatewayInfoResult:", e);
            } catch (Exception e) {
                e.printStackTrace();
                LOGGER.d("GatewayManager", "handleFetchGatewayInfoResult:", e);
            }
        }

        TaskHelper.postToMain(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onGatewayCallBack(resultBean);
                }
            }
        });
    }

    /**
     * Read from CommonValue under the close-gateway key each time a request arrives; true makes
     * every request entry point refuse the work.
     */
    private static boolean isGatewayClosed() {
        return CommonValue.getBoolean("close-gateway");
    }
    /**
     * 获取运营商名字
     *
     * @param operator 运营商编号
     * @return 对应显示的运营商名字
     */
    public String toOperatorName(int operator) {
        // Numbers 1 to 3 map to the three carrier names; anything else, including a negative
        // value, gives 未知网络.
        switch (operator) {
            case 1:
                return "中国电信";
            case 2:
                return "中国移动";
            case 3:
                return "中国联通";
            default:
                return "未知网络";
        }
    }
}
