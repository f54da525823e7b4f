package com.dortefen.moblie.rsa;

/**
 * Hex text to bytes and back, for RSA's keys and cipher text.
 */
class Hex {

    private static final char[] DIGITS_LOWER = "0123456789abcdef".toCharArray();
    private static final char[] DIGITS_UPPER = "0123456789ABCDEF".toCharArray();

    /**
     * Two digits a byte, either case; throws IllegalArgumentException on an odd length or a
     * non-hex character.
     */
    static byte[] decodeHex(char[] data) {
        if (data.length % 2 != 0) {
            throw new IllegalArgumentException("Odd number of hex characters.");
        }
        byte[] out = new byte[data.length / 2];
        for (int i = 0; i < out.length; i++) {
            out[i] = (byte) (digit(data[2 * i]) << 4 | digit(data[2 * i + 1]));
        }
        return out;
    }

    static byte[] hexToBytes(String hex) {
        return decodeHex(hex.toCharArray());
    }

    static String encodeHexStr(byte[] data, boolean toLowerCase) {
        char[] digits = toLowerCase ? DIGITS_LOWER : DIGITS_UPPER;
        char[] out = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            out[2 * i] = digits[(data[i] >> 4) & 0x0F];
            out[2 * i + 1] = digits[data[i] & 0x0F];
        }
        return new String(out);
    }

    private static int digit(char c) {
        int digit = Character.digit(c, 16);
        if (digit < 0) {
            throw new IllegalArgumentException("Illegal hex character " + c);
        }
        return digit;
    }
}
