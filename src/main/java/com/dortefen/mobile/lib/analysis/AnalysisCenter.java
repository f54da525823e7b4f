/*
 * Puts two analytics SDKs behind static methods: Tencent MTA (StatService, StatConfig,
 * StatCrashReporter) and Umeng (MobclickAgent, UMConfigure). initApp is the application-level
 * setup: it binds the Tencent context, registers activity lifecycle callbacks, turns on instant
 * reporting with Java and native crash capture, then starts Umeng. The page and lifecycle methods
 * pass the same Context to both SDKs, so both record matching visit boundaries. Custom events, the
 * custom user id and custom properties go to Tencent only. The class keeps no state; all state
 * lives inside the SDKs.
 */
package com.dortefen.mobile.lib.analysis;

import android.app.Application;
import android.content.Context;

import com.tencent.mta.track.StatisticsDataAPI;
import com.tencent.stat.StatConfig;
import com.tencent.stat.StatCrashCallback;
import com.tencent.stat.StatCrashReporter;
import com.tencent.stat.StatService;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.Properties;

import org.json.JSONObject;

/**
 * 数据统计中心
 * <p>
 */
public class AnalysisCenter {
    /**
     * 初始化
     */
    public static void init(Context context) {
        // The context is bound first, and the two helpers then set up the crash reporter for the
        // same context with instant reporting and Java plus native capture.
        StatService.setContext(context);
        // 设置启动时的上报策略为立即上报
        setEnableInstantReporting(context, true);
        // 开启错误上报
        reportError(context, true);
    }

    public static void initApp(Application application) {
        StatService.setContext(application);
        // Creates the tracking API instance from the application context rather than from the
        // Application object itself.
        StatisticsDataAPI.instance(application.getApplicationContext());
        // With lifecycle callbacks registered, the SDK can follow activities without per-activity
        // onResume or onPause calls.
        StatService.registerActivityLifecycleCallbacks(application);
        StatCrashReporter crashReporter = StatCrashReporter.getStatCrashReporter(application);
        // 崩溃后立即上报
        crashReporter.setEnableInstantReporting(true);

        // Java and native crash capture are enabled together here, the same pair that reportError
        // switches.
        crashReporter.setJavaCrashHandlerStatus(true);
        crashReporter.setJniNativeCrashStatus(true);
        // Umeng is started only after all of the Tencent setup above.
        initUmeng(application);
    }

    private static void initUmeng(Context context) {
        // Uncaught-exception catching is switched on before UMConfigure.init runs.
        MobclickAgent.setCatchUncaughtExceptions(true);
        UMConfigure.init(context,UMConfigure.DEVICE_TYPE_PHONE,null);
    }

    /**
     * 设置自定义用户id,以便查询统计
     *
     * @param context
     * @param id
     */
    public static void setCustomUserId(Context context, String id) {
        StatConfig.setCustomUserId(context, id);
    }

    /**
     * 设置debug调试模式，记得在product环境去掉
     *
     * @param debugEnable
     */
    public static void setDebugEnable(boolean debugEnable) {
        StatConfig.setDebugEnable(debugEnable);
        // One switch sets debug logging in both SDKs, so the two stay in step.
        UMConfigure.setLogEnabled(debugEnable);
    }

    /**
     * 接收crash错误凭条回调
     *
     * @param context
     */
    public static void addCrashCallback(Context context) {
        StatCrashReporter reporter = StatCrashReporter.getStatCrashReporter(context);
        // If no reporter is available for this context, no callback is registered and Java crashes
        // are not forwarded.
        if (reporter == null) {
            return;
        }

        reporter.addCrashCallback(new StatCrashCallback() {
            @Override
            public void onJavaCrash(Thread t, Throwable e) {
                // A Java crash is handed to CrashHandler together with the crashing thread and
                // throwable.
                CrashHandler.uncaughtException(t, e);
            }

            // A native crash reports only a tag, and nothing is forwarded for it.
            @Override
            public void onJniNativeCrash(String tag) {
            }
        });
    }

    /**
     * 设置启动时的上报策略
     *
     * @param context
     * @param enabled true表示立即上报，默认为延迟策略
     */
    public static void setEnableInstantReporting(Context context, boolean enabled) {
        // Each call looks up the reporter for the context, so the setting applies to that
        // reporter.
        StatCrashReporter.getStatCrashReporter(context).setEnableInstantReporting(enabled);
    }

    /**
     * 设置错误上报
     *
     * @param context
     * @param enabled true表示要开启上报，默认开启
     */
    public static void reportError(Context context, boolean enabled) {
        // A single flag turns both the Java and the native crash handlers on or off.
        StatCrashReporter.getStatCrashReporter(context).setJavaCrashHandlerStatus(enabled);
        StatCrashReporter.getStatCrashReporter(context).setJniNativeCrashStatus(enabled);
    }

    /**
     * 页面统计
     *
     * @param context
     */
    public static void onPageStart(Context context) {
        StatService.onResume(context);
        // Umeng names the page after the context's simple class name; for example, an activity
        // class MainActivity is logged as "MainActivity". onPageEnd must receive a context of the
        // same class so the names match. This method also calls StatService.onResume, so calling
        // it together with onResume on the same screen reports the Tencent resume twice.
        MobclickAgent.onPageStart(context.getClass().getSimpleName());
    }

    /**
     * 页面统计
     *
     * @param context
     */
    public static void onPageEnd(Context context) {
        StatService.onPause(context);
        // Ends the page begun by onPageStart, using the same class-name rule, and pauses Tencent
        // tracking.
        MobclickAgent.onPageEnd(context.getClass().getSimpleName());
    }

    /**
     * 该方法需要在activity.onPause()方法内调用
     *
     * @param context
     */
    public static void onPause(Context context) {
        StatService.onPause(context);
        // Pairs with onResume; Umeng receives the activity itself here, not a page name.
        MobclickAgent.onPause(context);
    }

    /**
     * 该方法需要在activity.onResume()方法中调用。
     *
     * @param context
     */
    public static void onResume(Context context) {
        StatService.onResume(context);
        // Both SDKs mark the activity as visible; the matching onPause has to follow, or the visit
        // stays open.
        MobclickAgent.onResume(context);
    }

    /**
     * 在需要统计的事件处调用如下方法
     * <p>
     * 统计发生次数
     *
     * @param context
     * @param actionId
     */
    public static void onEvent(Context context, String actionId) {
        // Counts one occurrence of actionId, with no tags.
        StatService.trackCustomEvent(context, actionId);
    }

    /**
     * 统计发生次数
     *
     * @param context
     * @param actionId
     * @param tag      需要统计的标签，区别于目前的事件
     */
    public static void onEvent(Context context, String actionId, String... tag) {
        // Java prefers the fixed-arity overload below when exactly one tag is passed. So
        // onEvent(c, "x", "a") goes there, while onEvent(c, "x", "a", "b") comes here. Both paths
        // end in the same Tencent call.
        StatService.trackCustomEvent(context, actionId, tag);
    }

    public static void onEvent(Context context, String actionId, String tag) {
        // Chosen for a single tag, which goes on as one tag value.
        StatService.trackCustomEvent(context, actionId, tag);
    }

    public static void onEvent(Context context, String actionId, Properties properties) {
        // Sends a key-value event in which every Properties entry is one key and value pair, for
        // example USER_ID from AnalysisConfig.User.
        StatService.trackCustomKVEvent(context, actionId, properties);
    }

    /**
     * 自定义用户信息,方便筛选维度
     *
     * @param context
     * @param jsonObject
     */
    public static void reportCustomProperty(Context context, JSONObject jsonObject) {
        // The JSON object is passed to Tencent unchanged, to be used as user dimensions for
        // filtering.
        StatService.reportCustomProperty(context, jsonObject);
    }
}
