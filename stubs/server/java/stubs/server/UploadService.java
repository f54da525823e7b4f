// Stand-in for the media upload server: storage paths, upload signs and the stored files (kept in memory), computed from each request.
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * GET /media/path?bid=..&passwd=..&m=0|1|2 answers {errCode, bucketName, path} for the bid;
 * GET /media/sign?bid&passwd&bucket_name&mediatype&expired answers {errCode, sign} when a PPU
 * cookie comes with it; POST /cos/{bucket}/...?type=T stores the body when the Authorization
 * header holds a valid sign for that bucket; GET /cos/...&op=stat describes a stored file and
 * GET /cos/... serves its bytes.
 */
public class UploadService implements HttpHandler {

    private static final byte[] SECRET = new byte[20];
    private static final Map<String, Stored> FILES = new ConcurrentHashMap<>();

    static {
        new SecureRandom().nextBytes(SECRET);
    }

    private static class Stored {
        final byte[] bytes;
        final String type;
        final long time = System.currentTimeMillis() / 1000;

        Stored(byte[] bytes, String type) {
            this.bytes = bytes;
            this.type = type;
        }
    }

    public void register(HttpServer server) {
        server.createContext("/media/", this);
        server.createContext("/cos/", this);
    }

    /** A sign for one bucket until expire (seconds): base64 of its HMAC-SHA1 followed by the signed text. */
    static String sign(String bucket, long expire) {
        byte[] text = ("b=" + bucket + "&e=" + expire + "&r=" + new SecureRandom().nextInt(Integer.MAX_VALUE))
                .getBytes(StandardCharsets.UTF_8);
        byte[] mac = mac(text);
        byte[] all = Arrays.copyOf(mac, mac.length + text.length);
        System.arraycopy(text, 0, all, mac.length, text.length);
        return Base64.getEncoder().encodeToString(all);
    }

    /** The bucket a sign is good for now, or null. */
    static String signedBucket(String sign) {
        try {
            byte[] all = Base64.getDecoder().decode(sign);
            byte[] text = Arrays.copyOfRange(all, 20, all.length);
            if (!MessageDigest.isEqual(mac(text), Arrays.copyOf(all, 20))) {
                return null;
            }
            Map<String, String> fields = query(new String(text, StandardCharsets.UTF_8));
            return Long.parseLong(fields.get("e")) > System.currentTimeMillis() / 1000 ? fields.get("b") : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static byte[] mac(byte[] text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(SECRET, "HmacSHA1"));
            return mac.doFinal(text);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        if (path.equals("/media/path")) {
            String bid = query.getOrDefault("bid", "");
            String dir = "0".equals(query.get("m")) ? "photo" : "2".equals(query.get("m")) ? "video" : "file";
            send(exchange, 200, bid.isEmpty() ? "{\"errCode\":-1}"
                    : "{\"errCode\":0,\"bucketName\":" + quote(bid) + ",\"path\":" + quote("/" + bid + "/" + dir) + "}");
        } else if (path.equals("/media/sign")) {
            String cookie = exchange.getRequestHeaders().getFirst("Cookie");
            String bucket = query.getOrDefault("bucket_name", "");
            long expire = parse(query.get("expired"));
            boolean ok = cookie != null && cookie.matches("(.*;\\s*)?PPU=[^;\\s]+.*") && !bucket.isEmpty()
                    && expire > System.currentTimeMillis() / 1000;
            send(exchange, 200, ok ? "{\"errCode\":0,\"sign\":" + quote(sign(bucket, expire)) + "}" : "{\"errCode\":-2}");
        } else if (path.startsWith("/cos/")) {
            String key = path.substring(4);
            String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
            String bucket = signedBucket(String.valueOf(exchange.getRequestHeaders().getFirst("Authorization")));
            boolean signed = bucket != null && key.startsWith("/" + bucket + "/");
            if ("POST".equals(exchange.getRequestMethod())) {
                byte[] body = read(exchange.getRequestBody());
                if (!signed) {
                    send(exchange, 403, "{\"code\":-70,\"message\":\"sign invalid\"}");
                    return;
                }
                FILES.put(key, new Stored(body, query.getOrDefault("type", "File")));
                send(exchange, 200, "{\"code\":0,\"data\":" + describe(base, key, FILES.get(key)) + "}");
            } else if ("stat".equals(query.get("op"))) {
                Stored stored = FILES.get(key);
                if (!signed) {
                    send(exchange, 403, "{\"code\":-70,\"message\":\"sign invalid\"}");
                } else if (stored == null) {
                    send(exchange, 404, "{\"code\":-197,\"message\":\"file not found\"}");
                } else {
                    send(exchange, 200, "{\"code\":0,\"data\":" + describe(base, key, stored) + "}");
                }
            } else {
                Stored stored = FILES.get(key);
                byte[] bytes = stored == null ? new byte[0] : stored.bytes;
                exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
                exchange.sendResponseHeaders(stored == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            }
        } else {
            send(exchange, 404, "{\"errCode\":-1}");
        }
    }

    private static String describe(String base, String key, Stored stored) {
        String name = key.substring(key.lastIndexOf('/') + 1);
        String sha;
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(stored.bytes)) {
                hex.append(String.format("%02x", b));
            }
            sha = hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return "{\"name\":" + quote(java.net.URLDecoder.decode(name, StandardCharsets.UTF_8))
                + ",\"fileSize\":" + stored.bytes.length + ",\"fileLength\":" + stored.bytes.length
                + ",\"accessUrl\":" + quote(base + "/cos" + key) + ",\"path\":" + quote(key)
                + ",\"sha\":" + quote(sha) + ",\"attribute\":\"\""
                + ",\"createTime\":" + stored.time + ",\"modifyTime\":" + stored.time
                + ("Video".equals(stored.type) ? ",\"video\":{\"title\":" + quote(name) + ",\"desc\":\"\"}" : "") + "}";
    }

    static String quote(String s) {
        StringBuilder out = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') {
                out.append('\\').append(c);
            } else if (c < 0x20) {
                out.append(String.format("\\u%04x", (int) c));
            } else {
                out.append(c);
            }
        }
        return out.append('"').toString();
    }

    private static long parse(String s) {
        try {
            return Long.parseLong(s);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static void send(HttpExchange exchange, int status, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    map.put(pair.substring(0, eq), java.net.URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return map;
    }
}
