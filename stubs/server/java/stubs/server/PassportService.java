// Stand-in for the passport (sign-in) server of the login SDK: app config, SMS login code, phone login and logout.
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Serves the SDK's passport paths under /passport/ (the SDK's passport host is then
 * http://127.0.0.1:PORT/passport/): {site}/app/config, {site}/mobile/getcode (and sec/{site}/...),
 * {site}/mobile/app/login and {site}/logout. Encrypted fields are decrypted with the private half
 * of the key whose public half the native RSA stand-in (stubs/native/rsa) encrypts with; a field
 * is the value followed by the device fingerprint, which starts with U+0001. A code request
 * "sends" a random 6-digit code (printed, and readable through lastCode) with a token code; a
 * login with that phone, code and token code answers the user id, the PPU and the tickets.
 */
public class PassportService {

    private static final BigInteger MODULUS = new BigInteger(
            "a41a02f3ef3ec84512e384e7122ccb220cc47f0f996884181d86b64cf404fa538408d9eaf777576660f807b5a32349696156a350f228a2502ac4679ee098e71b1a9d42a6cb2e9912a28cde98d2184871904a4700956e21df3884dfedd7863d981babe3ce48a2c9439ef99e6c034db0021d70977255b9d0c88a7a2f16f56bb1c3", 16);
    private static final BigInteger PRIVATE_EXPONENT = new BigInteger(
            "5d948bcc89c976b19544f3dc45cc0f86fa5aefce7880569bddf29d7122d2d7e1da70a5bccda45bce014c50312fb806bc368b0e9531932484aceed5dc8f5e02a3d2fc35b6eecaf252dd5192dc98e1903238afa25b974809c3ce87cdd8eb45e0b83cd9db90b29546872b8ecacbc79e607bc762107d429546a23538d3f71332a279", 16);
    /** Domain of the tickets the passport hands out (the SDK's cookie domain). */
    private static final String COOKIE_DOMAIN = ".corp.example";
    private static final long CODE_LIFETIME_MS = 10 * 60 * 1000;
    private static final int TICKET_SECONDS = 30 * 24 * 3600;

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final byte[] SECRET = new byte[32];
    private static final Map<String, SentCode> SENT = new ConcurrentHashMap<>();
    private static final Map<String, String> SESSIONS = new ConcurrentHashMap<>();

    static {
        RANDOM.nextBytes(SECRET);
    }

    private static final class SentCode {
        final String code;
        final String tokenCode;
        final long time = System.currentTimeMillis();

        SentCode(String code, String tokenCode) {
            this.code = code;
            this.tokenCode = tokenCode;
        }
    }

    /** The last code "sent" to phone, or null. */
    public static String lastCode(String phone) {
        SentCode sent = SENT.get(phone);
        return sent == null ? null : sent.code;
    }

    /** Whether a session (PPU) is open for phone. */
    public static boolean isLoggedIn(String phone) {
        return SESSIONS.containsValue(phone);
    }

    public void register(HttpServer server) {
        server.createContext("/passport/", this::handle);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.endsWith("/app/config")) {
                config(ex);
            } else if (path.endsWith("/mobile/getcode") && "POST".equals(ex.getRequestMethod())) {
                getCode(ex, form(ex));
            } else if (path.endsWith("/mobile/app/login") && "POST".equals(ex.getRequestMethod())) {
                login(ex, form(ex));
            } else if (path.endsWith("/logout")) {
                logout(ex);
            } else {
                reply(ex, 404, answer(1, "not found", null));
            }
        } catch (Exception e) {
            reply(ex, 500, answer(1, String.valueOf(e), null));
        }
    }

    private void config(HttpExchange ex) throws IOException {
        String fingerprint = decrypt(ex.getRequestHeaders().getFirst("security"));
        if (fingerprint == null || !fingerprint.startsWith("\u0001")) {
            reply(ex, 200, answer(1, "security invalid", null));
            return;
        }
        // The device id comes from the fingerprint's last field, the Android id.
        String[] fields = fingerprint.split("\uff03");
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("did", hash("did", fields[fields.length - 1]).substring(0, 24));
        data.put("demote", Map.of("GateWay", false));
        data.put("other", Map.of("ConfigRefreshIntervalTime", 30));
        data.put("protocolShow", Map.of("LoginProtocol", 0, "RegProtocol", 0, "ProtocolVersion", 1));
        reply(ex, 200, answer(0, "ok", data));
    }

    private void getCode(HttpExchange ex, Map<String, String> form) throws IOException {
        String phone = phone(form.get("mobile"));
        if (phone == null) {
            reply(ex, 200, answer(1, "手机号格式不正确", null));
            return;
        }
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        String tokenCode = hash("token", phone + "|" + code + "|" + System.nanoTime()).substring(0, 32);
        SENT.put(phone, new SentCode(code, tokenCode));
        System.out.println("passport stand-in: code for " + phone + " is " + code);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("tokencode", tokenCode);
        data.put("smscodetype", "1".equals(form.get("voicetype")) ? 3 : 0);
        data.put("countdowntime", 60);
        data.put("smscodelength", 6);
        reply(ex, 200, answer(0, "验证码已发送", data));
    }

    private void login(HttpExchange ex, Map<String, String> form) throws IOException {
        String phone = phone(form.get("mobile"));
        SentCode sent = phone == null ? null : SENT.get(phone);
        if (sent == null || !sent.tokenCode.equals(form.get("tokencode"))
                || System.currentTimeMillis() - sent.time > CODE_LIFETIME_MS) {
            reply(ex, 200, answer(786, "验证码已失效，请重新获取", null));
            return;
        }
        if (!sent.code.equals(form.get("mobilecode"))) {
            reply(ex, 200, answer(786, "验证码错误，请重新输入", null));
            return;
        }
        SENT.remove(phone);
        String userId = String.valueOf(new BigInteger(hash("user", phone).substring(0, 12), 16));
        String ppu = "UID=" + userId + "&TT=" + hash("ppu", userId + "|" + sent.tokenCode).substring(0, 40);
        SESSIONS.put(ppu, phone);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("userid", userId);
        data.put("mobile", phone.substring(0, 3) + "****" + phone.substring(7));
        data.put("ppu", ppu);
        data.put("ticket", List.of(ticket("PPU", ppu), ticket("uid", userId)));
        reply(ex, 200, answer(0, "登录成功", data));
    }

    private void logout(HttpExchange ex) throws IOException {
        String cookie = String.valueOf(ex.getRequestHeaders().getFirst("Cookie"));
        for (String pair : cookie.split(";")) {
            String[] kv = pair.trim().split("=", 2);
            if (kv.length == 2 && kv[0].equals("PPU")) {
                SESSIONS.remove(kv[1].replace("\"", ""));
            }
        }
        reply(ex, 200, answer(0, "退出成功", null));
    }

    private static Map<String, Object> ticket(String name, String value) {
        Map<String, Object> t = new LinkedHashMap<>();
        t.put("domain", COOKIE_DOMAIN);
        t.put("name", name);
        t.put("value", value);
        t.put("expire", TICKET_SECONDS);
        t.put("path", "/");
        return t;
    }

    /** The 11-digit mobile number inside an encrypted field, or null. */
    private static String phone(String encrypted) {
        String plain = decrypt(encrypted);
        if (plain == null) {
            return null;
        }
        int fp = plain.indexOf('\u0001');
        String phone = (fp >= 0 ? plain.substring(0, fp) : plain).trim();
        return phone.matches("1\\d{10}") ? phone : null;
    }

    /** RSA (PKCS#1 v1.5) of hex blocks of 128 bytes; null when the text is not such a cipher. */
    static String decrypt(String hex) {
        if (hex == null || hex.isEmpty() || hex.length() % 256 != 0) {
            return null;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int i = 0; i < hex.length(); i += 256) {
                byte[] em = new BigInteger(hex.substring(i, i + 256), 16).modPow(PRIVATE_EXPONENT, MODULUS).toByteArray();
                // em is 02 PS 00 M once its leading zero byte is dropped by toByteArray.
                if (em[0] != 2) {
                    return null;
                }
                int sep = 1;
                while (sep < em.length && em[sep] != 0) {
                    sep++;
                }
                out.write(em, sep + 1, em.length - sep - 1);
            }
            return out.toString(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String hash(String kind, String input) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            md.update(SECRET);
            byte[] d = md.digest((kind + ":" + input).getBytes(StandardCharsets.UTF_8));
            return String.format("%064x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> form(HttpExchange ex) throws IOException {
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> map = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    private static String answer(int code, String msg, Map<String, Object> data) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", code);
        reply.put("msg", msg);
        if (data != null) {
            reply.put("data", data);
        }
        return Json.write(reply);
    }

    private static void reply(HttpExchange ex, int status, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
