package com.dortefen.mediauploader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import stubs.server.StubServer;

/**
 * Upload and query through the media uploader against the upload server's stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WBMediaUploaderTest {

    private StubServer server;
    private String host;
    private WBMediaUploader.UploadFileInfo uploaded;
    private WBMediaUploader.UploadFileInfo queried;
    private long sent;
    private String failure;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        host = "http://127.0.0.1:" + server.getPort();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void uploadsThenQueriesVideo() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        UploadEngine.serverEnv = host;
        WBMediaUploaderManager.getInstance().init(host + "/media/path?", "college", "", context);
        File video = new File(context.getCacheDir(), "clip.mp4");
        Files.write(video.toPath(), new byte[64 * 1024 + 7]);

        // The caller's signer asks the sign service for the bucket, with its PPU cookie.
        WBMediaUploader uploader = new WBMediaUploader((bucket, type) -> {
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(host + "/media/sign?bucket_name=" + bucket
                        + "&expired=" + (System.currentTimeMillis() / 1000 + 600)).openConnection();
                conn.setRequestProperty("Cookie", "PPU=test");
                return new JSONObject(new String(conn.getInputStream().readAllBytes(), "UTF-8")).optString("sign");
            } catch (Exception e) {
                return null;
            }
        });
        uploader.upload(video, WBMediaUploader.WBFileType.Video, new WBMediaUploader.UploadListener() {
            @Override
            public void onUploadSucceed(WBMediaUploader.UploadFileInfo result) {
                uploaded = result;
            }

            @Override
            public void onUploadFailed(int errorCode, String errorMessage) {
                failure = errorCode + " " + errorMessage;
            }

            @Override
            public void onUploadProgress(long total, long uploadSize) {
                sent = uploadSize;
            }
        });
        await(() -> uploaded != null || failure != null);
        assertEquals(null, failure);
        assertEquals(video.length(), sent);
        assertEquals(video.length(), uploaded.fileSize);
        assertEquals("/college/video/clip.mp4", uploaded.path);
        assertEquals("clip.mp4", uploaded.title);
        assertEquals(Sha1Utils.getFileSha1(video.getPath()), uploaded.sha);

        uploader.queryInfo(video, WBMediaUploader.WBFileType.Video, new WBMediaUploader.QueryListener() {
            @Override
            public void onQuerySucceed(WBMediaUploader.UploadFileInfo result) {
                queried = result;
            }

            @Override
            public void onQueryFailed(int errorCode, String errorMessage) {
                failure = errorCode + " " + errorMessage;
            }
        });
        await(() -> queried != null || failure != null);
        assertEquals(null, failure);
        assertEquals(uploaded.accessUrl, queried.accessUrl);
        assertEquals(uploaded.sha, queried.sha);
    }

    @Test
    public void queryBeforeUploadReportsItsMessage() {
        WBMediaUploaderManager.getInstance().init(host + "/media/path?", "college", "", RuntimeEnvironment.getApplication());
        new WBMediaUploader((bucket, type) -> "").queryInfo(new File("clip.mp4"), WBMediaUploader.WBFileType.Video,
                new WBMediaUploader.QueryListener() {
                    @Override
                    public void onQuerySucceed(WBMediaUploader.UploadFileInfo result) {
                    }

                    @Override
                    public void onQueryFailed(int errorCode, String errorMessage) {
                        failure = errorCode + " " + errorMessage;
                    }
                });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(UploadErrorMessages.ERR_UPLOAD_NOT_EXECUTE + " 请先上传文件", failure);
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
