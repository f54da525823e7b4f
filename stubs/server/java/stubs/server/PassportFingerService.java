// Part of the passport stand-in: the fingerprint (SOTER) paths finger/soter/{support,token,ask,authkey,open,login,close}.
package stubs.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The device uploads an app key (ask, self-signed) and an auth key signed by it. While logged in,
 * "open" takes a challenge signed with the auth key and answers a finger token; "login" takes that
 * token signed with the same auth key and logs its user in, with a fresh token. "close" drops a
 * token. A signature is SHA256withECDSA over the "info" json, whose "raw" is the challenge.
 */
public final class PassportFingerService {

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Set<String> APP_KEYS = ConcurrentHashMap.newKeySet();
    private static final Set<String> AUTH_KEYS = ConcurrentHashMap.newKeySet();
    private static final Set<String> CHALLENGES = ConcurrentHashMap.newKeySet();
    /** Finger token to its user and auth key. */
    private static final Map<String, String[]> TOKENS = new ConcurrentHashMap<>();

    private PassportFingerService() {
    }

    /** Whether a finger token still logs its user in. */
    public static boolean isOpen(String token) {
        return token != null && TOKENS.containsKey(token);
    }

    static void handle(HttpExchange ex, String step, Map<String, String> form) throws IOException {
        String[] values = PassportSessions.values(form.get("security"));
        if (values == null) {
            reply(ex, 1, "security invalid", null);
            return;
        }
        switch (step) {
            case "support": {
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("ismobilesupport", form.get("model") != null && !form.get("model").isEmpty());
                reply(ex, 0, "ok", data);
                break;
            }
            case "token": {
                String challenge = newToken();
                CHALLENGES.add(challenge);
                reply(ex, 0, "ok", Map.of("token", challenge));
                break;
            }
            case "ask": {
                String key = pubKey(form.get("ask"));
                boolean ok = key != null && verify(key, form.get("ask"), form.get("sign"));
                if (ok) {
                    APP_KEYS.add(key);
                }
                reply(ex, ok ? 0 : 1, ok ? "ok" : "app key invalid", null);
                break;
            }
            case "authkey": {
                String key = pubKey(form.get("auth"));
                boolean ok = false;
                for (String appKey : APP_KEYS) {
                    ok |= key != null && verify(appKey, form.get("auth"), form.get("sign"));
                }
                if (ok) {
                    AUTH_KEYS.add(key);
                }
                reply(ex, ok ? 0 : 1, ok ? "ok" : "auth key invalid", null);
                break;
            }
            case "open":
                open(ex, form);
                break;
            case "login":
                login(ex, form);
                break;
            case "close": {
                // security: source＃close_token
                String[] owner = values.length > 1 ? TOKENS.get(values[1]) : null;
                String user = PassportSessions.userOf(ex);
                if (owner != null && (user == null || user.equals(owner[0]))) {
                    TOKENS.remove(values[1]);
                    reply(ex, 0, "指纹登录已关闭", null);
                } else {
                    reply(ex, 1, "指纹登录未开启", null);
                }
                break;
            }
            default:
                reply(ex, 1, "not found", null);
        }
    }

    /** Turns fingerprint login on for the logged-in user. */
    private static void open(HttpExchange ex, Map<String, String> form) throws IOException {
        String user = PassportSessions.userOf(ex);
        if (user == null) {
            reply(ex, 1, "请先登录", null);
            return;
        }
        String raw = raw(form.get("info"));
        String[] owner = raw == null ? null : TOKENS.get(raw);
        boolean known = raw != null && (CHALLENGES.remove(raw) || (owner != null && owner[0].equals(user)));
        String key = known ? signer(form.get("info"), form.get("sign")) : null;
        if (key == null) {
            reply(ex, 1, "指纹验证失败", null);
            return;
        }
        if (owner != null) {
            TOKENS.remove(raw);
        }
        String token = newToken();
        TOKENS.put(token, new String[]{user, key});
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("token", token);
        data.put("supportfinger", true);
        reply(ex, 0, "指纹验证成功", data);
    }

    private static void login(HttpExchange ex, Map<String, String> form) throws IOException {
        String raw = raw(form.get("info"));
        String[] owner = raw == null ? null : TOKENS.get(raw);
        if (owner == null) {
            reply(ex, 2562, "指纹登录已失效，请使用其他方式登录", null);
            return;
        }
        if (!verify(owner[1], form.get("info"), form.get("sign"))) {
            reply(ex, 1, "指纹验证失败", null);
            return;
        }
        TOKENS.remove(raw);
        String token = newToken();
        TOKENS.put(token, owner);
        Map<String, Object> data = PassportSessions.open(owner[0]);
        data.put("token", token);
        data.put("supportfinger", true);
        reply(ex, 0, "登录成功", data);
    }

    /** The auth key that made sign over info, or null. */
    private static String signer(String info, String sign) {
        for (String key : AUTH_KEYS) {
            if (verify(key, info, sign)) {
                return key;
            }
        }
        return null;
    }

    private static String raw(String info) {
        try {
            Object raw = Json.parseObject(info).get("raw");
            return raw instanceof String ? (String) raw : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String pubKey(String keyJson) {
        try {
            Object key = Json.parseObject(keyJson).get("pub_key");
            return key instanceof String ? (String) key : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static boolean verify(String pubKey, String data, String sign) {
        if (data == null || sign == null) {
            return false;
        }
        try {
            PublicKey key = KeyFactory.getInstance("EC").generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(pubKey)));
            Signature verifier = Signature.getInstance("SHA256withECDSA");
            verifier.initVerify(key);
            verifier.update(data.getBytes(StandardCharsets.UTF_8));
            return verifier.verify(Base64.getDecoder().decode(sign));
        } catch (Exception e) {
            return false;
        }
    }

    private static String newToken() {
        byte[] bytes = new byte[16];
        RANDOM.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) {
            token.append(String.format("%02x", b));
        }
        return token.toString();
    }

    private static void reply(HttpExchange ex, int code, String msg, Map<String, Object> data) throws IOException {
        PassportService.reply(ex, 200, PassportService.answer(code, msg, data == null ? null : new LinkedHashMap<>(data)));
    }
}
