// Stand-in for the app update server: the version check and the APK download, computed from each request.
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * GET /update/check?clientType=android&versionCode=N answers the fields of CheckUpdateResult
 * (showUpdate, versionInfo with the DVersionInfo fields) for the release published here;
 * GET /update/apk?version=N serves that version's APK bytes, paced like a remote download.
 */
public class UpdateService implements HttpHandler {

    /** The published release: its version code and update type (1 forced, 2 optional, 3 forced on Wi-Fi). */
    public static volatile long latestVersion = 2;
    public static volatile int forceUpdate = 2;

    private static final int APK_SIZE = 1 << 20;
    private static final int CHUNK = 16 * 1024;

    public void register(HttpServer server) {
        server.createContext("/update/", this);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = UploadService.query(exchange.getRequestURI().getRawQuery());
        String path = exchange.getRequestURI().getPath();
        if (path.equals("/update/check")) {
            long current = Long.parseLong(query.getOrDefault("versionCode", "0"));
            long version = latestVersion;
            String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
            String json = "{\"showUpdate\":" + (version > current)
                    + ",\"versionInfo\":{\"id\":" + version
                    + ",\"checkVersion\":" + version
                    + ",\"downloadVersionCode\":\"" + version + "\""
                    + ",\"forceUpdate\":" + forceUpdate
                    + ",\"showVersion\":\"1.0." + version + "\""
                    + ",\"clientType\":\"" + query.getOrDefault("clientType", "android") + "\""
                    + ",\"sourceFileUrl\":\"" + base + "/update/apk?version=" + version + "\""
                    + ",\"upgradeContent\":\"版本 1.0." + version + " 已发布\""
                    + ",\"dataStatus\":1}}";
            send(exchange, 200, json.getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8", false);
        } else if (path.equals("/update/apk") && query.containsKey("version")) {
            byte[] apk = apk(query.get("version"));
            // Ranges "bytes=a-b" or "bytes=a-": the downloader asks for its length with bytes=0-0 and
            // resumes a paused download from where it stopped.
            Matcher range = Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(String.valueOf(exchange.getRequestHeaders().getFirst("Range")));
            if (range.matches() && Integer.parseInt(range.group(1)) < apk.length) {
                int from = Integer.parseInt(range.group(1));
                int to = range.group(2).isEmpty() ? apk.length - 1 : Math.min(Integer.parseInt(range.group(2)), apk.length - 1);
                exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + apk.length);
                send(exchange, 206, Arrays.copyOfRange(apk, from, to + 1), "application/vnd.android.package-archive", true);
            } else {
                send(exchange, 200, apk, "application/vnd.android.package-archive", true);
            }
        } else {
            send(exchange, 404, new byte[0], "text/plain", false);
        }
    }

    /** The APK of a version: its name repeated to a fixed size, so each version has its own bytes. */
    static byte[] apk(String version) {
        byte[] line = ("college apk version " + version + "\n").getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream out = new ByteArrayOutputStream(APK_SIZE);
        while (out.size() + line.length <= APK_SIZE) {
            out.write(line, 0, line.length);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, byte[] body, String type, boolean paced) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            for (int offset = 0; offset < body.length; offset += CHUNK) {
                out.write(body, offset, Math.min(CHUNK, body.length - offset));
                out.flush();
                if (paced) {
                    try {
                        Thread.sleep(20);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        } catch (IOException e) {
            // The client paused or cancelled the download.
        }
    }
}
