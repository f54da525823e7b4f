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
 * GET /cos/... serves its bytes. WOS (the login pages' storage): GET /wos/get_slicesize and
 * /wos/token?appid&bucket (a sign for the bucket), POST /wos/{appid}/{bucket}/{name} with the
 * sign as Authorization takes multipart forms op=upload_slice_init|upload_slice_data|
 * upload_slice_finish and stores the file, which GET /wos/... serves.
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
        server.createContext("/wos/", this::wos);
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
        String sha = sha1(stored.bytes);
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
        return in.readAllBytes();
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

    // ---- WOS ----

    private static final int WOS_SLICE_SIZE = 1024 * 1024;
    private static final Map<String, WosUpload> WOS_UPLOADS = new ConcurrentHashMap<>();

    private static class WosUpload {
        final String key;
        final long size;
        final String sha;
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();

        WosUpload(String key, long size, String sha) {
            this.key = key;
            this.size = size;
            this.sha = sha;
        }
    }

    private void wos(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        if (path.equals("/wos/get_slicesize")) {
            send(exchange, 200, "{\"code\":0,\"message\":\"ok\",\"data\":{\"slice_size\":" + WOS_SLICE_SIZE + "}}");
        } else if (path.equals("/wos/token")) {
            String bucket = query.getOrDefault("bucket", "");
            send(exchange, bucket.isEmpty() ? 400 : 200, bucket.isEmpty() ? "{\"code\":-1,\"message\":\"bucket missing\"}"
                    : "{\"code\":0,\"data\":{\"token\":" + quote(sign(bucket, System.currentTimeMillis() / 1000 + 3600)) + "}}");
        } else if (!"POST".equals(exchange.getRequestMethod())) {
            Stored stored = FILES.get(path);
            byte[] bytes = stored == null ? new byte[0] : stored.bytes;
            exchange.sendResponseHeaders(stored == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        } else {
            String[] parts = path.split("/");
            String bucket = signedBucket(String.valueOf(exchange.getRequestHeaders().getFirst("Authorization")));
            Map<String, byte[]> form = multipart(exchange);
            if (parts.length != 5 || bucket == null || !bucket.equals(parts[3])) {
                send(exchange, 403, "{\"code\":-70,\"message\":\"sign invalid\"}");
                return;
            }
            String op = text(form, "op");
            WosUpload upload = WOS_UPLOADS.get(text(form, "session"));
            if ("upload_slice_init".equals(op)) {
                String session = Long.toHexString(new SecureRandom().nextLong());
                WOS_UPLOADS.put(session, new WosUpload(path, parse(text(form, "filesize")), text(form, "sha")));
                send(exchange, 200, "{\"code\":0,\"message\":\"ok\",\"data\":{\"session\":" + quote(session)
                        + ",\"slice_size\":" + WOS_SLICE_SIZE + "}}");
            } else if (upload == null || !upload.key.equals(path)) {
                send(exchange, 400, "{\"code\":-181,\"message\":\"session invalid\"}");
            } else if ("upload_slice_data".equals(op) && parse(text(form, "offset")) == upload.bytes.size()) {
                upload.bytes.write(Base64.getDecoder().decode(text(form, "filecontent")));
                send(exchange, 200, "{\"code\":0,\"message\":\"ok\",\"data\":{\"offset\":" + upload.bytes.size() + "}}");
            } else if ("upload_slice_finish".equals(op) && upload.bytes.size() == upload.size
                    && sha1(upload.bytes.toByteArray()).equals(upload.sha)) {
                WOS_UPLOADS.values().remove(upload);
                FILES.put(path, new Stored(upload.bytes.toByteArray(), "Image"));
                String url = "http://" + exchange.getRequestHeaders().getFirst("Host") + path;
                send(exchange, 200, "{\"code\":0,\"message\":\"ok\",\"data\":{\"url\":" + quote(url)
                        + ",\"access_url\":" + quote(url) + ",\"fileid\":" + quote(upload.sha) + "}}");
            } else {
                send(exchange, 400, "{\"code\":-4,\"message\":\"slice out of order or file incomplete\"}");
            }
        }
    }

    private static String text(Map<String, byte[]> form, String name) {
        byte[] value = form.get(name);
        return value == null ? "" : new String(value, StandardCharsets.UTF_8).trim();
    }

    private static String sha1(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(bytes)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The parts of a multipart/form-data request by name (a file part's bytes as sent). */
    static Map<String, byte[]> multipart(HttpExchange exchange) throws IOException {
        Map<String, byte[]> parts = new HashMap<>();
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        int at = type.indexOf("boundary=");
        byte[] body = read(exchange.getRequestBody());
        if (at < 0) {
            return parts;
        }
        byte[] delimiter = ("--" + type.substring(at + 9).replace("\"", "").trim()).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int from = start + delimiter.length + 2;
            int next = indexOf(body, delimiter, from);
            if (next < 0) {
                break;
            }
            byte[] part = Arrays.copyOfRange(body, from, Math.max(from, next - 2));
            int headerEnd = indexOf(part, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), 0);
            if (headerEnd >= 0) {
                String headers = new String(part, 0, headerEnd, StandardCharsets.UTF_8);
                int name = headers.indexOf("name=\"");
                if (name >= 0) {
                    parts.put(headers.substring(name + 6, headers.indexOf('"', name + 6)),
                            Arrays.copyOfRange(part, headerEnd + 4, part.length));
                }
            }
            start = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
