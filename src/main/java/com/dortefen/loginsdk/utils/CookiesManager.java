/*
 * Reads, writes and expires WebView cookies through the platform CookieManager, with
 * PassportSettings.appContext and siteCode as shared configuration. saveCookies turns each
 * TicketBean into a cookie string via buildCookieString and copies the PPU value into UserPrefs.
 * The readers parse the raw cookie header with parseCookieMap. getFilteredCookieString merges
 * those cookies with TicketManager tickets under the shared static filterStrategy. Clearing
 * rewrites matching cookies with an empty value and a current-time expiry through expireCookie.
 */
package com.dortefen.loginsdk.utils;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import androidx.annotation.NonNull;

import com.dortefen.loginsdk.log.LOGGER;
import com.dortefen.loginsdk.login.PassportSettings;
import com.dortefen.loginsdk.model.NamesListBean;
import com.dortefen.loginsdk.model.TicketBean;
import com.dortefen.loginsdk.model.ticket.TicketManager;
import com.dortefen.loginsdk.network.RequestParamsHelper;
import com.dortefen.loginsdk.storage.UserPrefs;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * 管理Cookies的类，该类负责保存服务器返回的Cookies
 */
public class CookiesManager {

    private static final String TAG = "CookiesManager";

	/**
     * cookies生效的域名
     */
    public static final String PASSPORT_DOMAIN = "passport.58.com";
    public static final String ROOT_DOMAIN = ".58.com";
    /**
     * Fallback cookie lifetime that buildCookieString uses when no expiry string is supplied.
     */
    private static final int DEFAULT_EXPIRE_DAYS = 30;
    /**
     * Divisor in toGmtExpireSeconds: 86400 seconds make one day.
     */
    private static final int SECONDS_PER_DAY = 24 * 60 * 60;
    /**
     * Shared by getFilteredCookieString and the accessors below. It stays null until set, and a
     * default NamesListBean is created lazily on first read.
     */
    private static NamesListBean filterStrategy;

    /**
     * 获取参数值
     *
     * @param domain 获取指定域名下的cookies
     * @return 下发的cookies值
     */
    public static String getCookie(String domain) {

        LOGGER.log("获取cookie，传入的domain是：" + domain);

        // The domain is converted with UrlUtils.toCookieUrl before lookup, as in getCookieValue
        // and expireCookie.
        final String url = UrlUtils.toCookieUrl(domain);

        Context appContext = PassportSettings.appContext;
        // A missing context gives an empty string, while a platform exception below gives null, so
        // callers must handle both.
        if (appContext == null) {
            LOGGER.d(TAG, "saveCookies:context is null");
            return "";
        }
        try {
            // The sync manager is created from the application context before the cookie store is
            // read.
            CookieSyncManager.createInstance(appContext);
            final CookieManager cookieManager = CookieManager.getInstance();
            return cookieManager.getCookie(url);
        } catch (Exception e) {
            LOGGER.d(TAG, "getCookie:String domain", e);
        }
        return null;
    }

    /**
     * Looks up one cookie by exact, case-sensitive name at the domain and returns it with
     * surrounding double quotes removed. It returns null when the domain has no parsable cookies,
     * when the name is absent or when an exception occurs, and an empty string when there is no
     * context.
     */
    public static String getCookieValue(String domain, String key) {
        final String url = UrlUtils.toCookieUrl(domain);

        Context appContext = PassportSettings.appContext;
        if (appContext == null) {
            LOGGER.d(TAG, "saveCookies:context is null");
            return "";
        }
        try {
            CookieSyncManager.createInstance(appContext);
            final CookieManager cookieManager = CookieManager.getInstance();
            String cookie = cookieManager.getCookie(url);

            HashMap<String, String> cookiesMap = parseCookieMap(cookie);
            if (cookiesMap == null) {
                return null;
            }
            String value = cookiesMap.get(key);
            if (!TextUtils.isEmpty(value)) {
                // Values written by buildCookieString are quoted, so a stored value "abc" in
                // double quotes comes back as abc.
                value = stripQuotes(value, "\"");
                LOGGER.d(TAG, "获取cookie，传入的domain是：" + url + ";key是：" + key);
            } else {
                LOGGER.d(TAG, "获取cookie，传入的domain是：" + url + ";key是：" + key);
            }
            return value;
        } catch (Exception e) {
            LOGGER.d(TAG, "getCookie:String domain, String key", e);
        }
        return null;
    }

    /**
     * 反复去掉字符串首尾的token，直到首尾都不是token为止
     */
    private static String stripQuotes(String value, String token) {
        boolean startsWithToken;
        boolean endsWithToken;
        do {
            // Each pass removes at most one leading and one trailing token, so a value wrapped in
            // doubled quotes loses one pair per pass until abc remains.
            int index = value.indexOf(token) == 0 ? 1 : 0;
            int endIndex = value.lastIndexOf(token) + 1 == value.length() ? value.lastIndexOf(token) : value.length();
            // A lone token gives index 1 and endIndex 0, so the result is an empty string instead
            // of a substring error. This also ends the loop once the value is empty, because an
            // empty string counts as ending with the token.
            if (endIndex < index) {
                return "";
            }
            value = value.substring(index, endIndex);
            startsWithToken = value.indexOf(token) == 0;
            endsWithToken = value.lastIndexOf(token) + 1 == value.length();
        } while (startsWithToken || endsWithToken);
        return value;
    }

    /**
     * 通过某域名获取cookie值，然后如果获取不到，则至少返回一个PPU
     *
     * @param domain 获取cookie的域名
     * @return 获取的cookie值
     */
    public static String getCookiesWithPpu(String domain) {
        // The domain argument goes to CookieManager unconverted; getFilteredCookieString converts
        // it with toCookieUrl beforehand.
        if (PassportSettings.appContext == null) {
            LOGGER.d(TAG, "saveCookies:context is null");
            return "";
        }
        try {
            CookieSyncManager.createInstance(PassportSettings.appContext);
            final CookieManager cookieManager = CookieManager.getInstance();
            String cookies = cookieManager.getCookie(domain);
            // When the store has nothing for the domain, the PPU saved by saveCookies is returned
            // as a single quoted cookie, e.g. PPU="abc". If neither exists, the blank value is
            // returned.
            if (StringUtils.isBlank(cookies)) {
                String ppu = UserPrefs.getPpu();
                if (!StringUtils.isBlank(ppu)) {
                    cookies = "PPU=\"" + ppu + "\"";
                }
            }
            return cookies;
        } catch (Exception e) {
            LOGGER.d(TAG, "getCookies:", e);
        }
        return null;
    }

    /**
     * Replaces the strategy used by later getFilteredCookieString calls. Passing null makes the
     * next read create a default.
     */
    public static void setFilterStrategy(NamesListBean namesListBean) {
        CookiesManager.filterStrategy = namesListBean;
    }

    public static NamesListBean getFilterStrategy() {
        if (filterStrategy == null) {
            filterStrategy = new NamesListBean();
        }
        return filterStrategy;
    }

    /**
     * 获取经过过滤后的cookies串
     * 通过给定的域名获取指定域名下的所有已保存的cookies，同时获取本地已保存的所有私有cookies，通过过滤策略过滤出需要的cookies目标；
     * @param domain 获取cookies的给定域名
     * @return 返回过滤后的cookies字符串，字符串形式key=”value”;key=”value” ...
     */
    public static String getFilteredCookieString(String domain) {

        // A missing strategy or name list is filled with defaults, so the filter test below never
        // sees null.
        if (filterStrategy == null) {
            filterStrategy = new NamesListBean();
        }
        if (filterStrategy.getNames() == null) {
            filterStrategy.setNames(new ArrayList<String>());
        }

        LOGGER.d(TAG, "Current filter strategy state is [takeAll = " + filterStrategy.isEnabled() + ", listSize=" + filterStrategy.getNames().size() + "]");

        //先把COOKIES管理器里有的数据同步到票据管理器中
        TicketManager.getInstance().syncCookies();

        //将原始域名转换成COOKIES读取域
        domain = UrlUtils.toCookieUrl(domain);

        //获取域下的系统已持久化的COOKIES字符串
        String cookieString = CookiesManager.getCookiesWithPpu(domain);
        if (StringUtils.isBlank(cookieString)) {
            LOGGER.d(TAG, "cookies is null");
            if (!TextUtils.isEmpty(PassportSettings.siteCode) && PassportSettings.siteCode.equalsIgnoreCase("58")) {
                String ppu = UserPrefs.getPpu();
                if (!StringUtils.isBlank(ppu)) {
                    cookieString = "PPU=\"" + ppu + "\"";
                }
            }
        }
        //将字符串转换成字典集合，并应用上对应的过滤策略，过滤掉不必要的系统COOKIES
        HashMap<String, String> cookies = parseCookieMap(cookieString);
        // An empty or unparsable cookie string leaves an empty map, so the result is built from
        // native tickets alone.
        if (cookies == null) {
            LOGGER.d(TAG, "cookies is null, the return data is all from native tickets");
            cookies = new HashMap<>();
        }

        //获取本地私有业务的TICKETS
        List<TicketBean> tickets = TicketManager.getInstance().getBizPathTicket("", domain);
        // Missing tickets are only logged; the merge below skips them.
        if (tickets == null || tickets.isEmpty()) {
            LOGGER.d(TAG, "native tickets is null");
        }

        //初始化要做为最后输出结果的MAP集合，然后将系统COOKIES组装进集合
        Map<String, String> cookieMap = new HashMap<>();
        for (Map.Entry<String, String> entry : cookies.entrySet()) {
            // When isEnabled is true, every system cookie is taken. Otherwise only names on the
            // strategy list pass, matched exactly, and their values keep their raw stored form.
            if (filterStrategy.isEnabled() || filterStrategy.getNames().contains(entry.getKey())) {
                cookieMap.put(entry.getKey(), entry.getValue());
            }
        }

        //将本地TICKETS对象的每一项用“”包住
        StringBuilder builder = new StringBuilder();
        if (tickets != null && !tickets.isEmpty()) {
            for (TicketBean b : tickets) {
                // Ticket values are wrapped in quotes to match the stored format. Because tickets
                // are put after the system cookies, a ticket replaces a system cookie of the same
                // name.
                String kv = "\"" + b.getValue() + "\"";
                cookieMap.put(b.getName(), kv);
            }
        }

        // Runs on the merged map before joining, so any change it makes to the map appears in the
        // output.
        RequestParamsHelper.processCookies(cookieMap);

        //出口
        for (Map.Entry<String, String> entry : cookieMap.entrySet()) {
            // HashMap order is unspecified, so the pairs come out in no fixed order, e.g.
            // PPU="abc";uid=1 or uid=1;PPU="abc".
            builder.append(entry.getKey());
            builder.append("=");
            builder.append(entry.getValue());
            builder.append(";");
        }
        String cookieStr = builder.toString();
        // Drops the trailing separator; if there are no pairs, the result is an empty string.
        if (cookieStr.length() > 0) {
            cookieStr = cookieStr.substring(0, cookieStr.length() - 1);
        }
        return cookieStr;
    }

    /**
     * 保存服务器返回的cookies
     *
     * @param tickets
     */
    public static void saveCookies(ArrayList<TicketBean> tickets) {

        LOGGER.d(TAG, "saveCookies");

        // Nothing is written for a null or empty list, or when there is no context.
        if (tickets == null || tickets.size() == 0) {
            LOGGER.d(TAG, "saveCookies:size is 0");
            return;
        }

        Context appContext = PassportSettings.appContext;
        if (appContext == null) {
            LOGGER.d(TAG, "saveCookies: context is null");
            return;
        }

        try {
            //将值写入Cookies
            final CookieManager cookieManager = CookieManager.getInstance();
            final CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(appContext);
            for (TicketBean aTicket : tickets) {
                // Each ticket's expiry in seconds becomes a GMT date through toGmtExpireSeconds. A
                // blank name or domain makes buildCookieString return null, and that ticket is
                // skipped.
                String cookie = buildCookieString(aTicket.getName(), aTicket.getValue(), aTicket.getDomain(), toGmtExpireSeconds(aTicket.getExpire()));
                if (StringUtils.isBlank(cookie)) {
                    continue;
                }
                LOGGER.d(TAG, "saveCookies:domain:" + aTicket.getDomain() + ":name:" + aTicket.getName());
                cookieManager.setCookie(UrlUtils.toCookieUrl(aTicket.getDomain()), cookie);
                // Only the exact name PPU is copied to UserPrefs; getCookiesWithPpu and
                // getFilteredCookieString fall back to that copy when the cookie store is empty.
                if ("PPU".equals(aTicket.getName())){
                    UserPrefs.setPpu(aTicket.getValue());
                }
            }

            // A single sync after all the writes persists the whole batch.
            cookieSyncManager.sync();

        } catch (Exception e) {
            LOGGER.e("setCookie Exception.", "", e);
        }
    }

    /**
     * 获取通转直的临时票据
     */
    public static ArrayList<TicketBean> getTickets() {
        // Cookies from PassportSettings.cookieDomain are collected before those from
        // PASSPORT_DOMAIN, each as a TicketBean tagged with its domain.
        final ArrayList<TicketBean> tickets = new ArrayList<>();
        addCookieTickets(PassportSettings.cookieDomain, tickets);
        addCookieTickets(PASSPORT_DOMAIN, tickets);
        return tickets;
    }

    private static void addCookieTickets(String domain, ArrayList<TicketBean> tickets) {
        final String cookies = getCookie(domain);
        HashMap<String, String> nameValueMap = parseCookieMap(cookies);

        // A domain without parsable cookies adds nothing.
        if (nameValueMap != null && tickets != null) {
            for (Map.Entry<String, String> entry : nameValueMap.entrySet()) {
                TicketBean bean = new TicketBean(domain, entry.getKey(), entry.getValue());
                // Duplicates are detected with List.contains, so TicketBean equality decides what
                // counts as the same ticket.
                if (tickets.contains(bean)) {
                    continue;
                }
                tickets.add(bean);
            }
        }
    }

    /**
     * 清除从cookies中获取的PPU
     */
    public static void clearPPU() {
        // clearAllPpuCookies catches exceptions inside its own try block; this outer catch covers
        // anything thrown before that block.
        try {
            clearAllPpuCookies();
        } catch (Exception e) {
            LOGGER.e("Exception", "", e);
        }
    }

    /**
     * 清除从Cookies中获取的PPU,这里做了多域名处理
     *
     * @throws Exception
     */
    private static void clearAllPpuCookies() throws Exception {
        LOGGER.d(TAG, "clearPPU");
        Context appContext = PassportSettings.appContext;
        if (appContext == null) {
            LOGGER.d(TAG, "clearPPU:context is null");
            return;
        }

        try {
            final CookieSyncManager cookieManager = CookieSyncManager.createInstance(appContext);
            final CookieManager cookie = CookieManager.getInstance();

            // Expires the cookie of every known ticket, not only PPU, each at that ticket's own
            // domain.
            final List<TicketBean> ticketBeans = TicketManager.getInstance().getAllTickets();
            if (ticketBeans != null && ticketBeans.size() > 0) {
                LOGGER.d(TAG, "ticketBeans.size = " + ticketBeans.size());
                for (TicketBean bean : ticketBeans) {
                    // The name match here ignores case, but expireCookie compares exactly, so both
                    // spellings are expired.
                    if (!TextUtils.isEmpty(bean.getName()) &&
                            (bean.getName().equalsIgnoreCase("PPU"))) {
                        //根据ppu来清除cookie
                        expireCookie(bean.getDomain(), "PPU", cookie, cookieManager);
                        expireCookie(bean.getDomain(), "ppu", cookie, cookieManager);
                    } else {
                        expireCookie(bean.getDomain(), bean.getName(), cookie, cookieManager);
                    }
                }
            } else {
                // With no tickets, a fixed list of names for the current site code is expired
                // instead.
                clearBrandCookies(cookie, cookieManager);
            }
            // 删除ticket
            UserPrefs.setTicket("");
        } catch (Exception e) {
            LOGGER.e("Exception", "", e);
        }
    }

    /**
     * 从cookies中清除key-value
     *
     * @param cookie
     * @param cookieManager
     */
    private static void clearBrandCookies(final CookieManager cookie, final CookieSyncManager cookieManager) {
        final String codeMark = PassportSettings.siteCode;
        ArrayList<String> cookieKeys = new ArrayList<String>();

        final String cookieDomain = PassportSettings.cookieDomain;
        // A null siteCode throws here; clearAllPpuCookies catches it, which skips its
        // UserPrefs.setTicket call. An unrecognised site code leaves the list empty, so nothing is
        // expired.
        if (codeMark.equals("58")) {

            cookieKeys.add("PPU");
            cookieKeys.add("ppu");
            cookieKeys.add("uid");
            cookieKeys.add("pptmobile");
            cookieKeys.add("lastmobile");
            cookieKeys.add("cloudpassport");
            cookieKeys.add("58uname");
            cookieKeys.add("www58com");
            cookieKeys.add("58cooper");

        } else if (codeMark.equals("ajk")) {

            cookieKeys.add("ajkAuthTicket");
            cookieKeys.add("ajkTgc");
            cookieKeys.add("ajkLastUsername");
            cookieKeys.add("ajkLastMobile");
            cookieKeys.add("uid");
        }

        // Names are expired at cookieDomain first and then at PASSPORT_DOMAIN. expireCookie only
        // touches names that are actually present at each domain.
        for (String cookieName : cookieKeys) {
            expireCookie(cookieDomain, cookieName, cookie, cookieManager);
        }

        // 清除passport.58.com下的cookie
        for (String key : cookieKeys) {
            expireCookie(PASSPORT_DOMAIN, key, cookie, cookieManager);
        }
    }

    private static String emptyIfNull(String input) {
        if (TextUtils.isEmpty(input)) {
            return "";
        }
        return input;
    }

    /**
     * Gives the date 30 days from now in GMT, via toGmtExpire.
     */
    private static String defaultExpireGmt() {
        return toGmtExpire(DEFAULT_EXPIRE_DAYS);
    }

    private static String toGmtExpire(int days) {
        Calendar calendar = Calendar.getInstance();

        // Zero days gives the current time, which expireCookie uses as an immediate expiry.
        if (days != 0) {
            calendar.add(Calendar.DAY_OF_YEAR, days);
        }

        return calendar.getTime().toGMTString();
    }
    /**
     * 取到期时间
     *
     * @param seconds
     * @return
     */
    public static String toGmtExpireSeconds(int seconds) {
        Calendar calendar = Calendar.getInstance();
        int days;//天
        // -1 maps to 180 days. Other values are cut to whole days, so 90000 seconds becomes 1 day
        // and 3600 becomes 0, which is an expiry at the current time. Negative values give past
        // dates, e.g. -86400 gives yesterday.
        if (seconds == -1) {
            days = 180;
        } else {
            days = seconds / SECONDS_PER_DAY;
        }

        if (days != 0) {
            calendar.add(Calendar.DAY_OF_YEAR, days);
        }

        return calendar.getTime().toGMTString();
    }

    /**
     * 将票据拼接成cookie字符串
     *
     * @param tickets
     * @return
     */
    public static String joinTickets(@NonNull List<TicketBean> tickets) {
        // Each ticket becomes name="value", joined by ";" with no trailing separator; an empty
        // list gives an empty string.
        StringBuilder cookie = new StringBuilder();
        for (TicketBean b : tickets) {
            cookie.append(b.getName());
            cookie.append("=\"");
            cookie.append(b.getValue());
            cookie.append("\"");
            cookie.append(";");
        }
        String kvStr = cookie.toString();
        if (kvStr.length() > 0) {
            kvStr = kvStr.substring(0, kvStr.length() - 1);
        }
        return kvStr;
    }

    /**
     * 拼写cookies
     *
     * @param key
     * @param value
     * @param domain
     * @param expireAt
     * @return
     */
    public static String buildCookieString(String key, String value, String domain, String expireAt) {
        // A null return tells callers to skip the cookie when the key or domain is blank.
        if (!canSetCookie(key, domain)) {
            return null;
        }

        // Without an expiry the cookie lasts 30 days. For key PPU, value abc and domain d, the
        // result is PPU="abc"; domain=d;path="/";expires="<GMT date>".
        String expireTime = StringUtils.isBlank(expireAt) ? defaultExpireGmt() : expireAt;
        return key + "=\"" + value + "\"" + "; domain=" + domain + ";path=\"/\";expires=\"" + expireTime + "\"";
    }

    private static boolean canSetCookie(String key, String domain) {
        return !(StringUtils.isBlank(key) || StringUtils.isBlank(domain));
    }

    /**
     * 将指定域名下指定key name的cookie置为过期
     *
     * @param domain        域名
     * @param name          指定key
     * @param cookieManager cookie管理器
     * @param manager       cookie持久化管理
     */
    private static void expireCookie(String domain, String name, CookieManager cookieManager, CookieSyncManager manager) {

        if (TextUtils.isEmpty(domain)) {
            return;
        }
        if (TextUtils.isEmpty(name)) {
            return;
        }
        if (cookieManager != null && manager != null) {
            String url = UrlUtils.toCookieUrl(domain);
            // Reads the names present at the domain so that only an existing cookie is
            // overwritten; the match is exact and case-sensitive.
            Vector<String> namesArray = parseCookieNames(cookieManager.getCookie(url));
            if (namesArray == null || namesArray.isEmpty()) {
                return;
            }

            int size = namesArray.size();
            for (int i = 0; i < size; i++) {
                if (namesArray.get(i).equals(name)) {
                    // Rewrites the cookie with an empty value and an expiry of now, so it counts
                    // as expired.
                    cookieManager.setCookie(url, buildCookieString(namesArray.get(i), "", domain, toGmtExpire(0)));
                }
            }
            // Sync runs whenever the domain had at least one cookie name, even if none of them
            // matched.
            manager.sync();
        }
    }

    /**
     * 解析字符串，取cookie中的key
     *
     * @param origin 源字符串
     * @return 解析后的cookie key 集合
     */
    private static Vector<String> parseCookieNames(String origin) {

        if (TextUtils.isEmpty(origin)) {
            return null;
        }

        // Pairs are split on ";" and trimmed. Each name is the text before the first "=", and
        // items without "=" are ignored.
        String[] kvArray = origin.split(";");

        int length = kvArray.length;

        if (length == 0) {
            return null;
        }

        for (int i = 0; i < length; i++) {
            kvArray[i] = kvArray[i].trim();
        }

        Vector<String> names = new Vector<String>();

        for (int i = 0; i < length; i++) {
            String itemStr = kvArray[i];

            if (TextUtils.isEmpty(itemStr)) {
                continue;
            }

            if (itemStr.contains("=")) {
                String name = itemStr.split("=")[0];
                names.add(name);
            }
        }

        // Returns null rather than an empty vector when no name is found.
        if (names.isEmpty()) {
            return null;
        }
        return names;
    }

    /**
     * 解析字符串，取cookie中的key - value
     *
     * @param cookiesStr 源字符串
     * @return 解析后的cookies key-value 集合
     */
    private static HashMap<String, String> parseCookieMap(String cookiesStr) {
        if (TextUtils.isEmpty(cookiesStr)) {
            return null;
        }

        String[] kvArray = cookiesStr.split(";");

        int length = kvArray.length;

        if (length == 0) {
            return null;
        }

        for (int i = 0; i < length; i++) {
            kvArray[i] = kvArray[i].trim();
        }

        HashMap<String, String> cookies = new HashMap<String, String>();
        for (int i = 0; i < length; i++) {
            String itemStr = kvArray[i];
            if (TextUtils.isEmpty(itemStr)) {
                continue;
            }
            if (itemStr.contains("=")) {
                // Splitting only at the first "=" keeps "=" inside values, e.g. a=b=c gives key a
                // and value b=c. A repeated name keeps its last value, and a=b stays a
                // one-character value.
                String[] keyValue = itemStr.split("=", 2);
                if (keyValue.length == 2) {
                    cookies.put(keyValue[0], keyValue[1]);
                }
            }
        }

        // Returns null when there are no pairs, which callers check for.
        if (cookies.isEmpty()) {
            return null;
        }
        return cookies;
    }
}
