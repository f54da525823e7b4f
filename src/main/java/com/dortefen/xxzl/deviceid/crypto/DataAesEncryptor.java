/*
 * Encrypts with AES-CBC under a fixed key and IV, which the constructor builds once and every call
 * reuses. Each output begins with a one-byte tag from 20 to 29, and EncryptorFactory.create maps
 * that range back to this class, so a reader can choose the scheme from the first byte.
 */
package com.dortefen.xxzl.deviceid.crypto;

import com.dortefen.xxzl.deviceid.utils.DebugLog;

import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class DataAesEncryptor implements EncryptorFactory.Encryptor {

    private SecretKeySpec keySpec = null;
    private IvParameterSpec ivSpec = null;

    public DataAesEncryptor() {
        try {
            // If building either spec fails, the field stays null, and every later encrypt call
            // then fails in cipher.init and returns null.
            keySpec = new SecretKeySpec(ENCRYPT_KEY.getBytes("UTF-8"), "AES");
            ivSpec = new IvParameterSpec(ENCRYPT_IV.getBytes());
        } catch (Exception e) {
            DebugLog.log("DataAesEncryptor", "DataAesEncryptor: init err", e);
        }
    }

    private final static String ENCRYPT_KEY = "AES_KEY_16_BYTES";
    private final static String ENCRYPT_IV = "AES_IV_16_BYTES!";

    @Override
    public byte[] encrypt(byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);

            byte[] dst = new byte[1];
            // The tag is 20 plus a random value from 0 to 9. It carries no key material and is not
            // part of the ciphertext that follows it.
            dst[0] = (byte) (20 + ((new Random()).nextInt(10)));
            byte[] encryptd = cipher.doFinal(data);
            byte[] result = new byte[encryptd.length + 1];
            System.arraycopy(dst, 0, result, 0, 1);
            System.arraycopy(encryptd, 0, result, 1, encryptd.length);
            return result;
        } catch (Exception e) {
            DebugLog.log("DataAesEncryptor", "aes encrypt: fail", e);
        }

        return null;
    }
}
