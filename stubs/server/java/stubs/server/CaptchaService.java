// Stand-in for the captcha server of the login SDK's slider check: issues a captcha for a scid (plain generated images), checks the answer and gives a one-time success token.
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * captcha/get (scid, sctoken) issues a captcha of the tap kind (level 320): its id and the
 * addresses of its two plain images, captcha/image/{id}/bg and .../word. captcha/check (captchaid,
 * data) accepts a non-empty answer of that kind ({"r":..,"p":"x,y|..."}) to an issued captcha and
 * answers a success token, which the passport takes once for the captcha's scid (redeem).
 */
public class CaptchaService {

    /** Issued captcha id to its scid. */
    private static final Map<String, String> ISSUED = new ConcurrentHashMap<>();
    /** Success token to its scid. */
    private static final Map<String, String> PASSED = new ConcurrentHashMap<>();

    /** Whether successToken was given for scid; true once. */
    static boolean redeem(String scid, String successToken) {
        return scid != null && successToken != null && scid.equals(PASSED.remove(successToken));
    }

    public void register(HttpServer server) {
        server.createContext("/captcha/", this::handle);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.startsWith("/captcha/image/")) {
            BufferedImage image = path.endsWith("/word") ? new BufferedImage(100, 30, BufferedImage.TYPE_INT_RGB)
                    : new BufferedImage(560, 320, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            g.setColor(new Color(0xE8EEF5));
            g.fillRect(0, 0, image.getWidth(), image.getHeight());
            g.dispose();
            PassportService.png(ex, image);
            return;
        }
        Map<String, String> form = PassportService.form(ex);
        String scid = form.get("scid");
        String id = String.valueOf(form.get("captchaid"));
        if (path.equals("/captcha/get") && scid != null && !scid.isEmpty()) {
            id = PassportService.hash("captcha", scid + "|" + System.nanoTime()).substring(0, 24);
            ISSUED.put(id, scid);
            String images = "http://" + ex.getRequestHeaders().getFirst("Host") + "/captcha/image/" + id;
            PassportService.reply(ex, 200, PassportService.answer(0, "ok", Map.of("captchaid", id, "level", 320,
                    "bgurl", images + "/bg", "wordurl", images + "/word")));
        } else if (path.equals("/captcha/check") && ISSUED.containsKey(id)
                && !String.valueOf(Json.parseObject(String.valueOf(form.get("data"))).getOrDefault("p", "")).isEmpty()) {
            String token = PassportService.hash("successtoken", id + "|" + System.nanoTime()).substring(0, 32);
            PASSED.put(token, ISSUED.remove(id));
            PassportService.reply(ex, 200, PassportService.answer(0, "验证通过", Map.of("successtoken", token)));
        } else {
            PassportService.reply(ex, 200, PassportService.answer(1, "验证失败，请按顺序点击文字", null));
        }
    }
}
