// Part of the passport stand-in: third-party login, bind and unbind (thd/{site}/v2/oauthlogin, oauthbind, unbind) and the WeChat web auth (thd/refresh/app/wechat).
package stubs.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A third-party account is "type:id": the QQ open id (info "token＃＃openid"), the Weibo uid (info
 * "token＃refresh＃uid"), the WeChat open id that the passport gets for an auth code (code), or the
 * account-access code (code). Login logs in the account it is bound to, or makes an account of it;
 * bind and unbind act on the account of the PPU cookie.
 */
public final class PassportOauthService {

    /** Third-party account to its user. */
    private static final Map<String, String> BOUND = new ConcurrentHashMap<>();

    private PassportOauthService() {
    }

    /** Whether the third-party account "type:id" is bound to user. */
    public static boolean isBound(String type, String id, String user) {
        return user.equals(BOUND.get(type + ":" + id));
    }

    /** The open id the stand-in gives a WeChat auth code. */
    public static String weixinOpenId(String code) {
        return "o" + PassportService.hash("weixin-openid", code).substring(0, 27);
    }

    static void handle(HttpExchange ex, String path, Map<String, String> form) throws IOException {
        String type = path.substring(path.lastIndexOf('/') + 1);
        if (path.endsWith("/refresh/app/wechat")) {
            webAuth(ex, form);
            return;
        }
        if (path.contains("/unbind/android/")) {
            String user = PassportSessions.userOf(ex);
            boolean removed = user != null && BOUND.entrySet().removeIf(e -> e.getKey().startsWith(type + ":") && e.getValue().equals(user));
            PassportService.reply(ex, 200, PassportService.answer(removed ? 0 : 1, removed ? "解绑成功" : "未绑定该账号", null));
            return;
        }
        String id = accountId(type, form);
        if (id == null) {
            PassportService.reply(ex, 200, PassportService.answer(1, "授权信息无效", null));
            return;
        }
        String account = type + ":" + id;
        if (path.contains("/oauthlogin/android/")) {
            String user = BOUND.get(account);
            boolean created = user == null;
            if (created) {
                user = account;
                BOUND.put(account, user);
            }
            Map<String, Object> data = PassportSessions.open(user);
            data.put("isreg", created);
            PassportService.reply(ex, 200, PassportService.answer(0, "登录成功", data));
        } else if (path.contains("/oauthbind/android/")) {
            String user = PassportSessions.userOf(ex);
            String owner = BOUND.get(account);
            if (user == null) {
                PassportService.reply(ex, 200, PassportService.answer(1, "请先登录", null));
            } else if (owner != null && !owner.equals(user)) {
                PassportService.reply(ex, 200, PassportService.answer(1548, "该账号已绑定其他账号", null));
            } else {
                BOUND.put(account, user);
                PassportService.reply(ex, 200, PassportService.answer(0, "绑定成功", PassportSessions.open(user)));
            }
        } else {
            PassportService.reply(ex, 404, PassportService.answer(1, "not found", null));
        }
    }

    /** The WeChat account of a web auth code joins the logged-in account. */
    private static void webAuth(HttpExchange ex, Map<String, String> form) throws IOException {
        String[] info = PassportSessions.values(form.get("info"));
        String user = PassportSessions.userOf(ex);
        if (info == null || info.length == 0 || info[0].isEmpty() || user == null) {
            PassportService.reply(ex, 200, PassportService.answer(1, "授权失败", null));
            return;
        }
        BOUND.put("weixin:" + weixinOpenId(info[0]), user);
        PassportService.reply(ex, 200, PassportService.answer(0, "授权成功", null));
    }

    private static String accountId(String type, Map<String, String> form) {
        String[] values;
        switch (type) {
            case "qq":
                values = PassportSessions.values(form.get("info"));
                return values != null && values.length >= 3 && !values[0].isEmpty() && !values[2].isEmpty() ? values[2] : null;
            case "sina":
                values = PassportSessions.values(form.get("info"));
                return values != null && values.length >= 3 && !values[0].isEmpty() && !values[2].isEmpty() ? values[2] : null;
            case "weixin":
                values = PassportSessions.values(form.get("code"));
                return values != null && values.length >= 1 && !values[0].isEmpty() ? weixinOpenId(values[0]) : null;
            case "accountAccess":
                values = PassportSessions.values(form.get("code"));
                return values != null && values.length >= 1 && !values[0].isEmpty() ? values[0] : null;
            default:
                return null;
        }
    }
}
