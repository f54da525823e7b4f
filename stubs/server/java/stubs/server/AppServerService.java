// Stand-in for the app server's upload sign: POST /api/setting/uploadandsign, computed from each request.
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Answers in the app's envelope {code, msg, data, ctime}: for the form field
 * clientType=android.phone, data is a JSON string of the sign model (sign, expire, errCode, path,
 * timestamp, bucketName), the sign being one the upload stand-in accepts for bucket "mis" for 30
 * days; any other client gets code "0".
 */
public class AppServerService implements HttpHandler {

    private static final String BUCKET = "mis";

    public void register(HttpServer server) {
        server.createContext("/api/setting/", this);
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
