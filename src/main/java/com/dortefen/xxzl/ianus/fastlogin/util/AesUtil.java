/*
 * Encrypts and decrypts strings with AES-CBC and PKCS7 padding, carrying ciphertext as uppercase
 * hex, with the key string's bytes used as both key and IV. decryptAes first trims long keys with
 * leadingKey and decodes hex with hexToBytes; any failure in either direction returns null.
 */
package com.dortefen.xxzl.ianus.fastlogin.util;

import android.text.TextUtils;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 对AES加密与解密，以十六进制输出字符串
 */
public class AesUtil {
    /**
     * Keys of 32 or more characters yield characters 8 to 23, 16 in all; shorter or empty keys
     * return unchanged.
     */
    public static  String sliceMiddleKey(String key) {
        if(TextUtils.isEmpty(key) || key.length() < 32) {
            return key;
        }
        return key.substring(8,24);
    }
    /**
     * 加密
     * @param sSrc
     *          the string should be encrypted
     * @param sKey
     *          the key of the AES
     * @return the encrpyted string, in hex mode
     */
    public static String encryptAes(String sKey, String sSrc){
        try {
            // AES-CBC needs a 16-byte IV, so only a key encoding to 16 bytes passes init; other
            // lengths throw and null is returned.
            byte[] raw = sKey.getBytes();

            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");//"算法/模式/补码方式"
            IvParameterSpec iv = new IvParameterSpec(raw);//使用CBC模式，需要一个向量iv
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
            byte[] encrypted = cipher.doFinal(sSrc.getBytes());
            return bytesToHex(encrypted);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }
    /**
     * to transform the byte array to hex string
     * @param bytes
     *          the byte array
     * @return the hex string
     */
    public static String bytesToHex(byte[] bytes) {
        String content = "";
        for (int i = 0; i < bytes.length; i++) {
            // Masking maps negative bytes into 0-255, e.g. -1 to ff; 0x0A gives a, padded to 0a,
            // and the final uppercasing makes it 0A.
            String item = Integer.toHexString(0xFF & bytes[i]);
            if (item.length() == 1) {
                item = "0" + item;
            }
            content += item;
        }
        content = content.toUpperCase().trim();
        return content;
    }

    /**
     * Keys of 32 or more characters yield the first 16; shorter ones, like the 16-character result
     * of sliceMiddleKey, pass through.
     */
    public static  String leadingKey(String key) {
        if(TextUtils.isEmpty(key) || key.length() < 32) {
            return key;
        }
        return key.substring(0,16);
    }

    //解密
    public static String decryptAes(String sKey, String sSrc) {
        sKey = leadingKey(sKey);
        try {
            byte[] raw = sKey.getBytes();
            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            IvParameterSpec iv = new IvParameterSpec(raw);
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
            byte[] encrypted = hexToBytes(sSrc);//先把十六进制字符串转为字节
            byte[] original = cipher.doFinal(encrypted);
            return new String(original);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static byte[] hexToBytes(String hexStr) {
        // Empty input returns null; a trailing odd digit is dropped, e.g. 7F1 gives one byte
        // 7*16+15 = 127, and a non-hex character throws NumberFormatException.
        if (hexStr.length()<1)
            return null;
        byte[] result = new byte[hexStr.length()/2];
        for (int i = 0;i< hexStr.length()/2; i++) {
            int high = Integer.parseInt(hexStr.substring(i*2, i*2+1), 16);
            int low = Integer.parseInt(hexStr.substring(i*2+1, i*2+2), 16);
            result[i] = (byte) (high * 16 + low);
        }
        return result;
    }

}
