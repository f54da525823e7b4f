package com.dortefen.mobile.plugin.sharesdk.crypt.encryptEnum;

/**
 * Cipher modes of EncryptUtil's DES cipher.
 */
public enum DesEnum {
    CBC_PKCS5PADDING
}
