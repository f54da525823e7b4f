package com.dortefen.xxzl.deviceid;

import android.app.IntentService;
import android.content.Intent;
import android.os.Environment;

import androidx.annotation.Nullable;

import com.dortefen.xxzl.deviceid.utils.LogUtil;
import com.dortefen.xxzl.deviceid.utils.DeviceIdTask;
import com.dortefen.xxzl.deviceid.utils.RootUtil;
import com.dortefen.xxzl.deviceid.utils.DebugLog;
import com.dortefen.xxzl.deviceid.utils.AppContext;
import com.dortefen.xxzl.deviceid.utils.IdStore;

/**
 * 在后台线程中执行设备id获取任务的服务
 **/
public class HttpService extends IntentService {

    public static String uidExtra = "uid";
    public static String appKeyExtra = "appKey";
    private DeviceIdTask deviceIdWorker;

    public HttpService() {
        super("deviceid");
    }

    private static void initLogging() {
        DebugLog.setLogPath(Environment.getExternalStorageDirectory().getAbsolutePath());
        DebugLog.setLevel(DebugLog.LogLevel.ERROR);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppContext.init(this);
        IdStore.init(this);
        RootUtil.init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        Thread.currentThread().setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {

            @Override
            public void uncaughtException(Thread t, Throwable e) {
                DebugLog.error("httpSvc", "get global exception", e);
            }

        });

        LogUtil.d("Device", "start device");

        if (intent == null) {
            return;
        }

        String uid = intent.getStringExtra(uidExtra);
        String appKey = intent.getStringExtra(appKeyExtra);

        initLogging();

        deviceIdWorker = new DeviceIdTask(HttpService.this, (uid == null ? "" : uid), appKey);
        deviceIdWorker.start();

        DebugLog.flush();

    }

}
