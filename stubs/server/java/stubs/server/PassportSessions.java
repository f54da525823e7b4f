// Part of the passport stand-in: sessions of the fingerprint, carrier and third-party logins, shared with PassportService's.
package stubs.server;

import com.sun.net.httpserver.HttpExchange;

import java.math.BigInteger;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A user is what PassportService's sessions hold: a phone number, or another key such as
 * "weixin:openid" for an account made by a third-party login.
 */
final class PassportSessions {

    private PassportSessions() {
    }

    /** Answers the fingerprint, carrier and third-party paths; false for any other path. */
    static boolean handle(HttpExchange ex, String path) throws java.io.IOException {
        if (!"POST".equals(ex.getRequestMethod())) {
            return false;
        }
        if (path.contains("/finger/soter/")) {
            PassportFingerService.handle(ex, path.substring(path.lastIndexOf('/') + 1), PassportService.form(ex));
            return true;
        }
        if (path.contains("/thd/")) {
            PassportOauthService.handle(ex, path, PassportService.form(ex));
            return true;
        }
        if (path.endsWith("/gateway/app/login")) {
            PassportGatewayService.login(ex, PassportService.form(ex));
            return true;
        }
        return false;
    }

    /** The user of the request's PPU cookie, or null. */
    static String userOf(HttpExchange ex) {
        String cookie = ex.getRequestHeaders().getFirst("Cookie");
        if (cookie == null) {
            return null;
        }
        for (String pair : cookie.split(";")) {
            String[] kv = pair.trim().split("=", 2);
            if (kv.length == 2 && kv[0].equals("PPU")) {
                return PassportService.SESSIONS.get(kv[1].replace("\"", ""));
            }
        }
        return null;
    }

    /** Opens a session for user: the data of a login answer (user id, PPU, tickets). */
    static Map<String, Object> open(String user) {
        String userId = String.valueOf(new BigInteger(PassportService.hash("user", user).substring(0, 12), 16));
        String ppu = "UID=" + userId + "&TT=" + PassportService.hash("ppu", userId + "|" + System.nanoTime()).substring(0, 40);
        PassportService.SESSIONS.put(ppu, user);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("userid", userId);
        if (user.matches("1\\d{10}")) {
            data.put("mobile", user.substring(0, 3) + "****" + user.substring(7));
        }
        data.put("ppu", ppu);
        data.put("ticket", List.of(PassportService.ticket("PPU", ppu), PassportService.ticket("uid", userId)));
        return data;
    }

    /** The values of an encrypted "a＃b＃...＃fingerprint" field without the fingerprint, or null. */
    static String[] values(String encrypted) {
        String values = PassportService.plain(encrypted);
        if (values == null) {
            return null;
        }
        return values.isEmpty() ? new String[0] : values.split("\uff03", -1);
    }
}
