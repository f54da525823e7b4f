package com.dortefen.mobile.plugin.sharesdk.crypt.encryptEnum;

/**
 * Cipher modes of EncryptUtil's AES cipher.
 */
public enum AseEnum {
    CBC_PKCS5PADDING
}
