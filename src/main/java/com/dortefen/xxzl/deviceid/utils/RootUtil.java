package com.dortefen.xxzl.deviceid.utils;

import android.os.Build;

import java.io.File;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Root probes for the timer report. status is "0" once init has run, "-3" before, "-2" if init
 * failed; the checks give 1 for a hit and 0 otherwise.
 */
public class RootUtil {

    public static String status = "-3";
    private static final Set<String> binDirs = new LinkedHashSet<>();

    /**
     * Collects the directories where an su binary is looked for: the fixed system ones and PATH.
     */
    public static synchronized void init() {
        try {
            binDirs.clear();
            String[] fixed = {"/system/bin/", "/system/xbin/", "/sbin/", "/system/sbin/", "/vendor/bin/",
                    "/su/bin/", "/data/local/xbin/", "/data/local/bin/", "/data/local/"};
            for (String dir : fixed) {
                binDirs.add(dir);
            }
            String path = System.getenv("PATH");
            if (path != null) {
                for (String dir : path.split(":")) {
                    if (!dir.isEmpty()) {
                        binDirs.add(dir.endsWith("/") ? dir : dir + "/");
                    }
                }
            }
            status = "0";
        } catch (Throwable e) {
            DebugLog.error("RootUtil", "init failed", e);
            status = "-2";
        }
    }

    /**
     * 1 when an su binary exists in one of the directories.
     */
    public static int firstCheck() {
        for (String dir : binDirs) {
            if (new File(dir + "su").exists()) {
                return 1;
            }
        }
        return 0;
    }

    /**
     * 1 when the system is built with test keys or a superuser app is installed.
     */
    public static int secondCheck() {
        String tags = Build.TAGS;
        if (tags != null && tags.contains("test-keys")) {
            return 1;
        }
        return new File("/system/app/Superuser.apk").exists() ? 1 : 0;
    }
}
