// Part of the passport stand-in: the carrier one-tap login (gateway/app/login), which also plays the carrier's server that reads a login token back.
package stubs.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * "data" is the SDK's login request, AES/CBC in hex with key and iv the middle 16 hex digits of
 * md5(sessionid + appid): {"token", "level", "channel", ...}. The token (from the carrier SDK
 * stand-ins, stubs.carrier.SimGateway) is base64 of "carrier:phone:nonce" and is good once; a
 * login (level 460) logs in the phone's account.
 */
final class PassportGatewayService {

    private static final Set<String> USED = ConcurrentHashMap.newKeySet();

    private PassportGatewayService() {
    }

    static void login(HttpExchange ex, Map<String, String> form) throws IOException {
        String sessionId = form.get("sessionid");
        String appId = form.get("appid");
        Map<String, Object> request = null;
        try {
            String key = IanusConfigService.md5(sessionId + appId).substring(8, 24);
            request = Json.parseObject(decrypt(key, form.get("data")));
        } catch (RuntimeException e) {
            // not a request of this session and app
        }
        String phone = request == null ? null : phone(String.valueOf(request.get("token")), String.valueOf(request.get("channel")));
        if (phone == null || !Long.valueOf(460).equals(request.get("level"))) {
            PassportService.reply(ex, 200, PassportService.answer(1, "本机号码校验失败，请使用其他方式登录", null));
            return;
        }
        PassportService.reply(ex, 200, PassportService.answer(0, "登录成功", PassportSessions.open(phone)));
    }

    /** The number a token names, when it is unused and from the channel's carrier. */
    private static String phone(String token, String channel) {
        String[] parts;
        try {
            parts = new String(Base64.getUrlDecoder().decode(token), StandardCharsets.UTF_8).split(":");
        } catch (IllegalArgumentException e) {
            return null;
        }
        String carrier = "yd".equals(channel) ? "1" : "lt".equals(channel) ? "2" : "ty".equals(channel) ? "3" : "";
        if (parts.length != 3 || !parts[0].equals(carrier) || !parts[1].matches("1\\d{10}") || !USED.add(token)) {
            return null;
        }
        return parts[1];
    }

    private static String decrypt(String key, String hex) {
        try {
            byte[] raw = key.getBytes(StandardCharsets.UTF_8);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(raw, "AES"), new IvParameterSpec(raw));
            byte[] cipherText = new byte[hex.length() / 2];
            for (int i = 0; i < cipherText.length; i++) {
                cipherText[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
            }
            return new String(cipher.doFinal(cipherText), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }
}
