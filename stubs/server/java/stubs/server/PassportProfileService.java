// Part of the passport stand-in: the session check, the user's profile and its edit (nickname and avatar upload), and the stored avatars.
package stubs.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * {site}/ppu/validate answers the user id of the request's PPU cookie, or code 6 when the
 * passport holds no such session (expired); {site}/user/info answers that user's profile;
 * usr/{site}/save/app/userinfo (multipart) saves the nickName, sex and avatar ("facebyte"), and
 * face/{id} serves a saved avatar.
 */
public final class PassportProfileService {

    private static final Map<String, Map<String, Object>> PROFILES = new ConcurrentHashMap<>();
    private static final Map<String, byte[]> FACES = new ConcurrentHashMap<>();

    private PassportProfileService() {
    }

    /** Ends the session of ppu, as the passport does when a session expires or is kicked out. */
    public static void endSession(String ppu) {
        PassportService.SESSIONS.remove(ppu);
    }

    /** Answers the paths of this part; false for any other path. */
    static boolean handle(HttpExchange ex, String path) throws IOException {
        if (path.endsWith("/ppu/validate")) {
            String user = PassportSessions.userOf(ex);
            Map<String, Object> data = new LinkedHashMap<>();
            if (user != null) {
                data.put("userid", userId(user));
            }
            PassportService.reply(ex, 200, user == null ? PassportService.answer(6, "您的登录已过期，请重新登录", null)
                    : PassportService.answer(0, "ok", data));
        } else if (path.endsWith("/user/info")) {
            String user = PassportSessions.userOf(ex);
            PassportService.reply(ex, 200, user == null ? PassportService.answer(1, "请先登录", null)
                    : PassportService.answer(0, "ok", profile(user)));
        } else if (path.endsWith("/save/app/userinfo") && "POST".equals(ex.getRequestMethod())) {
            save(ex);
        } else if (path.contains("/face/") && FACES.containsKey(path.substring(path.lastIndexOf('/') + 1))) {
            byte[] face = FACES.get(path.substring(path.lastIndexOf('/') + 1));
            ex.getResponseHeaders().set("Content-Type", "image/jpeg");
            ex.sendResponseHeaders(200, face.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(face);
            }
        } else {
            return false;
        }
        return true;
    }

    private static void save(HttpExchange ex) throws IOException {
        String user = PassportSessions.userOf(ex);
        Map<String, byte[]> form = new HashMap<>();
        if (String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).startsWith("multipart/")) {
            form.putAll(UploadService.multipart(ex));
        } else {
            PassportService.form(ex).forEach((k, v) -> form.put(k, v.getBytes(StandardCharsets.UTF_8)));
        }
        if (user == null) {
            PassportService.reply(ex, 200, PassportService.answer(1, "请先登录", null));
            return;
        }
        Map<String, Object> profile = profile(user);
        byte[] face = form.get("facebyte");
        if (face != null && face.length > 0) {
            String id = PassportService.hash("face", user + "|" + System.nanoTime()).substring(0, 24) + ".jpg";
            FACES.put(id, face);
            profile.put("FACE", "http://" + ex.getRequestHeaders().getFirst("Host") + "/passport/face/" + id);
        } else if (form.containsKey("faceUrl")) {
            profile.put("FACE", text(form, "faceUrl"));
        }
        if (form.containsKey("nickName")) {
            profile.put("NICKNAME", text(form, "nickName"));
        }
        if (form.containsKey("sex")) {
            profile.put("SEX", Integer.parseInt(text(form, "sex")));
        }
        if (face == null && !form.containsKey("faceUrl") && !form.containsKey("nickName") && !form.containsKey("sex")) {
            PassportService.reply(ex, 200, PassportService.answer(1, "没有要保存的信息", null));
            return;
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("FACE", profile.get("FACE"));
        data.put("NICKNAME", profile.get("NICKNAME"));
        PassportService.reply(ex, 200, PassportService.answer(0, "保存成功", data));
    }

    static Map<String, Object> profile(String user) {
        return PROFILES.computeIfAbsent(user, u -> {
            Map<String, Object> p = new ConcurrentHashMap<>();
            p.put("USERID", userId(u));
            p.put("NICKNAME", "用户" + userId(u).substring(0, 4));
            p.put("FACE", "");
            p.put("SEX", -1);
            if (u.matches("1\\d{10}")) {
                p.put("MOBILE", u.substring(0, 3) + "****" + u.substring(7));
            }
            return p;
        });
    }

    private static String userId(String user) {
        return String.valueOf(new BigInteger(PassportService.hash("user", user).substring(0, 12), 16));
    }

    private static String text(Map<String, byte[]> form, String name) {
        return new String(form.get(name), StandardCharsets.UTF_8);
    }
}
