// Stand-in for the log server that com.dortefen.wblog talks to (remote config, log file upload, user ids).
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The SDK's payloads are RSA-encrypted under a key whose private half the app doesn't hold, so the
 * stand-in checks only their form: base64 of whole 128-byte RSA blocks. Config replies carry the
 * upload asks queued through POST /api/log/ask?category=N&amp;day=yyyyMMdd, each handed out once;
 * GET /api/log/uploads lists the received uploads, each {data, files: {name: text}}.
 */
public class LogService {

    private final List<Map<String, Object>> uploads = new CopyOnWriteArrayList<>();
    private final Map<String, List<Object>> asks = new LinkedHashMap<>();

    void register(HttpServer server) {
        server.createContext("/api/log/", this::handle);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] body = ex.getRequestBody().readAllBytes();
        Map<String, Object> reply = new LinkedHashMap<>();
        try {
            if (path.equals("/api/log/uploads")) {
                send(ex, 200, Json.write(new ArrayList<>(uploads)));
                return;
            } else if (path.equals("/api/log/ask")) {
                ask(ex.getRequestURI().getQuery());
            } else if (path.equals("/api/log/upload")) {
                upload(ex.getRequestHeaders().getFirst("Content-type"), new String(body, StandardCharsets.ISO_8859_1));
            } else if (path.equals("/api/log/config") || path.equals("/api/log/users")) {
                checkPayload((String) Json.parseObject(new String(body, StandardCharsets.UTF_8)).get("data"));
                if (path.endsWith("config")) {
                    reply.put("categorys", takeAsks());
                }
            } else {
                send(ex, 404, "not found");
                return;
            }
            reply.put("code", 0);
            reply.put("msg", "ok");
        } catch (RuntimeException e) {
            reply.put("code", 1);
            reply.put("msg", String.valueOf(e.getMessage()));
        }
        send(ex, 200, Json.write(reply));
    }

    private synchronized void ask(String query) {
        Map<String, String> q = UploadService.query(query);
        String category = String.valueOf(Integer.parseInt(q.get("category")));
        String day = q.get("day");
        if (day == null || !day.matches("\\d{8}")) {
            throw new IllegalArgumentException("day must be yyyyMMdd");
        }
        asks.computeIfAbsent(category, k -> new ArrayList<>()).add(day + ":" + day);
    }

    private synchronized Map<String, List<Object>> takeAsks() {
        Map<String, List<Object>> taken = new LinkedHashMap<>(asks);
        asks.clear();
        return taken;
    }

    private static void checkPayload(String data) {
        byte[] raw = Base64.getMimeDecoder().decode(String.valueOf(data));
        if (raw.length == 0 || raw.length % 128 != 0) {
            throw new IllegalArgumentException("data is not RSA-1024 encrypted");
        }
    }

    /** Multipart parts: "data" (the encrypted params) and each "file" part, kept by file name. */
    private void upload(String contentType, String body) {
        String boundary = contentType == null ? null : contentType.replaceFirst("(?s).*boundary=", "");
        if (boundary == null || boundary.equals(contentType)) {
            throw new IllegalArgumentException("not multipart");
        }
        Map<String, Object> upload = new LinkedHashMap<>();
        Map<String, Object> files = new LinkedHashMap<>();
        for (String part : body.split("--" + Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String headers = part.substring(0, split);
            String content = part.substring(split + 4).replaceFirst("\r\n$", "");
            String text = new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            if (file.find()) {
                files.put(file.group(1), text);
            } else if (headers.contains("name=\"data\"")) {
                checkPayload(text);
                upload.put("data", text);
            }
        }
        if (!upload.containsKey("data") || files.isEmpty()) {
            throw new IllegalArgumentException("upload needs data and a file");
        }
        upload.put("files", files);
        uploads.add(upload);
    }

    private static void send(HttpExchange ex, int status, String text) throws IOException {
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
