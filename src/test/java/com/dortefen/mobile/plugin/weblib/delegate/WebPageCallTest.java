package com.dortefen.mobile.plugin.weblib.delegate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Base64;
import android.view.View;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.WebView;

import com.dortefen.android.college.h5.CollegeLogic;
import com.dortefen.android.college.ui.SplashActivity;
import com.dortefen.mobile.base.misandroidjslibrary.MyDownLoadListener;
import com.dortefen.mobile.plugin.weblib.R;
import com.dortefen.mobile.plugin.weblib.ui.WebActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** The web library's page calls, fired by the web main page and answered through the bridge. */
@RunWith(RobolectricTestRunner.class)
public class WebPageCallTest {

    private Application app;
    private WebActivity web;
    private WebView view;

    @Before
    public void startApp() {
        app = RuntimeEnvironment.getApplication();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        web = Robolectric.buildActivity(WebActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        view = web.getWebView();
    }

    /** Fires a call as the page does; returns the JavaScript the page got back last. */
    private String call(String targetAction, String data) {
        String url = "meishi://" + targetAction + "?identifier=7&callback=cb"
                + (data == null ? "" : "&data=" + Uri.encode(data));
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, url));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(view).getLastEvaluatedJavascript();
    }

    /** The answer object {identifier, code, data} of a "cb(...);" script. */
    private static JsonObject answer(String script) {
        assertNotNull(script);
        assertTrue(script, script.startsWith("cb(") && script.endsWith(");"));
        return JsonParser.parseString(script.substring(3, script.length() - 2)).getAsJsonObject();
    }

    private static JsonObject success(String script) {
        JsonObject answer = answer(script);
        assertEquals(script, "0", answer.get("code").getAsString());
        return answer.getAsJsonObject("data");
    }

    private static void assertFails(int code, String script) {
        JsonObject answer = answer(script);
        assertEquals("ERROR", answer.get("code").getAsString());
        assertEquals(code, answer.getAsJsonObject("data").get("code").getAsInt());
    }

    private void deliver(Intent request, int resultCode, Intent result) {
        shadowOf(web).receiveResult(request, resultCode, result);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void permissionResult(int requestCode, int grant) {
        ShadowActivity.PermissionsRequest request = shadowOf(web).getLastRequestedPermission();
        assertEquals(requestCode, request.requestCode);
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, grant);
        web.onRequestPermissionsResult(requestCode, request.requestedPermissions, results);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Another app's screen that handles the action. */
    private void installHandler(String action) {
        ComponentName handler = new ComponentName("com.example.other", "com.example.other.Handler");
        PackageManager pm = app.getPackageManager();
        shadowOf(pm).addActivityIfNotPresent(handler);
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(pm).addIntentFilterForActivity(handler, filter);
    }

    private static File writeImage(File file, int width, int height) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static void assertImage(JsonObject data, int width, int height) {
        assertEquals("jpg", data.get("imageType").getAsString());
        assertEquals(width, data.get("width").getAsInt());
        assertEquals(height, data.get("height").getAsInt());
        byte[] bytes = Base64.decode(data.get("imgbase64").getAsString(), Base64.DEFAULT);
        Bitmap sent = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        assertEquals(width, sent.getWidth());
        assertEquals(height, sent.getHeight());
    }

    private LocationManager locationManager(boolean on) {
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLocationEnabled(on);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, on);
        return manager;
    }

    @Test
    public void systemInfoAnswersWithTheDeviceValues() {
        JsonObject data = success(call("system/info", null));
        assertEquals("1", data.get("clientType").getAsString());
        assertEquals(Build.BRAND + "(" + Build.MODEL + ")", data.get("cmodel").getAsString());
        assertEquals("1.0.0(1)", data.get("version").getAsString());
        assertEquals(Build.VERSION.RELEASE, data.get("systemVersion").getAsString());
        assertEquals(Resources.getSystem().getDisplayMetrics().widthPixels + "*"
                + Resources.getSystem().getDisplayMetrics().heightPixels, data.get("screenSize").getAsString());
    }

    @Test
    public void screenSettingKeepsTheScreenOnAndBrightOnlyForOne() {
        assertEquals("1", success(call("system/screenSetting", "{\"keepScreenOn\":\"0\",\"highlight\":\"0\"}"))
                .get("result").getAsString());
        WindowManager.LayoutParams attrs = web.getWindow().getAttributes();
        assertEquals(0, attrs.flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        success(call("system/screenSetting", "{\"keepScreenOn\":\"1\",\"highlight\":\"1\"}"));
        attrs = web.getWindow().getAttributes();
        assertTrue((attrs.flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertEquals(1f, attrs.screenBrightness, 0.001f);
    }

    @Test
    public void authorityStateTellsWhetherLocationIsOn() {
        locationManager(false);
        assertEquals("0", success(call("location/getAuthorityState", null)).get("isOpen").getAsString());
        locationManager(true);
        assertEquals("1", success(call("location/getAuthorityState", null)).get("isOpen").getAsString());
    }

    @Test
    public void locationPageAsksForThePermissionThenOpensTheSettings() {
        locationManager(false);
        call("location/openSystemLocationPage", null);
        permissionResult(100, PackageManager.PERMISSION_GRANTED);
        assertEquals("1", success(shadowOf(view).getLastEvaluatedJavascript()).get("result").getAsString());

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        assertEquals("1", success(call("location/openSystemLocationPage", null)).get("result").getAsString());
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(web).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void locationPageAnswersZeroWhenThePermissionIsDenied() {
        locationManager(false);
        call("location/openSystemLocationPage", null);
        permissionResult(100, PackageManager.PERMISSION_DENIED);
        assertEquals("0", success(shadowOf(view).getLastEvaluatedJavascript()).get("result").getAsString());
    }

    @Test
    public void locationDegreesAnswersWithTheFix() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = locationManager(true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.25);
        fix.setLongitude(121.5);
        fix.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(fix);
        JsonObject data = success(call("location/locationDegrees", null));
        assertEquals("31.25", data.get("latitude").getAsString());
        assertEquals("121.5", data.get("longitude").getAsString());
    }

    @Test
    public void locationDegreesFailsAfterRepeatedEmptyFixes() {
        locationManager(true);
        assertNull(call("location/locationDegrees", null));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertNull(shadowOf(view).getLastEvaluatedJavascript());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFails(-101, shadowOf(view).getLastEvaluatedJavascript());
        // Location stops with the failure: nothing is scheduled any more.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void albumAnswersWithThePickedImage() throws IOException {
        call("photo/albumForH5", null);
        Intent pick = shadowOf(web).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        File image = writeImage(new File(app.getCacheDir(), "picked.png"), 40, 30);
        deliver(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        assertImage(success(shadowOf(view).getLastEvaluatedJavascript()), 40, 30);
    }

    @Test
    public void albumFailsWhenNothingIsPicked() {
        call("photo/albumForH5", null);
        deliver(shadowOf(web).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertFails(-102, shadowOf(view).getLastEvaluatedJavascript());
        call("photo/albumForH5", null);
        deliver(shadowOf(web).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
        assertFails(-103, shadowOf(view).getLastEvaluatedJavascript());
    }

    @Test
    public void takePhotoAnswersWithTheCameraPicture() throws IOException {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        installHandler(MediaStore.ACTION_IMAGE_CAPTURE);
        call("photo/takePhoto", null);
        Intent capture = shadowOf(web).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        assertNotNull(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // The camera writes into the file that the plugin prepared.
        File[] prepared = app.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles();
        assertEquals(1, prepared.length);
        writeImage(prepared[0], 32, 48);
        deliver(capture, Activity.RESULT_OK, null);
        assertImage(success(shadowOf(view).getLastEvaluatedJavascript()), 32, 48);
    }

    @Test
    public void takePhotoFailsWithoutPermissionOrCamera() {
        call("photo/takePhoto", null);
        permissionResult(110, PackageManager.PERMISSION_DENIED);
        assertFails(-101, shadowOf(view).getLastEvaluatedJavascript());

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertFails(-103, call("photo/takePhoto", null));
    }

    @Test
    public void scanResultAnswersWithTheScannedCode() {
        installHandler("mis.intent.action.QRCode");
        call("qrcode/scanResult", null);
        Intent scan = shadowOf(web).getNextStartedActivityForResult().intent;
        assertEquals("mis.intent.action.QRCode", scan.getAction());
        assertTrue(scan.getBooleanExtra("ResultCallback", false));
        deliver(scan, Activity.RESULT_OK, new Intent().putExtra("QrResult", "room-204"));
        assertEquals("room-204", success(shadowOf(view).getLastEvaluatedJavascript()).get("codeResult").getAsString());

        call("qrcode/scanResult", null);
        deliver(shadowOf(web).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertFails(-101, shadowOf(view).getLastEvaluatedJavascript());
    }

    @Test
    public void scanCallsFailWithoutAScanner() {
        shadowOf(app).checkActivities(true);
        assertFails(-101, call("qrcode/scanPage", null));
        assertFails(-102, call("qrcode/scanResult", null));
    }

    @Test
    public void scanPageOpensTheScanner() {
        installHandler("mis.intent.action.QRCode");
        call("qrcode/scanPage", null);
        assertEquals("mis.intent.action.QRCode", shadowOf(web).getNextStartedActivity().getAction());
    }

    @Test
    public void hideBackButtonHidesAndShowsTheBackButton() {
        shadowOf(view).pushEntryToHistory(CollegeLogic.baseUrl);
        shadowOf(view).pushEntryToHistory("https://learning.example/app/course");
        View back = web.findViewById(R.id.app_common_title_bar_goback_btn);
        assertEquals("0", answer(call("app/hideBackButton", "{\"hide\":false}")).get("code").getAsString());
        assertEquals(View.VISIBLE, back.getVisibility());
        assertEquals("0", answer(call("app/hideBackButton", "{\"hide\":true}")).get("code").getAsString());
        assertEquals(View.GONE, back.getVisibility());
    }

    @Test
    public void shareOpensTheShareSheet() {
        String bean = "{\"title\":\"Week 3\",\"siteUrl\":\"https://learning.example/c/3\","
                + "\"description\":\"Notes\",\"imageUrl\":\"https://learning.example/c/3.png\"}";
        call("app/share", "\"" + Uri.encode(bean) + "\"");
        Intent chooser = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Week 3", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Notes\nhttps://learning.example/c/3", send.getStringExtra(Intent.EXTRA_TEXT));
        // Share data sent as an object rather than an encoded string shares nothing.
        call("app/share", "{\"title\":\"Week 3\"}");
        assertNull(shadowOf(web).getNextStartedActivity());
    }

    @Test
    public void downloadAsksThenOpensTheBrowser() {
        DownloadListener listener = shadowOf(view).getDownloadListener();
        assertTrue(listener instanceof MyDownLoadListener);
        listener.onDownloadStart("https://learning.example/f/syllabus.pdf", "ua", "", "application/pdf", 10);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent open = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://learning.example/f/syllabus.pdf", open.getDataString());
    }
}
