package com.dortefen.loginsdk.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.dortefen.loginsdk.login.PassportSettings;

import java.util.Map;

/**
 * Builds and normalises the URLs and cookie domains of passport requests.
 */
public class UrlUtils {

    /**
     * Joins with exactly one "/" between base and path.
     */
    public static String joinUrl(String base, String path) {
        if (TextUtils.isEmpty(base)) {
            return path;
        }
        if (TextUtils.isEmpty(path)) {
            return base;
        }
        boolean slashEnd = base.endsWith("/");
        boolean slashStart = path.startsWith("/");
        if (slashEnd && slashStart) {
            return base + path.substring(1);
        }
        return slashEnd || slashStart ? base + path : base + "/" + path;
    }

    public static String buildPathUrl(String url, String segment) {
        return joinUrl(url, segment);
    }

    public static String buildQueryUrl(String url, Map<String, String> params) {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        return builder.build().toString();
    }

    public static String convertUrl(String url) {
        return url == null ? null : url.trim();
    }

    /**
     * The host of a URL, or the text itself when it has no scheme; lower case, without a port.
     */
    public static String normalizeDomain(String domain) {
        if (TextUtils.isEmpty(domain)) {
            return domain;
        }
        String host = domain.contains("://") ? Uri.parse(domain).getHost() : domain;
        if (host == null) {
            return domain;
        }
        int colon = host.indexOf(':');
        if (colon >= 0) {
            host = host.substring(0, colon);
        }
        int slash = host.indexOf('/');
        if (slash >= 0) {
            host = host.substring(0, slash);
        }
        return host.toLowerCase();
    }

    public static String resolveApiHost(String passportHost) {
        return normalizeDomain(passportHost);
    }

    /**
     * A URL that a passport answer gives (a redirect): trimmed, and a path without a scheme taken
     * relative to the passport host.
     */
    public static String parseUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        url = url.trim();
        return url.contains("://") ? url : joinUrl(PassportSettings.passportHost, url);
    }

    /**
     * A URL that CookieManager accepts for a cookie domain such as ".corp.example".
     */
    public static String toCookieUrl(String domain) {
        if (TextUtils.isEmpty(domain) || domain.contains("://")) {
            return domain;
        }
        String host = domain;
        while (host.startsWith(".")) {
            host = host.substring(1);
        }
        return "https://" + host;
    }
}
