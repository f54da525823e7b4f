// Stand-in for the app server: the upload sign (POST /api/setting/uploadandsign) and the domain whitelist (GET /api/domains/action/whitelist), computed from each request.
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Answers in the app's envelope {code, msg, data, ctime}: for the form field
 * clientType=android.phone, data is a JSON string of the sign model (sign, expire, errCode, path,
 * timestamp, bucketName), the sign being one the upload stand-in accepts for bucket "mis" for 30
 * days; any other client gets code "0".
 * <p>
 * The whitelist checks the userKey header first: AES/ECB/PKCS5 with the user's key zero-padded
 * to 16 bytes (the app keeps it as "sec"; this app's login hands out none, so it is the empty key)
 * over 5 random characters, the client's time in milliseconds and the login token. A key that
 * does not decrypt or carries no token is "-2" (login expired); a client clock more than five
 * minutes off is "-5" with the server's time in ctime. Otherwise data is the list of hosts the app
 * may send the user's credentials to, which is this server's own host, encrypted with the same key
 * (ciphertext "2").
 */
public class AppServerService implements HttpHandler {

    private static final String BUCKET = "mis";

    public void register(HttpServer server) {
        server.createContext("/api/setting/", this);
        server.createContext("/api/domains/action/whitelist", this::whiteList);
    }

    private static final long MAX_SKEW_MS = 5 * 60 * 1000;
    private static final Pattern USER_KEY = Pattern.compile("^.{5}(\\d{13})(.*)$", Pattern.DOTALL);

    private void whiteList(HttpExchange exchange) throws IOException {
        long now = System.currentTimeMillis();
        String key = "";
        Matcher m = null;
        try {
            String userKey = URLDecoder.decode(String.valueOf(exchange.getRequestHeaders().getFirst("userKey")), "UTF-8");
            m = USER_KEY.matcher(new String(aes(Cipher.DECRYPT_MODE, key, Base64.getDecoder().decode(userKey)), StandardCharsets.UTF_8));
        } catch (Exception e) {
            // not a key of this user
        }
        if (m == null || !m.matches() || m.group(2).isEmpty()) {
            UploadService.send(exchange, 200, "{\"code\":\"-2\",\"msg\":\"登录已失效，请重新登录\",\"ctime\":" + now + "}");
            return;
        }
        if (Math.abs(Long.parseLong(m.group(1)) - now) > MAX_SKEW_MS) {
            UploadService.send(exchange, 200, "{\"code\":\"-5\",\"msg\":\"时间不同步\",\"ctime\":" + now + "}");
            return;
        }
        String hosts = "[" + UploadService.quote(exchange.getLocalAddress().getAddress().getHostAddress()) + "]";
        String data;
        try {
            data = Base64.getEncoder().encodeToString(aes(Cipher.ENCRYPT_MODE, key, hosts.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IOException(e);
        }
        UploadService.send(exchange, 200, "{\"code\":\"1\",\"msg\":\"成功\",\"data\":" + UploadService.quote(data)
                + ",\"ciphertext\":\"2\",\"ctime\":" + now + "}");
    }

    private static byte[] aes(int mode, String key, byte[] in) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 16), "AES"));
        return cipher.doFinal(in);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        if (!"/api/setting/uploadandsign".equals(exchange.getRequestURI().getPath())
                || !"POST".equals(exchange.getRequestMethod())) {
            UploadService.send(exchange, 404, "{\"code\":\"0\",\"msg\":\"not found\"}");
            return;
        }
        Map<String, String> form = UploadService.query(new String(UploadService.read(exchange.getRequestBody()), StandardCharsets.UTF_8));
        long now = System.currentTimeMillis();
        if (!"android.phone".equals(form.get("clientType"))) {
            UploadService.send(exchange, 200, "{\"code\":\"0\",\"msg\":\"clientType\",\"ctime\":" + now + "}");
            return;
        }
        long expire = now / 1000 + 30L * 24 * 3600;
        String model = "{\"sign\":" + UploadService.quote(UploadService.sign(BUCKET, expire))
                + ",\"expire\":\"" + expire + "\",\"errCode\":\"0\",\"path\":\"/" + BUCKET + "/file\""
                + ",\"timestamp\":\"" + now / 1000 + "\",\"bucketName\":\"" + BUCKET + "\"}";
        UploadService.send(exchange, 200, "{\"code\":\"1\",\"msg\":\"成功\",\"data\":" + UploadService.quote(model)
                + ",\"ctime\":" + now + "}");
    }
}
