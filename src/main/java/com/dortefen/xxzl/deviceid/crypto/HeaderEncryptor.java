/*
 * Masks the data by subtracting one random header byte from every data byte, behind a random
 * header that records where that byte sits.
 */
package com.dortefen.xxzl.deviceid.crypto;

import java.util.Random;

public class HeaderEncryptor implements EncryptorFactory.Encryptor {
    @Override
    public byte[] encrypt(byte[] data) {
        Random random = new Random();
        int h = random.nextInt(20) + 3;
        byte[] buffer = new byte[h];
        random.nextBytes(buffer);
        int s = h - 2;
        // h is 3 to 22, so s is 1 to 20 and d stays below min(9, s), which keeps d + 2 inside the
        // header. For example, h = 7 gives s = 5, d from 0 to 4, and a key index from 2 to 6.
        // Since d is always below 10, create picks this class for such output.
        int d = random.nextInt(Math.min(9, s));
        buffer[0] = (byte) d;
        buffer[1] = (byte) s;
        byte c = buffer[d + 2];
        byte[] csum = new byte[1];
        csum[0] = (byte) (buffer[0] + buffer[1]);
        byte[] result = new byte[buffer.length + data.length + csum.length];
        System.arraycopy(buffer, 0, result, 0, h);
        for (int i = 0; i < data.length; i++) {
            byte b = (byte) (data[i] - c);
            result[h + i] = b;
        }
        result[result.length - 1] = csum[0];
        return result;
    }
}
