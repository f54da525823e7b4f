/*
 * Keeps the host whitelist in SharedPreferences as one lowercase string with commas around each
 * entry, for example ",a.example,b.example,". isInWhiteList looks for ",host," inside that string,
 * so a host matches only as a whole entry, never as a suffix or part of a name. Outside the
 * official environment every host passes. Before any save, DEFAULT_WHITE_LIST is used.
 */
package com.dortefen.mobile.plugin.weblib.secure;

import android.content.Context;
import android.text.TextUtils;

import com.dortefen.mobile.base.app.AppEnvironmentSetting;
import com.dortefen.mobile.base.common.utils.SpHelper;

import java.util.List;

public class WhiteListUtil {

    private static final String SP_NAME = "mis_security";
    private static final String WHITE_LIST_KEY = "white_list";
    /**
     * The leading and trailing commas let the first and last entries also match as ",host,".
     * Repeated entries do no harm, because contains needs only one hit.
     */
    private static final String DEFAULT_WHITE_LIST =
            "," + "portal.example," +
                "office.example," +
                "office2.example," +
                "attendance.example," +
                "crm.example," +
                "mobile-office.example," +
                "market2.example," +
                "partner-api.example," +
                "ride.example," +
                "points.example," +
                "poll.example," +
                "wd3.myworkday.com," +
                "housing.example," +
                "cases.example," +
                "einvoice.example," +
                "chat-crm.example," +
                "auth.example," +
                "payroll.example," +
                "housing.example," +
                "transport.example," +
                "market2.example," +
                "market-q.example," +
                "scan-center.example," +
                "";

    public static void saveWhiteList(Context context, List<String> whiteDomainList) {
        StringBuilder builder = new StringBuilder();
        // A null or empty list stores "", after which no host matches in the official environment.
        // WhiteListRequest itself never calls this with an empty list.
        if (whiteDomainList != null && !whiteDomainList.isEmpty()) {
            for (String domain : whiteDomainList) {
                builder.append(",").append(domain);
            }
            builder.append(",");
        }

        try {
            // The string is lowercased here, and the host is lowercased in isInWhiteList, so
            // matching ignores case. Example: ["Portal.Example","crm.example"] is stored as
            // ",portal.example,crm.example,".
            SpHelper.getInstance(context).put(SP_NAME, Context.MODE_PRIVATE, WHITE_LIST_KEY, builder.toString().toLowerCase(), true);
        } catch (Exception e) {
            // A failed write is only logged, and the previously stored value stays.
            e.printStackTrace();
        }
    }

    public static boolean isInWhiteList(Context context, String host) {
        // Only the official app server host counts as production.
        if (AppEnvironmentSetting.getCurrentEnvironment() != AppEnvironmentSetting.OFFICIAL_ENVIRONMENT) {
            // 非线上环境，都返回true
            return true;
        }
        if (!TextUtils.isEmpty(host)) {
            try {
                String whiteList = SpHelper.getInstance(context).getSP(SP_NAME, Context.MODE_PRIVATE)
                    .getString(WHITE_LIST_KEY, DEFAULT_WHITE_LIST);
                // Example: host "CRM.example" becomes ",crm.example," and matches the default
                // list. "sub.crm.example" does not match, because ",sub.crm.example," is not in
                // the list.
                return whiteList
                    .contains("," + host.toLowerCase() + ",");
            } catch (Exception e) {
                e.printStackTrace();
                // A read failure denies the host rather than allowing it.
                return false;
            }
        } else {
            // A null or empty host is never whitelisted.
            return false;
        }
    }
}
