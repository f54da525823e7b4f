package com.dortefen.mobile.plugin.sharesdk.crypt.encryptImp;

/**
 * 抽象加密算法
 */
public interface ICipherEncrypt<E extends Enum<?>> {

    /**
     * base64加密
     */
    public String encryptBase64(String data) throws Exception;

    /**
     * base64加密
     */
    public String encryptBase64(String data, E  e) throws Exception;

    /**
     * base64解密
     */
    public String decryptBase64(String data) throws Exception;

    /**
     * base64解密
     */
    public String decryptBase64(String data, E e) throws Exception;

    /**
     * 十六进制加密
     */
    public String encryptHex(String data) throws Exception;

    /**
     * 十六进制加密
     */
    public String encryptHex(String data, E e) throws Exception;

    /**
     * 十六进制解密
     */
    public String decryptHex(String data) throws Exception;

    /**
     * 十六进制解密
     */
    public String decryptHex(String data, E e) throws Exception;

    /**
     * base64加密
     */
    public String encryptBase64(String key, String iv, String data) throws Exception;

    /**
     * base64加密
     */
    public String encryptBase64(String key, String iv, String data, E e) throws Exception;

    /**
     * base64解密
     */
    public String decryptBase64(String key, String iv, String data) throws Exception;

    /**
     * base64解密
     */
    public String decryptBase64(String key, String iv, String data, E e) throws Exception;

    /**
     * 十六进制加密
     */
    public String encryptHex(String key, String iv, String data) throws Exception;

    /**
     * 十六进制加密
     */
    public String encryptHex(String key, String iv, String data, E e) throws Exception;

    /**
     * 十六进制解密
     */
    public String decryptHex(String key, String iv, String data) throws Exception;

    /**
     * 十六进制解密
     */
    public String decryptHex(String key, String iv, String data, E e) throws Exception;
}
