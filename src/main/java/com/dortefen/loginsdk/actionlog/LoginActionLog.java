package com.dortefen.loginsdk.actionlog;

import android.content.Context;
import android.text.TextUtils;

import com.dortefen.loginsdk.log.LOGGER;

/**
 * Client action log of the login screens: page, action and optional extra values.
 */
public class LoginActionLog {

    public static void writeClientLog(Context context, String page, String action, String... extra) {
        LOGGER.d("LoginActionLog", page + "|" + action + (extra == null || extra.length == 0 ? "" : "|" + TextUtils.join("|", extra)));
    }
}
