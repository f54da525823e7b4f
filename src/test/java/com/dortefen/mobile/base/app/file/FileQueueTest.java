package com.dortefen.mobile.base.app.file;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.dortefen.mediauploader.WBMediaUploader;
import com.dortefen.mobile.base.app.AppConstant;
import com.dortefen.mobile.base.app.AppEnvironmentSetting;
import com.dortefen.mobile.base.app.BaseApplication;
import com.dortefen.mobile.base.common.callback.IRequestCallBack;
import com.dortefen.mobile.base.common.utils.SpHelper;
import com.dortefen.mobile.base.dbcenter.db.DaoManager;
import com.dortefen.mobile.base.dbcenter.db.bean.File;
import com.dortefen.xxzl.deviceid.DeviceIdSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.server.StubServer;

/**
 * The upload and download queues against the app server's and upload server's stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class FileQueueTest {

    private Context context;
    private StubServer server;
    private String host;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        server = StubServer.start(0);
        host = "http://127.0.0.1:" + server.getPort();
        // What the app's start does for these requests: the device id SDK, and the host setting.
        DeviceIdSDK.init(context, "college", "");
        SpHelper.getInstance(context).put(AppConstant.SPConfig.NET_HOST, host, true);
        AppEnvironmentSetting.init(context);
        SpHelper.getInstance(context).put(AppConstant.SPConfig.USER_TAG, "u1", true);
        DaoManager.unregisterDaoManager(context);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void uploadReachesSuccessWithProgressAndFileRow() throws Exception {
        java.io.File local = new java.io.File(context.getCacheDir(), "notes.bin");
        byte[] bytes = new byte[200 * 1024];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) (i * 31);
        }
        Files.write(local.toPath(), bytes);
        FileModel model = new FileModel("up-1", local.getPath(), FileTaskOperate.Upload, "u1", "c1");
        model.setName(local.getName());
        model.setType(FileType.Other.value() + "");
        final List<Long> progress = new ArrayList<>();
        model.setProgressCallBack((requestID, bytesWrite, contentLength, done) -> progress.add(bytesWrite));
        final Object[] result = new Object[2];
        model.setRequestCallBack(callback(result));

        FileUploadManager.getInstance().executeTask("upload", new FileUploadRunnable("upload", model));

        await(() -> row("up-1") != null);
        assertEquals("u1", row("up-1").getUserID());
        await(() -> result[0] != null && !progress.isEmpty());
        WBMediaUploader.UploadFileInfo info = (WBMediaUploader.UploadFileInfo) result[0];
        assertEquals(bytes.length, info.fileSize);
        assertEquals(host + "/cos/mis/file/notes.bin", info.accessUrl);
        assertTrue(progress.get(progress.size() - 1) > 0);
        assertEquals(FileTaskState.Success, model.getState());
        await(() -> row("up-1") == null);
    }

    @Test
    public void downloadLandsFileAndNon200FailsWithoutStallingTheNext() throws Exception {
        byte[] bytes = "a file kept on the upload server".getBytes("UTF-8");
        String url = seed("/mis/file/kept.txt", bytes);
        FileModel missing = new FileModel("down-1", host + "/cos/mis/file/missing.txt", FileTaskOperate.Download, "u1", "c1");
        missing.setName("missing.txt");
        final Object[] missingResult = new Object[2];
        missing.setRequestCallBack(callback(missingResult));
        FileModel kept = new FileModel("down-2", url, FileTaskOperate.Download, "u1", "c1");
        kept.setName("kept.txt");
        final Object[] keptResult = new Object[2];
        kept.setRequestCallBack(callback(keptResult));

        FileDownloadManager.getInstance().executeTask("download", new FileDownloadRunnable("missing", missing));
        FileDownloadManager.getInstance().executeTask("download", new FileDownloadRunnable("kept", kept));

        java.io.File landed = new java.io.File(AppConstant.FileConstant.downloadFilePath + "kept.txt");
        await(() -> missingResult[1] != null && keptResult[0] != null && landed.exists());
        assertEquals("404", missingResult[1]);
        assertEquals(FileTaskState.Error, missing.getState());
        assertArrayEquals(bytes, Files.readAllBytes(landed.toPath()));
        assertNull(keptResult[1]);
    }

    /** Puts a file on the upload stand-in with a sign from its sign service; returns its URL. */
    private String seed(String path, byte[] bytes) throws Exception {
        long expire = System.currentTimeMillis() / 1000 + 3600;
        HttpURLConnection signConn = (HttpURLConnection) new URL(host + "/media/sign?bucket_name=mis&expired=" + expire).openConnection();
        signConn.setRequestProperty("Cookie", "PPU=test");
        String sign = new org.json.JSONObject(new String(signConn.getInputStream().readAllBytes(), "UTF-8")).getString("sign");
        HttpURLConnection put = (HttpURLConnection) new URL(host + "/cos" + path).openConnection();
        put.setRequestMethod("POST");
        put.setDoOutput(true);
        put.setRequestProperty("Authorization", sign);
        try (OutputStream out = put.getOutputStream()) {
            out.write(bytes);
        }
        assertEquals(200, put.getResponseCode());
        return host + "/cos" + path;
    }

    private static IRequestCallBack callback(final Object[] result) {
        return new IRequestCallBack() {
            @Override
            public void onSuccess(String requestID, Object body, HashMap extra) {
                result[0] = body == null ? "" : body;
            }

            @Override
            public void onFail(String requestID, String errorCode, String errorInfo, HashMap extra) {
                result[1] = errorCode;
            }
        };
    }

    private File row(String id) {
        return DaoManager.getDaoSession(context).getFileDao().queryBuilder()
                .where(com.dortefen.mobile.base.dbcenter.db.dao.FileDao.Properties.Id.eq(id)).unique();
    }

    /** Runs the main looper, its clock going with real time (progress is sent at most once a second). */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
