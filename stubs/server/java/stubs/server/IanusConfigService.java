// Stand-in for the carrier one-tap SDK's config server (captcha/gc): hands a registered app its carriers' credentials, encrypted for it.
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * An app is known by its package and the md5 of its signing certificate (registerApp). The SDK
 * sends storeId = md5(package + certMd5 + salt), a timestamp and sign = md5(storeId + timestamp +
 * certMd5); the answer's data is {"sdkConfig":[{type, appId, appKey, enable}]} for the three
 * carriers ("yd", "lt", "ty"), AES/CBC with key and iv the middle 16 hex digits of md5(sign +
 * certMd5), in upper-case hex.
 */
public class IanusConfigService {

    private static final String STORE_SALT = "HqwIqwpcRewCtt";
    /** storeId to the app's certificate md5. */
    private static final Map<String, String> APPS = new ConcurrentHashMap<>();

    /** Registers an app; answers its storeId. */
    public static String registerApp(String packageName, String certMd5) {
        String storeId = md5(packageName + certMd5 + STORE_SALT);
        APPS.put(storeId, certMd5);
        return storeId;
    }

    /** The credentials handed out for a carrier ("yd", "lt" or "ty"). */
    public static String appId(String carrier) {
        return "300" + Math.abs(carrier.hashCode() % 100000);
    }

    public static String appKey(String carrier) {
        return md5("key:" + carrier).substring(0, 24);
    }

    public void register(HttpServer server) {
        server.createContext("/captcha/gc", this::handle);
    }

    private void handle(HttpExchange ex) throws IOException {
        Map<String, String> form = PassportService.form(ex);
        String storeId = form.get("storeId");
        String certMd5 = storeId == null ? null : APPS.get(storeId);
        String sign = form.get("sign");
        if (certMd5 == null || sign == null || !sign.equals(md5(storeId + form.get("timestamp") + certMd5))) {
            PassportService.reply(ex, 200, answer(1, "app not registered", null));
            return;
        }
        StringBuilder config = new StringBuilder("{\"sdkConfig\":[");
        for (String carrier : List.of("yd", "lt", "ty")) {
            if (config.charAt(config.length() - 1) == '}') {
                config.append(',');
            }
            config.append("{\"type\":\"").append(carrier).append("\",\"appId\":\"").append(appId(carrier))
                    .append("\",\"appKey\":\"").append(appKey(carrier)).append("\",\"enable\":1}");
        }
        config.append("]}");
        String key = md5(sign + certMd5).substring(8, 24);
        PassportService.reply(ex, 200, answer(0, "ok", encrypt(key, config.toString())));
    }

    private static String answer(int code, String message, String data) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", code);
        reply.put("message", message);
        if (data != null) {
            reply.put("data", data);
        }
        return Json.write(reply);
    }

    private static String encrypt(String key, String plain) {
        try {
            byte[] raw = key.getBytes(StandardCharsets.UTF_8);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(raw, "AES"), new IvParameterSpec(raw));
            byte[] out = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            return String.format("%0" + (out.length * 2) + "X", new BigInteger(1, out));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
