package com.dortefen.xxzl.deviceid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.dortefen.mobile.base.app.util.DeviceUtil;
import com.dortefen.xxzl.deviceid.config.BaseConfig;
import com.dortefen.xxzl.deviceid.config.CommonsConfig;
import com.dortefen.xxzl.deviceid.config.ConfigKeys;
import com.dortefen.xxzl.deviceid.config.TimerConfig;
import com.dortefen.xxzl.deviceid.net.PostBaseProvider;
import com.dortefen.xxzl.deviceid.utils.TaskRunner;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubs.server.StubServer;

/**
 * The device id SDK from the app's start: the id fetch the Application's HttpService runs, and the
 * timer report that follows it.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceIdTest {

    private final String defaultServer = PostBaseProvider.server;
    private Application app;
    private StubServer server;
    private Intent started;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = StubServer.start(0);
        PostBaseProvider.server = "http://127.0.0.1:" + server.getPort();
        // The emulator score runs hundreds of shell commands: this config switches it off.
        server.deviceId().setConfig("{\"commons\":{\"commons_fd\":[]},\"report\":{\"rep_sw\":1,\"rep_fd\":[]},"
                + "\"timer\":{\"tim_sw\":1,\"tim_iv\":600,\"tim_ct\":2,\"tim_fd\":[]},\"simulator\":{\"sim_sw\":0}}");
        do {
            started = shadowOf(app).getNextStartedService();
        } while (started != null && !HttpService.class.getName().equals(started.getComponent().getClassName()));
        assertNotNull(started);
        resetTaskRunner();
    }

    @After
    public void tearDown() throws Exception {
        resetTaskRunner();
        PostBaseProvider.server = defaultServer;
        server.stop();
    }

    @Test
    public void appStartFetchesTheIdAndSendsItBackNextTime() throws Exception {
        runHttpService();
        await(() -> !TextUtils.isEmpty(DeviceIdSDK.getDeviceId(app)));
        String id = DeviceIdSDK.getDeviceId(app);
        assertEquals(Integer.valueOf(1), server.deviceId().fetches().get(id));
        assertEquals("MIS-" + id, DeviceUtil.getTegDeviceId(app));

        // The next start asks with the stored id and keeps it.
        runHttpService();
        await(() -> Integer.valueOf(2).equals(server.deviceId().fetches().get(id)));
        assertEquals(1, server.deviceId().fetches().size());
        assertEquals(id, DeviceIdSDK.getDeviceId(app));
    }

    @Test
    public void timerReportReachesTheServerOnceWithTheSensorValues() throws Exception {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(accelerometer).setName("accelerometer 1");
        shadowOf(sensors).addSensor(accelerometer);
        runHttpService();
        await(() -> shadowOf(sensors).hasListener(TaskRunner.getInstance(), accelerometer));
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(accelerometer, new float[]{0.5f, 9.8f, 0.1f}).build());

        // The listen window is 10 s; the report follows it.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(10));
        await(() -> !server.deviceId().reports().isEmpty());
        // A reply the SDK could not read would be retried after 3 s.
        Thread.sleep(3500);
        List<Map<String, String>> reports = server.deviceId().reports();
        assertEquals(1, reports.size());
        Map<String, String> report = reports.get(0);
        assertEquals(DeviceIdSDK.getDeviceId(app), report.get("deviceid"));
        assertEquals("[0.5, 9.8, 0.1]", report.get("accelerometer"));
        assertEquals("-4", report.get("simulator"));
        assertFalse(shadowOf(sensors).hasListener(TaskRunner.getInstance()));
    }

    @Test
    public void configCodesNameTheirOwnFields() throws Exception {
        BaseConfig commons = new CommonsConfig(new JSONObject("{\"commons_fd\":[129]}"));
        assertTrue(commons.isFieldIncluded(ConfigKeys.usbCharging));
        assertFalse(commons.isFieldIncluded(ConfigKeys.batteryCharging));
        BaseConfig timer = new TimerConfig(new JSONObject("{\"tim_fd\":[170]}"));
        assertTrue(timer.isFieldIncluded(ConfigKeys.batteryCharging));
        assertFalse(timer.isFieldIncluded(ConfigKeys.usbCharging));
    }

    /** Runs the service the Application started, as the device would. */
    private void runHttpService() {
        Robolectric.buildService(HttpService.class, started).create().startCommand(0, 1);
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** TaskRunner is a process-wide singleton with its own thread: each test gets a new one. */
    private static void resetTaskRunner() throws Exception {
        Field instance = TaskRunner.class.getDeclaredField("instance");
        instance.setAccessible(true);
        TaskRunner runner = (TaskRunner) instance.get(null);
        if (runner != null) {
            Field thread = TaskRunner.class.getDeclaredField("sensorThread");
            thread.setAccessible(true);
            HandlerThread sensorThread = (HandlerThread) thread.get(runner);
            if (sensorThread != null) {
                sensorThread.quit();
            }
        }
        instance.set(null, null);
    }
}
