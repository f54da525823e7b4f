/*
 * A singleton that repeatedly samples device sensors and device state, namely root checks,
 * battery, a multi-open flag, device state and property, and a VM suspicion score, and sends them
 * to a server as a timer report. startSensorListen creates a background HandlerThread and posts
 * the first start-listen message, and after that all work runs on that thread in a cycle.
 * Start-listen registers sensor listeners. Ten seconds later send-data unregisters them, reports,
 * and schedules the next start-listen after the configured timer interval. Sensor callbacks write
 * the latest readings into sensorValues, which are merged into reportValues at report time. Any
 * field that the timer config includes is sent as "-4" instead of a measured value.
 */
package com.dortefen.xxzl.deviceid.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.dortefen.xxzl.deviceid.config.CommonsConfig;
import com.dortefen.xxzl.deviceid.config.ConfigKeys;
import com.dortefen.xxzl.deviceid.config.ConfigManager;
import com.dortefen.xxzl.deviceid.config.TimerConfig;
import com.dortefen.xxzl.deviceid.net.ADHttpConnection;
import com.dortefen.xxzl.deviceid.protocol.ProtocolDataReceiver;
import com.dortefen.xxzl.deviceid.protocol.TimerReportRequest;
import com.dortefen.xxzl.deviceid.utils.checker.BlueLightVmChecker;
import com.dortefen.xxzl.deviceid.utils.checker.BlueStacksChecker;
import com.dortefen.xxzl.deviceid.utils.checker.BluestackVmChecker;
import com.dortefen.xxzl.deviceid.utils.checker.GenymotionChecker;
import com.dortefen.xxzl.deviceid.utils.checker.MuMuVmChecker;
import com.dortefen.xxzl.deviceid.utils.checker.NoxVmChecker;
import com.dortefen.xxzl.deviceid.utils.checker.TTVmChecker;
import com.dortefen.xxzl.deviceid.utils.checker.XiaoyaoVmChecker;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.TreeMap;

public class TaskRunner implements SensorEventListener {

    private static final String TAG = "SensorHelper";
    private static TaskRunner instance;
    /**
     * Message codes handled by the Callback in startSensorListen.
     */
    private final int MSG_SEND_DATAS = 0x80000011;
    private final int MSG_START_LISTEN = 0x80000012;
    private final int MSG_RESERVED = 0x80000013;
    private Handler handler;
    private HandlerThread sensorThread;
    private SensorManager sensorManager;
    private List<Sensor> sensorList;
    /**
     * Sorted map sent as the report parameters; it is never cleared, so keys from earlier cycles
     * carry over into later reports. It starts with "os".
     */
    private TreeMap<String, String> reportValues = new TreeMap<>();
    /**
     * Latest reading per sensor type name, filled by registerSensors and onSensorChanged.
     */
    private TreeMap<String, String> sensorValues = new TreeMap<>();
    /**
     * Reloaded from ConfigManager at each start-listen, so config changes take effect on the next
     * cycle.
     */
    TimerConfig timerConfig = ConfigManager.getInstance().getTimerConfig();
    private boolean multiopen = false;
    /**
     * Incremented after each report attempt and compared with the configured timer count in
     * isFinished.
     */
    private int listenCount = 0;
    private boolean sensorsRegistered = false;
    private Context appContext = AppContext.getContext();
    private CommonsConfig commonsConfig;

    private TaskRunner() {
        reportValues.put("os", "android");
        sensorManager = (SensorManager) appContext.getSystemService(Context.SENSOR_SERVICE);
    }

    public synchronized static TaskRunner getInstance() {
        if (instance == null) {
            instance = new TaskRunner();
        }
        return instance;
    }

    /**
     * Maps a sensor to the key used in sensorValues, so two sensors of the same type share a key
     * and overwrite each other's readings.
     */
    private String sensorTypeName(Sensor sensor) {
        String type = "";
        switch (sensor.getType()) {
            case Sensor.TYPE_ACCELEROMETER:
                type = "accelerometer";
                break;
            case Sensor.TYPE_MAGNETIC_FIELD:
                type = "magnetic_field";
                break;
            case Sensor.TYPE_ORIENTATION:
                type = "orientation";
                break;
            case Sensor.TYPE_GYROSCOPE:
                type = "gyroscope";
                break;
            case Sensor.TYPE_LIGHT:
                type = "light";
                break;
            case Sensor.TYPE_PRESSURE:
                type = "pressure";
                break;
            case Sensor.TYPE_TEMPERATURE:
                type = "temperature";
                break;
            case Sensor.TYPE_PROXIMITY:
                type = "proximity";
                break;
            case Sensor.TYPE_GRAVITY:
                type = "gravity";
                break;
            case Sensor.TYPE_LINEAR_ACCELERATION:
                type = "linear_acceleration";
                break;
            case Sensor.TYPE_ROTATION_VECTOR:
                type = "rotation_vector";
                break;
            case Sensor.TYPE_RELATIVE_HUMIDITY:
                type = "relative_humidity";
                break;
            case Sensor.TYPE_AMBIENT_TEMPERATURE:
                type = "ambient_temperature";
                break;
            case Sensor.TYPE_MAGNETIC_FIELD_UNCALIBRATED:
                type = "magnetic_field_uncalibrated";
                break;
            case Sensor.TYPE_GAME_ROTATION_VECTOR:
                type = "game_rotation_vector";
                break;
            case Sensor.TYPE_GYROSCOPE_UNCALIBRATED:
                type = "gyroscope_uncalibrated";
                break;
            case Sensor.TYPE_SIGNIFICANT_MOTION:
                type = "significant_motion";
                break;
            case Sensor.TYPE_STEP_DETECTOR:
                type = "step_detector";
                break;
            case Sensor.TYPE_STEP_COUNTER:
                type = "step_counter";
                break;
            case Sensor.TYPE_GEOMAGNETIC_ROTATION_VECTOR:
                type = "geomagnetic_rotation_vector";
                break;
            case Sensor.TYPE_HEART_RATE:
                type = "heart_rate";
                break;

            default:
                // Types without a named case get a fixed name for type 34 or for the uncalibrated
                // accelerometer. Any other type uses the sensor's own name, lowercased with spaces
                // turned into underscores, so "Foo Bar" becomes "foo_bar".
                if (sensor.getType() == 34) {
                    type = "low_latency_offbody_detect";
                } else if (sensor.getType() == Sensor.TYPE_ACCELEROMETER_UNCALIBRATED) {
                    type = "accelerometer_uncalibrated";
                } else {
                    type = sensor.getName().toLowerCase().replace(" ", "_");
                    if (type == null || type.isEmpty()) {
                        // An empty name falls back to the platform type string on API 20 and
                        // later, or else to the numeric type.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                            type = sensor.getStringType();
                        } else {
                            type = Integer.toString(sensor.getType());
                        }
                    }
                }
                break;
        }
        return type;
    }

    /**
     * Listeners are removed before the report so no reading changes sensorValues while it is being
     * copied. The delay is the interval in seconds times 1000; for example, 300 gives 300000 ms
     * until the next start-listen.
     */
    private void handleSendDatas(Message msg) {
        LogUtil.d(TAG, "onMsgSendDatas: ");
        unregisterSensors();
        reportTimerValues();
        long interval = timerConfig.getTimerInterval() * 1000;
        handler.sendMessageDelayed(handler.obtainMessage(MSG_START_LISTEN), interval);
    }

    private void handleStartListen(Message msg) {
        LogUtil.d(TAG, "onMsgStartListenSensors: ");
        timerConfig = ConfigManager.getInstance().getTimerConfig();
        commonsConfig = ConfigManager.getInstance().getCommonsConfig();
        // Once finished, nothing is collected, but the check is scheduled again after the
        // interval, so a later config that raises the count or re-enables the timer resumes
        // collection.
        if (isFinished()) {
            long interval = timerConfig.getTimerInterval() * 1000;
            handler.sendMessageDelayed(handler.obtainMessage(MSG_START_LISTEN), interval);
        } else {
            // When the config includes the sensor values field, known keys are set to "-4" and no
            // listener is registered; otherwise stale readings are cleared before registering
            // again.
            if (timerConfig.isFieldIncluded(ConfigKeys.sensorVals)) {
                LogUtil.d(TAG, "onMsgStartListenSensors sensor values cfg disable");
                markSensorsDisabled();
            } else {
                sensorValues.clear();
                registerSensors();
            }
            // Sends the data ten seconds later in both branches; this call is also what makes
            // commonsConfig non-null before reportTimerValues uses it.
            handler.sendMessageDelayed(handler.obtainMessage(MSG_SEND_DATAS), 10 * 1000);
        }
    }

    /**
     * Skips sensors named "Secondary", several vendor type codes, the step detector and, from API
     * 21, wake-up sensors. Names that the config includes get "-4" and no listener. Other names
     * get a "" placeholder and one listener, and only the first sensor that maps to a given name
     * is registered. Callbacks arrive on the handler thread. A failure on one sensor is logged and
     * the loop goes on.
     */
    private void registerSensors() {
        sensorList = sensorManager.getSensorList(Sensor.TYPE_ALL);
        for (Sensor sensor : sensorList) {
            try {
                if (sensor.getName().contains("Secondary")) continue;
                if (sensor.getType() == 33171009) continue;
                if (sensor.getType() == 33171000) continue;
                if (sensor.getType() == Sensor.TYPE_STEP_DETECTOR) continue;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && sensor.isWakeUpSensor())
                    continue;

                String sensorName = sensorTypeName(sensor);
                if (timerConfig.isFieldIncluded(sensorName)) {
                    sensorValues.put(sensorName, "-4");
                } else if (sensorName != null && !sensorValues.containsKey(sensorName)) {
                    sensorValues.put(sensorName, "");
                    sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL, handler);
                }
            } catch (Throwable e) {
                DebugLog.error(TAG, "fail to register sensors", e);
            }
        }
        sensorsRegistered = true;
    }

    /**
     * Finished when the timer is disabled or the count is used up; with a count of 3, the third
     * report sets listenCount to 3 and collection stops.
     */
    private boolean isFinished() {
        return !timerConfig.isTimerEnabled() || timerConfig.getTimerCount() <= listenCount;
    }

    private void unregisterSensors() {
        // The flag is set on the first registration and never cleared, so later cycles iterate the
        // last fetched sensorList even when they skipped registration.
        if (sensorsRegistered) {
            for (Sensor sensor : sensorList) {
                try {
                    sensorManager.unregisterListener(this, sensor);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private synchronized void reportTimerValues() {
        try {
            reportValues.putAll(sensorValues);
            // When RootUtil.status is "0" the two checks are run and their results reported; any
            // other status is reported in place of both results.
            if (commonsConfig.isFieldIncluded(ConfigKeys.rootChecks)) {
                reportValues.put(ConfigKeys.rootFirstCheck, "-4");
                reportValues.put(ConfigKeys.rootSecondCheck, "-4");
            } else {
                reportValues.put(ConfigKeys.rootFirstCheck, RootUtil.status.equals("0") ? String.valueOf(RootUtil.firstCheck()) : RootUtil.status);
                reportValues.put(ConfigKeys.rootSecondCheck, RootUtil.status.equals("0") ? String.valueOf(RootUtil.secondCheck()) : RootUtil.status);
            }

            DeviceUtil2.BatteryInfo batteryInfo = null;
            // Battery data is fetched only when at least one of the two battery fields is needed,
            // so the branches below read batteryInfo only when it was fetched.
            if (!timerConfig.isFieldIncluded(ConfigKeys.batteryCharging) || !timerConfig.isFieldIncluded(ConfigKeys.batteryLevel)) {
                batteryInfo = DeviceUtil2.getBatteryInfo(appContext);
            }
            if (timerConfig.isFieldIncluded(ConfigKeys.batteryCharging)) {
                reportValues.put(ConfigKeys.batteryCharging, "-4");
            } else {
                // A status of "0" means the data is usable: plugged gives "1" and unplugged gives
                // "0"; any other status is sent as is.
                reportValues.put(ConfigKeys.batteryCharging, batteryInfo.status.equals("0") ? batteryInfo.plugged ? "1" : "0" : batteryInfo.status);
            }
            if (timerConfig.isFieldIncluded(ConfigKeys.batteryLevel)) {
                reportValues.put(ConfigKeys.batteryLevel, "-4");
            } else {
                reportValues.put(ConfigKeys.batteryLevel, batteryInfo.status.equals("0") ? String.valueOf(batteryInfo.level) : batteryInfo.status);
            }

            if (timerConfig.isFieldIncluded(ConfigKeys.multiOpen)) {
                reportValues.put(ConfigKeys.multiOpen, "-4");
            } else {
                String mop = multiopen ? "1" : "0";
                reportValues.put(ConfigKeys.multiOpen, mop);
            }

            if (timerConfig.isFieldIncluded(ConfigKeys.deviceState)) {
                reportValues.put(ConfigKeys.deviceState, "-4");
            } else {
                reportValues.put(ConfigKeys.deviceState, DeviceUtil2.getDeviceState(appContext));
            }
            if (timerConfig.isFieldIncluded(ConfigKeys.deviceProperty)) {
                reportValues.put(ConfigKeys.deviceProperty, "-4");
            } else {
                reportValues.put(ConfigKeys.deviceProperty, DeviceUtil2.getDeviceProperty(appContext));
            }
            // The VM score is computed only when the SIM config is enabled; otherwise "-4" is
            // sent.
            if (timerConfig.isFieldIncluded(ConfigKeys.vmSuspect)) {
                reportValues.put(ConfigKeys.vmSuspect, "-4");
            } else if (ConfigManager.getInstance().getSimConfig().isSimEnabled()) {
                reportValues.put(ConfigKeys.vmSuspect, Integer.toString(getVmSuspect()));
            } else {
                reportValues.put(ConfigKeys.vmSuspect, "-4");
            }

            // The receiver gets the request type and encryptor from the same request so the
            // response can be decoded.
            TimerReportRequest timerReport = new TimerReportRequest();
            timerReport.setParams(reportValues);
            ProtocolDataReceiver receiver = new ProtocolDataReceiver();
            receiver.setRequestType(timerReport.getRequestType());
            receiver.setEncryptor(timerReport.getEncryptor());
            new ADHttpConnection(timerReport, receiver).execute();
        } catch (Exception e) {
            DebugLog.error(TAG, "fail to report timer values", e);
        }
        // Runs after the try block, so a failed report still counts toward the timer count.
        listenCount += 1;
    }

    private void markSensorsDisabled() {
        for (String key : sensorValues.keySet()) {
            sensorValues.put(key, "-4");
        }
    }

    /**
     * A saved score is reused for seven days, which is 7*24*60*60*1000 = 604800000 ms. An older or
     * absent record returns -1 and forces a full check.
     */
    private int getLastVmCheckScore() {
        Long last = IdStore.getVmCheckTime();
        if (last == -1) return -1;
        if (System.currentTimeMillis() - last > 7 * 24 * 60 * 60 * 1000L) {
            return -1;
        }
        LogUtil.d(TAG, "getLastVmCheckScore: last check date " + new Date(last));
        return IdStore.getVmCheckScore();
    }

    /**
     * Synchronized, and the thread and handler are created only once, so only the first call posts
     * the initial start-listen message; later calls do nothing beyond logging.
     */
    public synchronized void startSensorListen() {
        LogUtil.d(TAG, "startSensorListen: first start listener");
        if (sensorThread == null) {
            LogUtil.d(TAG, "startSensorListen: init handler thread");
            sensorThread = new HandlerThread("SensorThread");
            sensorThread.start();
        }
        if (handler == null) {
            LogUtil.d(TAG, "startSensorListen: init handler");
            handler = new Handler(sensorThread.getLooper(), new Handler.Callback() {
                @Override
                public boolean handleMessage(final Message msg) {
                    switch (msg.what) {
                        case MSG_SEND_DATAS:
                            handleSendDatas(msg);
                            return true;
                        case MSG_START_LISTEN:
                            handleStartListen(msg);
                            return true;
                        default:
                    }
                    // Unknown codes are consumed without action.
                    return true;
                }
            });
            LogUtil.d(TAG, "startSensorListen: start first time sensor listener");
            handler.sendMessage(handler.obtainMessage(MSG_START_LISTEN));
        }
    }

    /**
     * Returns a score saved within the last week; otherwise it adds up the hits from each
     * checker's build, property, file, process and sensor tests into one uncapped count, and saves
     * the time and the score so later reports reuse it.
     */
    public int getVmSuspect() {
        LogUtil.d(TAG, "getVmSuspect: start");
        Context context = AppContext.getContext();
        int suspectCount = getLastVmCheckScore();
        if (suspectCount != -1) {
            LogUtil.d(TAG, "getVmSuspect: use last vm score " + suspectCount);
            return suspectCount;
        }
        NoxVmChecker nx = new NoxVmChecker();
        suspectCount = nx.checkCommonKeys();
        suspectCount += nx.checkSensors(context);
        LogUtil.d(TAG, "getVmSuspect: common keys " + suspectCount);

        suspectCount += nx.getSysFileScore();
        suspectCount += nx.countSensorMatches(context);
        LogUtil.d(TAG, "getVmSuspect: nox keys " + suspectCount);
        TTVmChecker tm = new TTVmChecker();
        suspectCount += tm.getBuildScore();
        suspectCount += tm.countSensorMatches(context);
        suspectCount += tm.getSysFileScore();
        suspectCount += tm.getProcessScore();
        LogUtil.d(TAG, "getVmSuspect: tt keys " + suspectCount);
        MuMuVmChecker mm = new MuMuVmChecker();
        suspectCount += mm.getProcessScore();
        suspectCount += mm.countSensorMatches(context);
        suspectCount += mm.getBuildScore();
        suspectCount += mm.getSysFileScore();
        LogUtil.d(TAG, "getVmSuspect: mumu keys " + suspectCount);
        XiaoyaoVmChecker xv = new XiaoyaoVmChecker();
        suspectCount += xv.countPropertyKeys();
        suspectCount += xv.countSensorMatches(context);
        suspectCount += XiaoyaoVmChecker.countFileKeys();
        suspectCount += xv.countBuildKeys();
        LogUtil.d(TAG, "getVmSuspect: xiaoyao keys " + suspectCount);
        BluestackVmChecker bv = new BluestackVmChecker();
        suspectCount += bv.checkVmProcesses();
        suspectCount += bv.countSensorMatches(context);
        suspectCount += bv.checkVmFiles();
        LogUtil.d(TAG, "getVmSuspect: bst keys " + suspectCount);
        BlueLightVmChecker bl = new BlueLightVmChecker();
        suspectCount += bl.checkFolders();
        suspectCount += bl.countSensorMatches(context);
        suspectCount += bl.checkBstFiles();
        LogUtil.d(TAG, "getVmSuspect: bl keys " + suspectCount);
        BlueStacksChecker bs = new BlueStacksChecker();
        suspectCount += bs.getBlueStacksScore();
        suspectCount += bs.countSensorMatches(context);
        LogUtil.d(TAG, "getVmSuspect: 51 keys " + suspectCount);
        GenymotionChecker gm = new GenymotionChecker();
        suspectCount += gm.getTxScore();
        suspectCount += gm.countSensorMatches(context);
        suspectCount += gm.scoreBuildProps();
        suspectCount += gm.countProcessHits();
        LogUtil.d(TAG, "getVmSuspect: tx keys " + suspectCount);
        LogUtil.d(TAG, "getVmSuspect: end suspect " + suspectCount);
        IdStore.saveVmCheckTime(System.currentTimeMillis());
        IdStore.saveVmCheckScore(suspectCount);
        return suspectCount;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        try {
            // The default text lists every value, for example "[1.0, 2.0, 3.0]"; a few vendor type
            // codes keep only the first value, as "[1.0]".
            String strValue = Arrays.toString(event.values);
            switch (event.sensor.getType()) {
                case 33171006:
                case 33171007:
                    strValue = String.format("[%s]", event.values[0]);
                    break;
                case 33171002:
                    strValue = String.format("[%s]", event.values[0]);
                    break;
                default:
                    break;
            }
            // Runs on the handler thread, the same thread that copies sensorValues into the
            // report. An exception, such as an empty values array, is logged and the reading is
            // dropped.
            String sensorName = sensorTypeName(event.sensor);
            sensorValues.put(sensorName, strValue);
        } catch (Throwable e) {
            DebugLog.error(TAG, "fail to formate sendor params", e);
        }
    }

    /**
     * Accuracy changes are ignored; only readings are reported.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
}
