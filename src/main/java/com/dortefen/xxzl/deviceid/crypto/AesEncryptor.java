/*
 * Encrypts and decrypts with AES, using a key string set through setKey, which must be called
 * before either method. Each call builds a fresh cipher from the provider's default mode and
 * padding. On any failure the method returns null instead of throwing.
 */
package com.dortefen.xxzl.deviceid.crypto;

import com.dortefen.xxzl.deviceid.utils.DebugLog;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesEncryptor implements EncryptorFactory.Encryptor {
    private String key;

    public void setKey(String key) {
        this.key = key;
    }

    @Override
    public byte[] encrypt(byte[] data) {
        try {
            // The UTF-8 bytes of the key string are the raw AES key, so they must be 16, 24 or 32
            // bytes long; otherwise init throws and null is returned.
            SecretKeySpec keySpec = new SecretKeySpec(key.getBytes("UTF-8"), "AES");
            Cipher instance = Cipher.getInstance("AES");
            instance.init(Cipher.ENCRYPT_MODE, keySpec);
            return instance.doFinal(data);

        } catch (Exception e) {
            DebugLog.log("AesEncryptor", "enc failed", e);
        }
        return null;
    }

    public byte[] decrypt(byte[] data) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(key.getBytes("UTF-8"), "AES");
            Cipher instance = Cipher.getInstance("AES");
            instance.init(Cipher.DECRYPT_MODE, keySpec);
            return instance.doFinal(data);

        } catch (Exception e) {
            DebugLog.log("AesEncryptor", "dec failed", e);
        }
        return null;
    }
}
