package com.dortefen.android.college.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.dortefen.android.college.R;
import com.dortefen.android.college.ui.SplashActivity;
import com.dortefen.android.college.ui.utils.AppUtils;
import com.dortefen.mobile.base.common.utils.SpHelper;
import com.dortefen.mobile.plugin.weblib.ui.WebActivity;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.services.FileDownloadService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import stubs.server.StubServer;
import stubs.server.UpdateService;

/**
 * The update flow against the update server's stand-in: check, dialogs, download with its
 * notification, the notification's receivers, install.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateFlowTest {

    private Application app;
    private StubServer server;
    private String apkUrl;
    private String apkPath;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // A fresh WorkManager with an in-memory database for each test, as its own test helper makes it.
        WorkManagerImpl.setDelegate(new WorkManagerImpl(app, new Configuration.Builder().build(),
                new WorkManagerTaskExecutor(Executors.newSingleThreadExecutor()), true));
        // FileDownloader's download service (in the app process), which Robolectric does not start.
        Robolectric.buildService(FileDownloadService.SharedMainProcessService.class).create().startCommand(0, 1);
        server = StubServer.start(0);
        String host = "http://127.0.0.1:" + server.getPort();
        SpHelper.getInstance(app).put("updateCheckUrl", host + "/update/check", true);
        UpdateService.latestVersion = 2;
        apkUrl = host + "/update/apk?version=2";
        apkPath = new File(app.getExternalFilesDir("apk"), app.getPackageName() + "_2.apk").getPath();
        // Free space on the emulated storage, which the downloader checks.
        ShadowStatFs.registerStats(app.getExternalFilesDir(null), 100000, 100000, 100000);
    }

    @After
    public void tearDown() {
        // Hands over what FileDownloader still queued for the main thread; its queue outlives the test.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        server.stop();
        FileDownloader.getImpl().unBindService();
        WorkManagerImpl.setDelegate(null);
    }

    @Test
    public void forcedUpdateDownloadsWithNotificationAndInstalls() throws Exception {
        UpdateService.forceUpdate = 1;
        WebActivity webMain = startApp();

        Dialog dialog = awaitDialog(null);
        assertEquals(View.GONE, dialog.findViewById(R.id.cancel).getVisibility());
        assertTrue(text(dialog, R.id.content).contains("1.0.2"));
        dialog.findViewById(R.id.confirm).performClick();

        boolean[] sawProgress = {false};
        await(() -> {
            sawProgress[0] |= "正在下载".equals(notificationText());
            return "下载完成，点击安装".equals(notificationText());
        });
        assertTrue(sawProgress[0]);
        String apk = new String(Files.readAllBytes(new File(apkPath).toPath()), StandardCharsets.UTF_8);
        assertTrue(apk.startsWith("college apk version 2\n"));
        assertEquals(AppUtils.md5sum(apkPath), SpHelper.getInstance(app).getString("upgradeApkMd5"));
        assertFalse(FileDownloadHelper.getInstance().isApkDownloading());

        // A forced update asks to install once downloaded.
        Dialog install = awaitDialog(dialog);
        assertTrue(text(install, R.id.content).contains("安装"));
        install.findViewById(R.id.confirm).performClick();
        Intent installer = shadowOf(webMain).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertEquals("com.dortefen.android.college.fileprovider", installer.getData().getAuthority());
    }

    @Test
    public void optionalUpdatePausesResumesAndCancelsFromTheNotification() throws Exception {
        UpdateService.forceUpdate = 2;
        startApp();

        Dialog dialog = awaitDialog(null);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.cancel).getVisibility());
        dialog.findViewById(R.id.confirm).performClick();

        await(() -> FileDownloader.getImpl().getStatus(apkUrl, apkPath) == 3 && "正在下载".equals(notificationText()));
        Notification.Action[] actions = notification().actions;
        actions[0].actionIntent.send();
        await(() -> "下载已暂停".equals(ShadowToast.getTextOfLatestToast()));
        await(() -> FileDownloader.getImpl().getStatus(apkUrl, apkPath) == -2);

        actions[0].actionIntent.send();
        await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("继续下载"));
        await(() -> FileDownloader.getImpl().getStatus(apkUrl, apkPath) == 3);

        actions[1].actionIntent.send();
        await(() -> notification() == null && !FileDownloadHelper.getInstance().isApkDownloading());
        // The helper is free again, so the next check is not answered with "updating".
        assertFalse(FileDownloadHelper.getInstance().isApkDownloading());
    }

    @Test
    public void noUpdateWhenTheVersionsMatch() throws Exception {
        UpdateService.latestVersion = 1;
        // A check the user starts says so; the automatic one stays silent.
        new CheckUpdateManager(Robolectric.buildActivity(AppCompatActivity.class).setup().get(), null).startCheck(false);

        await(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(ShadowDialog.getLatestDialog());
    }

    /**
     * The launcher opens the web main page, which runs the automatic check.
     */
    private static WebActivity startApp() {
        Intent webMain = shadowOf(Robolectric.buildActivity(SplashActivity.class).setup().get()).getNextStartedActivity();
        return Robolectric.buildActivity(WebActivity.class, webMain).setup().get();
    }

    private static Dialog awaitDialog(Dialog previous) throws InterruptedException {
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog() != previous
                && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private Notification notification() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getAllNotifications().isEmpty() ? null : shadowOf(manager).getAllNotifications().get(0);
    }

    private String notificationText() {
        Notification notification = notification();
        return notification == null ? null : String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Also runs what was posted with a delay (FileDownloader batches its callbacks).
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }
}
