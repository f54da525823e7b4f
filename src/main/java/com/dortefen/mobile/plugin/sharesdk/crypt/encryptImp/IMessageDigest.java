package com.dortefen.mobile.plugin.sharesdk.crypt.encryptImp;

/**
 * 摘要算法
 */
public interface IMessageDigest<E extends Enum<?>> {

    /**
     * base64输出摘要
     */
    public String encryptBase64(String data);

    /**
     * base64输出摘要
     */
    public String encryptBase64(String data, E e);

    /**
     * 十六进制输出摘要
     */
    public String encryptHex(String data);

    /**
     * 十六进制输出摘要
     */
    public String encryptHex(String data, E e);

    /**
     * base64输出摘要
     */
    public String encryptBase64(String key, String data);

    /**
     * base64输出摘要
     */
    public String encryptBase64(String key, String data, E e);

    /**
     * 十六进制输出摘要
     */
    public String encryptHex(String key, String data);

    /**
     * 十六进制输出摘要
     */
    public String encryptHex(String key, String data, E e);

}
