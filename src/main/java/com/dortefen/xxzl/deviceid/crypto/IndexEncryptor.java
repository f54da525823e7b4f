/*
 * Hides the data by subtracting each byte's index from it. A random header comes first, and its
 * first byte, from 10 to 19, makes EncryptorFactory.create choose this class.
 */
package com.dortefen.xxzl.deviceid.crypto;

import android.util.Log;

import java.util.Random;

public class IndexEncryptor implements EncryptorFactory.Encryptor {
    @Override
    public byte[] encrypt(byte[] data) {
        Log.i("IndexEncryptor", "encrypt: ");
        Random random = new Random();
        int h = random.nextInt(20) + 3;
        byte[] buffer = new byte[h];
        random.nextBytes(buffer);
        buffer[0] = (byte) (10 + random.nextInt(10));
        buffer[1] = (byte) (h - 2);

        byte c = (byte) (buffer[0] + buffer[1]);
        byte[] csum = new byte[1];
        csum[0] = c;
        byte[] result = new byte[buffer.length + data.length + csum.length];
        System.arraycopy(buffer, 0, result, 0, h);
        for (int i = 0; i < data.length; i++) {
            // The index is truncated to a byte, so i = 300 subtracts 44.
            byte b = (byte) (data[i] - (byte) (i));
            result[h + i] = b;
        }

        // The trailing byte equals buffer[0] + buffer[1]. buffer[1] holds the header length minus
        // 2, so the data starts at buffer[1] + 2.
        result[result.length - 1] = c;
        return result;
    }
}
