/*
 * Chooses an Encryptor from a leading tag byte, using the same ranges each encryptor writes as the
 * first byte of its own output.
 */
package com.dortefen.xxzl.deviceid.crypto;

public class EncryptorFactory {
    public interface Encryptor {
        byte[] encrypt(byte[] data);
    }

    public static Encryptor createDefault() {
        return new DataAesEncryptor();
    }

    public static Encryptor create(byte head) {
        // The byte is signed, so negative tags also land in this branch; tags of 30 and above fall
        // back to createDefault.
        if (head < 10) {
            return new HeaderEncryptor();
        } else if (head < 20) {
            return new IndexEncryptor();
        } else if (head < 30) {
            return new DataAesEncryptor();
        }

        return createDefault();
    }
}
