package com.dortefen.wblog.user;

import android.text.TextUtils;

import com.dortefen.wblog.net.LogReporter;
import com.dortefen.wblog.net.ServerUrls;

import org.json.JSONArray;

/**
 * Sends the user ids that WLog.saveUserInfo was given to the log server, tied to this device's id,
 * as a JSON array of the non-empty values.
 */
public class LogUploader {

    private final LogReporter reporter;

    public LogUploader(LogReporter reporter) {
        this.reporter = reporter;
    }

    public void upload(String... userInfo) {
        JSONArray array = new JSONArray();
        for (String info : userInfo) {
            if (!TextUtils.isEmpty(info)) {
                array.put(info);
            }
        }
        if (array.length() == 0) {
            return;
        }
        reporter.reportUserIds(ServerUrls.getUserIdsUrl(false), array.toString(), null);
    }
}
