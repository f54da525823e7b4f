package com.dortefen.mobile.plugin.sharesdk.crypt.encryptEnum;

/**
 * Cipher modes of EncryptUtil's triple DES cipher.
 */
public enum Des3Enum {
    CBC_PKCS5PADDING
}
