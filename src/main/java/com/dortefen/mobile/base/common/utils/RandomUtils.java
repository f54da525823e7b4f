package com.dortefen.mobile.base.common.utils;

import java.security.SecureRandom;
import java.util.Random;

public class RandomUtils {

    private static final String NUMBERS = "0123456789";
    private static final String LETTERS_AND_NUMBERS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    private static final Random RANDOM = new SecureRandom();

    /**
     * A random string of the given length, of digits only when numbersOnly is true, else of
     * letters and digits.
     */
    public static String createRandom(boolean numbersOnly, int length) {
        String chars = numbersOnly ? NUMBERS : LETTERS_AND_NUMBERS;
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(chars.charAt(RANDOM.nextInt(chars.length())));
        }
        return sb.toString();
    }
}
