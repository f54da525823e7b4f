// Stand-in for the passport (sign-in) server of the login SDK: app config, SMS login code, phone login and logout, accounts and passwords, risk checks, image codes and the slider check, ticket exchange, platform auth.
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
    static final Map<String, String> SESSIONS = new ConcurrentHashMap<>();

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
            } else if (!accounts(ex, path) && !PassportSessions.handle(ex, path)
                    && !PassportProfileService.handle(ex, path)) {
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
        // The consent dialog's text around the protocols the SDK's caller set.
        data.put("apptips", Map.of("PopProtocol1", "登录前请阅读并同意", "PopProtocol2", "，同意后继续登录"));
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
        String error = phone == null ? "验证码已失效，请重新获取" : codeError(phone, form.get("tokencode"), form.get("mobilecode"));
        if (error != null) {
            reply(ex, 200, answer(786, error, null));
            return;
        }
        reply(ex, 200, answer(0, "登录成功", PassportSessions.open(phone)));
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

    // ---- Accounts, passwords, risk checks, image codes, ticket exchange and platform auth ----

    private static final int IMAGE_CODE_AFTER_FAILURES = 3;
    private static final Map<String, Account> ACCOUNTS = new ConcurrentHashMap<>();
    private static final Map<String, Warn> WARNS = new ConcurrentHashMap<>();
    private static final Map<String, Account> DIRECT = new ConcurrentHashMap<>();
    private static final Map<String, String> IMAGE_CODES = new ConcurrentHashMap<>();

    private static final class Account {
        final String name;
        volatile String phone;
        volatile String password;
        volatile String hold;
        volatile int failures;

        Account(String name, String phone, String password) {
            this.name = name;
            this.phone = phone;
            this.password = password;
        }
    }

    private static final class Warn {
        final Account account;
        final String state;
        final String token;

        Warn(Account account, String state, String token) {
            this.account = account;
            this.state = state;
            this.token = token;
        }
    }

    /** Adds an account that logs in with name (or phone) and password. */
    public static void addAccount(String name, String phone, String password) {
        ACCOUNTS.put(name, new Account(name, phone, password));
    }

    /**
     * The passport's risk control holds the account's next password login back for a check:
     * "sms" (high-risk SMS check), "bind" (forced phone bind) or "ressure" (re-confirm the password).
     */
    public static void holdLogin(String name, String check) {
        ACCOUNTS.get(name).hold = check;
    }

    /** The text of the image code with key vcodekey, or null. */
    public static String imageCode(String vcodekey) {
        return IMAGE_CODES.get(vcodekey);
    }

    /** The token another app of the maker gives its member memberId (checked by the ticket exchange). */
    public static String memberToken(String memberId) {
        return hash("member", memberId).substring(0, 32);
    }

    /** Whether a password login of name with password would pass. */
    public static boolean passwordOf(String name, String password) {
        Account account = ACCOUNTS.get(name);
        return account != null && password.equals(account.password);
    }

    /** Answers the paths of this part; false when path is none of them. */
    private boolean accounts(HttpExchange ex, String path) throws IOException {
        if (path.endsWith("/validcode/get")) {
            imageCode(ex);
            return true;
        }
        if (!"POST".equals(ex.getRequestMethod())) {
            return false;
        }
        if (path.endsWith("/login/app/dologin")) {
            passwordLogin(ex, form(ex));
        } else if (path.endsWith("/mobile/app/doreg")) {
            register(ex, form(ex));
        } else if (path.endsWith("/forget/app/forgetpassword")) {
            forgetPassword(ex, form(ex));
        } else if (path.endsWith("/warn/app/remove")) {
            warnRemove(ex, form(ex));
        } else if (path.endsWith("/challengebind/app/bind")) {
            challengeBind(ex, form(ex));
        } else if (path.endsWith("/confirmpwdchallenge/app/confirm")) {
            confirmPassword(ex, form(ex));
        } else if (path.contains("/challenge/direct/")) {
            Account account = DIRECT.remove(path.substring(path.lastIndexOf('/') + 1));
            reply(ex, 200, account == null ? answer(1, "链接已失效", null) : loginAnswer(account, account.name, "登录成功"));
        } else if (path.endsWith("/ticketexchange/app/login")) {
            ticketExchange(ex, form(ex));
        } else if (path.endsWith("/app/init")) {
            authInit(ex, form(ex), false);
        } else if (path.endsWith("/getauthcode")) {
            authInit(ex, form(ex), true);
        } else {
            return false;
        }
        return true;
    }

    private void passwordLogin(HttpExchange ex, Map<String, String> form) throws IOException {
        String name = String.valueOf(form.get("username"));
        Account account = findAccount(name);
        // A login with the account's phone number in place of its name asks for the slider check,
        // and is taken only with a success token the captcha stand-in gave for its scid.
        if (account != null && name.equals(account.phone) && !CaptchaService.redeem(form.get("scid"), form.get("scsuccesstoken"))) {
            String scid = hash("scid", name + "|" + System.nanoTime()).substring(0, 24);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("action", 3);
            data.put("verifycodetype", 1);
            data.put("scid", scid);
            data.put("sctoken", hash("sctoken", scid).substring(0, 24));
            reply(ex, 200, answer(785, "请完成安全验证", data));
            return;
        }
        String imageKey = form.get("vcodekey");
        if (account != null && account.failures >= IMAGE_CODE_AFTER_FAILURES) {
            String expected = imageKey == null ? null : IMAGE_CODES.remove(imageKey);
            if (expected == null || !expected.equalsIgnoreCase(String.valueOf(form.get("validcode")))) {
                String key = hash("vcodekey", name + "|" + System.nanoTime()).substring(0, 24);
                IMAGE_CODES.put(key, String.format("%04d", RANDOM.nextInt(10000)));
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("action", 3);
                data.put("verifycodetype", 0);
                data.put("vcodekey", key);
                reply(ex, 200, answer(785, expected == null ? "请输入图片验证码" : "图片验证码错误", data));
                return;
            }
        }
        if (account == null || !account.password.equals(plain(form.get("password")))) {
            if (account != null) {
                account.failures++;
            }
            reply(ex, 200, answer(1, "用户名或密码错误", null));
            return;
        }
        account.failures = 0;
        String hold = account.hold;
        if (hold == null) {
            reply(ex, 200, loginAnswer(account, name, "登录成功"));
            return;
        }
        String warnKey = hash("warnkey", name + "|" + System.nanoTime()).substring(0, 32);
        String token = hash("warntoken", warnKey).substring(0, 32);
        WARNS.put(warnKey, new Warn(account, hold, token));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("warnkey", warnKey);
        if ("ressure".equals(hold)) {
            data.put("action", 2);
            data.put("challengeid", 3);
            data.put("token", token);
            reply(ex, 200, answer(1537, "请再次输入密码", data));
        } else if ("bind".equals(hold)) {
            reply(ex, 200, answer(3, "请绑定手机号", data));
        } else {
            reply(ex, 200, answer(2, "当前登录存在风险，请验证手机号", data));
        }
    }

    private void register(HttpExchange ex, Map<String, String> form) throws IOException {
        String[] secret = secret(form.get("secretkey"));
        String error = secret == null ? "参数错误" : codeError(secret[0], form.get("tokencode"), form.get("mobilecode"));
        if (error == null && findAccount(secret[0]) != null) {
            error = "该手机号已注册";
        }
        if (error != null) {
            reply(ex, 200, answer(1, error, null));
            return;
        }
        String name = form.get("username") == null || form.get("username").isEmpty() ? secret[0] : form.get("username");
        Account account = new Account(name, secret[0], secret[1]);
        ACCOUNTS.put(name, account);
        reply(ex, 200, loginAnswer(account, name, "注册成功"));
    }

    private void forgetPassword(HttpExchange ex, Map<String, String> form) throws IOException {
        String[] secret = secret(form.get("secretkey"));
        Account account = secret == null ? null : findAccount(secret[0]);
        String error = account == null ? "该手机号未注册" : codeError(secret[0], form.get("tokencode"), form.get("mobilecode"));
        if (error != null) {
            reply(ex, 200, answer(1, error, null));
            return;
        }
        account.password = secret[1];
        account.failures = 0;
        reply(ex, 200, loginAnswer(account, account.name, "密码已重置"));
    }

    private void warnRemove(HttpExchange ex, Map<String, String> form) throws IOException {
        Warn warn = WARNS.get(String.valueOf(form.get("warnkey")));
        String[] secret = secret(form.get("secretkey"));
        String error = warn == null || !"sms".equals(warn.state) ? "验证已失效，请重新登录"
                : secret == null || !secret[0].equals(warn.account.phone) ? "手机号与账号绑定的手机号不符"
                : codeError(secret[0], form.get("tokencode"), form.get("mobilecode"));
        if (error != null) {
            reply(ex, 200, answer(1, error, null));
            return;
        }
        WARNS.remove(form.get("warnkey"));
        warn.account.hold = null;
        reply(ex, 200, loginAnswer(warn.account, warn.account.name, "验证成功"));
    }

    private void challengeBind(HttpExchange ex, Map<String, String> form) throws IOException {
        Warn warn = WARNS.get(String.valueOf(form.get("warnkey")));
        String phone = phone(form.get("mobile"));
        String error = warn == null || !"bind".equals(warn.state) ? "验证已失效，请重新登录"
                : phone == null ? "手机号格式不正确" : codeError(phone, form.get("tokencode"), form.get("mobilecode"));
        if (error != null) {
            reply(ex, 200, answer(1, error, null));
            return;
        }
        WARNS.remove(form.get("warnkey"));
        warn.account.phone = phone;
        reply(ex, 200, direct(ex, warn.account, "绑定成功"));
    }

    private void confirmPassword(HttpExchange ex, Map<String, String> form) throws IOException {
        Warn warn = WARNS.get(String.valueOf(form.get("warnkey")));
        if (warn == null || !"ressure".equals(warn.state) || !warn.token.equals(form.get("token"))) {
            reply(ex, 200, answer(1, "验证已失效，请重新登录", null));
        } else if (!warn.account.password.equals(plain(form.get("password")))) {
            reply(ex, 200, answer(1, "密码错误", null));
        } else {
            WARNS.remove(form.get("warnkey"));
            reply(ex, 200, direct(ex, warn.account, "验证成功"));
        }
    }

    /** A success whose login is taken up with a POST to its one-time "directurl". */
    private static String direct(HttpExchange ex, Account account, String msg) {
        account.hold = null;
        String key = hash("direct", account.name + "|" + System.nanoTime()).substring(0, 32);
        DIRECT.put(key, account);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("directurl", "http://" + ex.getRequestHeaders().getFirst("Host") + "/passport/challenge/direct/" + key);
        return answer(0, msg, data);
    }

    private void ticketExchange(HttpExchange ex, Map<String, String> form) throws IOException {
        String memberId = form.get("member_id");
        if (memberId == null || memberId.isEmpty() || !memberToken(memberId).equals(form.get("member_token"))) {
            reply(ex, 200, answer(1, "票据无效", null));
            return;
        }
        reply(ex, 200, answer(0, "换票成功", PassportSessions.open("member:" + memberId)));
    }

    /**
     * Platform auth of the user of the request's session: who asks (init), or an auth code for the
     * asking app (withCode). Refused without a session.
     */
    private void authInit(HttpExchange ex, Map<String, String> form, boolean withCode) throws IOException {
        String source = form.get("authsource");
        String appToken = plain(form.get("apptoken"));
        String user = PassportSessions.userOf(ex);
        if (user == null || source == null || source.isEmpty() || appToken == null || appToken.isEmpty()) {
            reply(ex, 200, answer(1, user == null ? "请先登录" : "授权参数错误", null));
            return;
        }
        Map<String, Object> data = new LinkedHashMap<>();
        if (withCode) {
            data.put("authcode", hash("authcode", user + "|" + source + "|" + appToken + "|" + System.nanoTime()).substring(0, 24));
        } else {
            data.put("authstatus", 1);
            data.put("mainauthname", "通行证账号 " + PassportProfileService.profile(user).get("NICKNAME"));
            data.put("acceptauthname", source);
            data.put("authdesc", "将获得你的公开信息（昵称、头像）");
        }
        reply(ex, 200, answer(0, "ok", data));
    }

    /** A PNG of the image code's digits, drawn as seven-segment figures. */
    private void imageCode(HttpExchange ex) throws IOException {
        String query = String.valueOf(ex.getRequestURI().getQuery());
        String code = null;
        for (String pair : query.split("&")) {
            if (pair.startsWith("vcodekey=")) {
                code = IMAGE_CODES.get(URLDecoder.decode(pair.substring(9), StandardCharsets.UTF_8));
            }
        }
        if (code == null) {
            reply(ex, 404, answer(1, "not found", null));
            return;
        }
        int[] segments = {0x3f, 0x06, 0x5b, 0x4f, 0x66, 0x6d, 0x7d, 0x07, 0x7f, 0x6f};
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(20 * code.length() + 8, 36,
                java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(java.awt.Color.WHITE);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.setColor(java.awt.Color.DARK_GRAY);
        for (int i = 0; i < code.length(); i++) {
            int s = segments[code.charAt(i) - '0'];
            int x = 6 + 20 * i;
            int[][] bars = {{x, 4, 12, 3}, {x + 10, 4, 3, 14}, {x + 10, 17, 3, 14}, {x, 29, 12, 3},
                    {x - 1, 17, 3, 14}, {x - 1, 4, 3, 14}, {x, 16, 12, 3}};
            for (int b = 0; b < 7; b++) {
                if ((s & (1 << b)) != 0) {
                    g.fillRect(bars[b][0], bars[b][1], bars[b][2], bars[b][3]);
                }
            }
        }
        g.dispose();
        png(ex, image);
    }

    static void png(HttpExchange ex, java.awt.image.BufferedImage image) throws IOException {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", png);
        ex.getResponseHeaders().set("Content-Type", "image/png");
        ex.sendResponseHeaders(200, png.size());
        try (OutputStream out = ex.getResponseBody()) {
            png.writeTo(out);
        }
    }

    private static Account findAccount(String nameOrPhone) {
        Account account = ACCOUNTS.get(nameOrPhone);
        if (account == null) {
            for (Account a : ACCOUNTS.values()) {
                if (nameOrPhone.equals(a.phone)) {
                    return a;
                }
            }
        }
        return account;
    }

    /** Why the code for phone is not accepted, or null (the code is then used up). */
    private static String codeError(String phone, String tokenCode, String mobileCode) {
        SentCode sent = SENT.get(phone);
        if (sent == null || !sent.tokenCode.equals(tokenCode) || System.currentTimeMillis() - sent.time > CODE_LIFETIME_MS) {
            return "验证码已失效，请重新获取";
        }
        if (!sent.code.equals(mobileCode)) {
            return "验证码错误，请重新输入";
        }
        SENT.remove(phone);
        return null;
    }

    /** An encrypted field's value without the device fingerprint, or null. */
    static String plain(String encrypted) {
        String plain = decrypt(encrypted);
        if (plain == null) {
            return null;
        }
        int fp = plain.indexOf('\u0001');
        return fp >= 0 ? plain.substring(0, fp) : plain;
    }

    /** The phone and the password of an encrypted "phone＃password" field, or null. */
    private static String[] secret(String encrypted) {
        String plain = plain(encrypted);
        int sep = plain == null ? -1 : plain.indexOf('\uff03');
        return sep < 0 ? null : new String[]{plain.substring(0, sep), plain.substring(sep + 1)};
    }

    /** A login of account (by the name it was made with): its user id, PPU and tickets. */
    private static String loginAnswer(Account account, String inputName, String msg) {
        Map<String, Object> data = PassportSessions.open(account.phone);
        data.put("inputloginname", inputName);
        return answer(0, msg, data);
    }

    static Map<String, Object> ticket(String name, String value) {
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
        String plain = plain(encrypted);
        String phone = plain == null ? null : plain.trim();
        return phone != null && phone.matches("1\\d{10}") ? phone : null;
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

    static String hash(String kind, String input) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            md.update(SECRET);
            byte[] d = md.digest((kind + ":" + input).getBytes(StandardCharsets.UTF_8));
            return String.format("%064x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static Map<String, String> form(HttpExchange ex) throws IOException {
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

    static String answer(int code, String msg, Map<String, Object> data) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", code);
        reply.put("msg", msg);
        if (data != null) {
            reply.put("data", data);
        }
        return Json.write(reply);
    }

    static void reply(HttpExchange ex, int status, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
