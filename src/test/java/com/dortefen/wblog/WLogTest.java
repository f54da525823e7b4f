package com.dortefen.wblog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dortefen.wblog.log.LogTimeUtil;
import com.dortefen.wblog.net.ServerUrls;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import stubs.server.Json;
import stubs.server.StubServer;

/**
 * WLog writes a file per category and day, and uploads one when the log server's config asks for
 * it at the next start.
 */
@RunWith(RobolectricTestRunner.class)
public class WLogTest {

    private final String defaultServer = ServerUrls.server;
    private Thread.UncaughtExceptionHandler crashHandler;
    private StubServer server;
    private String host;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        crashHandler = Thread.getDefaultUncaughtExceptionHandler();
        server = StubServer.start(0);
        host = "http://127.0.0.1:" + server.getPort();
        ServerUrls.server = host;
        // Free space where the logs go, which the writer checks.
        ShadowStatFs.registerStats(new File(app.getFilesDir(), "wlog"), 100000, 100000, 100000);
        restart();
    }

    @After
    public void tearDown() throws Exception {
        WLog.flush();
        resetLogger();
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);
        ServerUrls.server = defaultServer;
        server.stop();
    }

    @Test
    public void logsGoToTheirCategoryFileAndUploadWhenTheServerAsks() throws Exception {
        String day = LogTimeUtil.formatDay(System.currentTimeMillis());
        WLog.i("Login", WLog.WLOG_CATE_PASSPORT, "sms sent");
        WLog.e("Push", WLog.WLOG_CATE_WPUSH, "push lost");

        String passport = read(WLog.WLOG_CATE_PASSPORT, day);
        assertTrue(passport, passport.matches("(?s)\\[1]\\[[-0-9 :.]+]\\[I]\\[m]Login:sms sent\n"));
        assertTrue(read(WLog.WLOG_CATE_WPUSH, day).contains("[E][m]Push:push lost"));

        post(host + "/api/log/ask?category=1&day=" + day);
        restart();
        List<Object> uploads = awaitUploads();
        assertEquals(1, uploads.size());
        @SuppressWarnings("unchecked")
        Map<String, Object> files = (Map<String, Object>) ((Map<String, Object>) uploads.get(0)).get("files");
        assertEquals(passport, files.get(day));
        assertFalse(files.toString().contains("push lost"));
    }

    /** The app's next start: WLog.init again, which fetches the remote config. */
    private void restart() throws Exception {
        resetLogger();
        WLog.init(RuntimeEnvironment.getApplication());
    }

    private static void resetLogger() throws Exception {
        Field logger = WLog.class.getDeclaredField("logger");
        logger.setAccessible(true);
        logger.set(null, null);
    }

    private static String read(int category, String day) throws Exception {
        final String[][] paths = new String[1][];
        WLog.getWLogFilePath(day, category, filePaths -> paths[0] = filePaths);
        assertEquals(1, paths[0].length);
        return new String(Files.readAllBytes(new File(paths[0][0]).toPath()), StandardCharsets.UTF_8);
    }

    @SuppressWarnings("unchecked")
    private List<Object> awaitUploads() throws Exception {
        long end = System.currentTimeMillis() + 10000;
        List<Object> uploads;
        do {
            Thread.sleep(100);
            HttpURLConnection conn = (HttpURLConnection) new URL(host + "/api/log/uploads").openConnection();
            uploads = (List<Object>) Json.parse(new String(conn.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
        } while (uploads.isEmpty() && System.currentTimeMillis() < end);
        return uploads;
    }

    private static void post(String url) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setRequestMethod("POST");
        assertEquals(200, conn.getResponseCode());
        assertTrue(new String(conn.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("\"code\":0"));
    }
}
