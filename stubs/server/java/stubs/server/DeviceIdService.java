// Stand-in for the device id server that com.dortefen.xxzl.deviceid talks to (token/config request and timer report).
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Speaks the SDK's protocol: the body is AES (ECB, PKCS5) of a JSON object of string params, one of
 * them "signature", a Base64 HMAC-SHA256 over "https" + "post" + host + path + "?" + the other
 * params sorted as k=v joined by "&". The reply is AES of {code, msg, data}. Ids are derived from
 * what the request carries; devices, their fetches and the timer reports are kept in memory.
 */
public class DeviceIdService {

    public static final String TOKEN_PATH = "/api/v1/sdk/gettoken";
    public static final String TIMER_PATH = "/api/v1/sdk/timer";
    private static final String ENC_KEY = "YOUR_ENCRYPT_KEY";
    private static final String SIGN_KEY = "YOUR_SIGNING_KEY";
    /** The SDK signs its canonical host name, whatever address it is pointed at. */
    private static final String SIGN_HOST = "api.example";
    /** Fields that tell one device from another, when the SDK was allowed to collect them. */
    private static final String[] DEVICE_FIELDS = {"android_id", "imei", "mac", "build_fingerprint"};

    private final Map<String, Integer> fetches = new ConcurrentHashMap<>();
    private final List<Map<String, String>> reports = new CopyOnWriteArrayList<>();
    private volatile String config;

    public DeviceIdService() {
        setConfig("{\"commons\":{\"commons_fd\":[]},\"report\":{\"rep_sw\":1,\"rep_fd\":[]},"
                + "\"timer\":{\"tim_sw\":1,\"tim_iv\":3600,\"tim_ct\":24,\"tim_fd\":[]},\"simulator\":{\"sim_sw\":1}}");
    }

    /** The config handed to devices whose configmd5 differs from it, as a JSON object. */
    public void setConfig(String json) {
        config = Json.write(Json.parseObject(json));
    }

    /** The timer reports received so far, each the request's params plus "received_at". */
    public List<Map<String, String>> reports() {
        return Collections.unmodifiableList(new ArrayList<>(reports));
    }

    /** How many token requests each device id has made. */
    public Map<String, Integer> fetches() {
        return Collections.unmodifiableMap(fetches);
    }

    void register(HttpServer server) {
        server.createContext(TOKEN_PATH, ex -> handle(ex, TOKEN_PATH));
        server.createContext(TIMER_PATH, ex -> handle(ex, TIMER_PATH));
    }

    private void handle(HttpExchange ex, String path) throws IOException {
        try {
            if (!"POST".equals(ex.getRequestMethod()) || !path.equals(ex.getRequestURI().getPath())) {
                send(ex, 404, "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            byte[] body = ex.getRequestBody().readAllBytes();
            Map<String, String> params = new TreeMap<>();
            try {
                String plain = new String(aes(Cipher.DECRYPT_MODE, body), StandardCharsets.UTF_8);
                for (Map.Entry<String, Object> e : Json.parseObject(plain).entrySet()) {
                    params.put(e.getKey(), String.valueOf(e.getValue()));
                }
            } catch (Exception e) {
                send(ex, 400, ("undecodable body: " + e.getMessage()).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Map<String, Object> reply = new LinkedHashMap<>();
            String problem = check(path, params);
            if (problem != null) {
                reply.put("code", 1);
                reply.put("msg", problem);
            } else {
                reply.put("code", 0);
                reply.put("msg", "ok");
                reply.put("data", TOKEN_PATH.equals(path) ? token(params) : timer(params));
            }
            send(ex, 200, aes(Cipher.ENCRYPT_MODE, Json.write(reply).getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            send(ex, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Null when the request is signed, fresh and names an app; otherwise what is wrong. */
    private String check(String path, Map<String, String> params) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (!e.getKey().equals("signature")) {
                sb.append(sb.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
            }
        }
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(SIGN_KEY.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        String signed = "https" + "post" + SIGN_HOST + path + "?" + sb;
        String expected = Base64.getEncoder().encodeToString(mac.doFinal(signed.getBytes(StandardCharsets.UTF_8)));
        if (!expected.equals(params.get("signature"))) {
            return "bad signature";
        }
        if (isEmpty(params.get("appkey"))) {
            return "no appkey";
        }
        long sent;
        try {
            sent = Long.parseLong(params.get("timestamp"));
        } catch (NumberFormatException e) {
            return "bad timestamp";
        }
        long expire = params.containsKey("expire") ? Long.parseLong(params.get("expire")) : 180;
        if (Math.abs(System.currentTimeMillis() - sent) > expire * 1000) {
            return "request expired";
        }
        return null;
    }

    private Map<String, Object> token(Map<String, String> p) throws Exception {
        // A device keeps the id it sends back; a new one gets an id from its own fields, or from
        // this request alone when the SDK sent none.
        String deviceId = p.get("deviceid");
        if (isEmpty(deviceId)) {
            StringBuilder fp = new StringBuilder();
            for (String f : DEVICE_FIELDS) {
                String v = p.get(f);
                if (!isEmpty(v) && !v.matches("-\\d|unknown")) {
                    fp.append(f).append('=').append(v).append(';');
                }
            }
            if (fp.length() == 0) {
                fp.append(p.get("devmodel")).append(p.get("nonce")).append(p.get("timestamp"));
            }
            deviceId = hash("device", fp.toString());
        }
        fetches.merge(deviceId, 1, Integer::sum);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("deviceid", deviceId);
        data.put("cid", hash("cid", deviceId + "|" + p.get("packname") + "|" + p.get("appkey")));
        data.put("smartid", hash("smart", deviceId + "|" + p.get("devmodel") + "|" + p.get("osversion")));
        data.put("sid", hash("sid", deviceId + "|" + p.get("userid")));
        String current = config;
        if (!md5Hex(current).equals(p.get("configmd5"))) {
            data.put("config", Json.parse(current));
        }
        return data;
    }

    private Map<String, Object> timer(Map<String, String> p) {
        Map<String, String> report = new TreeMap<>(p);
        report.put("received_at", String.valueOf(System.currentTimeMillis()));
        reports.add(report);
        int count = 0;
        for (Map<String, String> r : reports) {
            if (String.valueOf(r.get("deviceid")).equals(p.get("deviceid"))) count++;
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("count", count);
        return data;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static String hash(String kind, String input) throws Exception {
        byte[] d = MessageDigest.getInstance("SHA-256").digest((kind + ":" + input).getBytes(StandardCharsets.UTF_8));
        return String.format("%064x", new BigInteger(1, d)).substring(0, 32);
    }

    /** The SDK's form of an md5: BigInteger hex, so leading zeros are dropped. */
    private static String md5Hex(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
        return new BigInteger(1, d).toString(16);
    }

    private static byte[] aes(int mode, byte[] data) throws Exception {
        Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
        c.init(mode, new SecretKeySpec(ENC_KEY.getBytes(StandardCharsets.UTF_8), "AES"));
        return c.doFinal(data);
    }

    private static void send(HttpExchange ex, int status, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
