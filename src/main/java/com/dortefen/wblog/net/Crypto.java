/*
 * Provides the hashing, Base64 and RSA helpers used to sign and seal report payloads. sha1 gives
 * uppercase hex and md5 gives lowercase hex. rsaEncrypt encrypts input of any length with a public
 * key built into the class, splitting it into fixed-size chunks. Callers such as LogReporter
 * RSA-encrypt the bytes first and then Base64-encode the result.
 */
package com.dortefen.wblog.net;

import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class Crypto {
    /**
     * Hashes the UTF-8 bytes of plain with SHA-1 and returns 40 uppercase hex characters. Null
     * input returns null, and any checked exception is rethrown wrapped in a RuntimeException.
     */
    public static String sha1(String plain) {
        if (plain == null) {
            return null;
        }
        byte[] plainBytes = null;
        try {
            plainBytes = plain.getBytes("UTF-8");
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-1");
            byte[] sha = messageDigest.digest(plainBytes);
            return toHexUpper(sha);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }


    /**
     * Base64.DEFAULT wraps the output into lines and ends it with a newline, so the returned
     * string contains line breaks.
     */
    public static String base64Encode(byte[] data) {
        return Base64.encodeToString(data, Base64.DEFAULT);
    }


    /**
     * Returns the ciphertext chunks joined together. Any failure in key parsing, cipher setup or
     * any chunk makes it return null instead of a partial result.
     */
    public static byte[] rsaEncrypt(byte[] bytes) {
        byte[] output;
        try {
            String publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDptS5F/PUz+h0Lil978CrbRNXx\r" +
                    "5oVH1Xdb0wNXx+epIMxmOgyy86PhMO9jVstTvN8arqnsgxMOb8eSWOkYMPE/5C9J\r" +
                    "1xtm1Xw7n1clEcahRLKUN5blJBgqCU+JyXg4p9+DCabaRpGjz1N2ya25uB+npTn2\r" +
                    "mKbnc27ecsvYKcLvYQIDAQAB\r";

            // The key text is parsed as an X.509-encoded RSA public key after Base64 decoding.
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(android.util.Base64.decode(publicKey.getBytes(), Base64.DEFAULT));
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            PublicKey pub = keyFactory.generatePublic(keySpec);
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, pub);
            int inputLen = bytes.length;
            int offset = 0;
            byte[] cache;
            int i = 0;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // 对数据分段加密
            while (inputLen - offset > 0) {
                // Each doFinal call encrypts at most 117 input bytes into one output block. For
                // example, 300 bytes are sent as chunks of 117, 117 and 66, giving three blocks.
                if (inputLen - offset > 117) {
                    cache = cipher.doFinal(bytes, offset, 117);
                } else {
                    cache = cipher.doFinal(bytes, offset, inputLen - offset);
                }
                out.write(cache, 0, cache.length);
                i++;
                // The offset is recomputed from the chunk count instead of adding the chunk
                // length. The result is the same, because every chunk except the last is exactly
                // 117 bytes.
                offset = i * 117;
            }
            output = out.toByteArray();
            out.close();
        } catch (Exception e) {
            return null;
        }

        return output;
    }


    /**
     * Masking with 0xFF maps negative bytes to 0..255, so -1 becomes "ff" and then "FF".
     * Single-digit values get a leading "0", so every byte becomes exactly two characters.
     */
    private static String toHexUpper(byte[] value) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < value.length; i++) {
            String Hex = Integer.toHexString(value[i] & 0xFF);
            if (Hex.length() == 1) {
                sb.append("0");
            }
            sb.append(Hex.toUpperCase());
        }
        return sb.toString();
    }

    /**
     * Returns "" for null or empty input. Otherwise it hashes the bytes in the platform default
     * charset and returns 32 lowercase hex characters.
     */
    public static String md5(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance("MD5");
            byte[] array = digest.digest(str.getBytes());
            return toHex(array);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Lowercase counterpart of toHexUpper, using the same masking and padding. A null or empty
     * array gives "".
     */
    private static String toHex(byte[] array) {
        StringBuilder builder = new StringBuilder("");
        if (array != null && array.length > 0) {
            for (byte anArray : array) {
                int start = anArray & 0xFF; // 取出字节的低八位
                String value = Integer.toHexString(start); // 转为16进制字符串
                if (value.length() < 2) {
                    builder.append(0);
                }
                builder.append(value);
            }
            return builder.toString();
        }
        return "";
    }
}
