/*
 * Encrypts bytes or UTF-8 strings with AES in CBC mode, using a fixed built-in IV and zero-byte
 * padding. It returns either raw ciphertext or NO_WRAP Base64 text. Both public methods go through
 * crypt, and every failure is printed and turned into a null result instead of being thrown.
 */
package com.dortefen.wos.net;

import android.util.Base64;

import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加密
 */
public class Aes {

    public static byte[] encrypt(byte[] content, byte[] key) {
        try {
            return crypt(content, key, Cipher.ENCRYPT_MODE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String encryptBase64(final String content, final String key) {
        try {
            // If encrypt returns null, encodeToString throws, and the catch turns that into null
            // too.
            byte[] bytes = encrypt(content.getBytes("UTF-8"), key.getBytes("UTF-8"));
            return Base64.encodeToString(bytes, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static byte[] crypt(byte[] content, byte[] key, int mode) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES");
            byte[] iv = "5GF8dtyEPxKWAhe6".getBytes("UTF-8");
            AlgorithmParameterSpec ivSpec = new IvParameterSpec(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/ZeroBytePadding");
            // The key must be 16, 24 or 32 bytes long; any other length makes init throw, which
            // ends in the catch and yields null.
            cipher.init(mode, secretKeySpec, ivSpec);
            return cipher.doFinal(content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
