/*
 * Base for requests POSTed to a path under the static server, with an octet-stream content type
 * and a body left to subclasses. Subclasses fill the sorted params map and call sign(), which
 * joins every entry except signature as key=value pairs in key order and computes an HMAC-SHA256
 * of the result under signKey. The AES encryptor is keyed with encKey in the constructor, and
 * subclasses use it to encrypt their body.
 */
package com.dortefen.xxzl.deviceid.net;

import com.dortefen.xxzl.deviceid.crypto.AesEncryptor;
import com.dortefen.xxzl.deviceid.crypto.EncryptorFactory;
import com.dortefen.xxzl.deviceid.sign.HmacSigner;
import com.dortefen.xxzl.deviceid.utils.DebugLog;
import com.dortefen.xxzl.deviceid.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

public abstract class PostBaseProvider extends HttpRequest {

    /**
     * Scheme, host and port the requests go to. The app's start may point it elsewhere, e.g.
     * "http://127.0.0.1:18080"; sign() still signs the canonical host "api.example".
     */
    public static String server = "https" + "://" + "api.example";

    private String path;
    private String encKey;
    private String signKey;
    protected AesEncryptor encryptor; //protected 也可以在本包外访问
    /**
     * The TreeMap keeps keys sorted, which fixes the order of the pairs in the signed string.
     */
    protected TreeMap<String, String> params = new TreeMap<>();

    /**
     * @param signKey 签名使用的key
     */
    public PostBaseProvider(String encKey, String signKey, String path) {
        this.encryptor = new AesEncryptor();
        this.encryptor.setKey(this.encKey = encKey);
        this.signKey = signKey;
        this.path = path;
    }

    @Override
    public String getUrl() {
        return server + this.path;
    }

    @Override
    public String getMethod() {
        return "post";
    }

    @Override
    public HashMap<String, String> getHeaders() {
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("Content-Type", "application/octet-stream");
        return headers;
    }

    public AesEncryptor getEncryptor() {
        return this.encryptor;
    }

    /**
     * Example: params {b=2, a=1, signature=x} with path /p give httpspostapi.example/p?a=1&b=2.
     * The string always uses the literal scheme and host, whatever server holds, and the lowercase
     * method from getMethod().
     */
    public String sign() {
        // do sign
        LogUtil.d("PostBaseProvider", "sign: build json");
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getKey().equals("signature")) {
                    continue;
                }
                sb.append(entry.getKey());
                sb.append("=");
                sb.append(entry.getValue());
                sb.append("&");
            }
            // Drops the trailing &; with no entries besides signature this throws, is logged, and
            // the query part stays empty.
            sb.deleteCharAt(sb.length() - 1);
        } catch (Exception e) {
            DebugLog.log("PostBaseProvider", "sp failed", e);
        }

        LogUtil.d("PostBaseProvider", "sign: build str");
        StringBuffer data = new StringBuffer();
        String result = "";
        try {
            data.append("https").append(getMethod()).append("api.example").append(path).append("?").append(sb.toString());
            result = data.toString();
            LogUtil.d("PostBaseProvider", "sign: end");
            LogUtil.d("PostBaseProvider", "sign: 签名前参数 " + result);
        } catch (Exception e) {
            DebugLog.log("PostBaseProvider", "sp failed 2", e);
        }

        // getBytes() uses the platform default charset for both the data and the key.
        return HmacSigner.hmacBase64(result.getBytes(), signKey.getBytes(), "HmacSHA256");

    }

    /**
     * Passes a byte from 0 to 29, drawn anew on each call.
     */
    public EncryptorFactory.Encryptor getRandomSeed() {
        return EncryptorFactory.create((byte) new Random().nextInt(30));
    }
}
