/*
 * Strings come from SecureRandom over the 62 letters and digits in RANDOM_CHARS.
 */
package com.belnebex.utils;

import java.security.SecureRandom;

public class UtilsString {

    private static final String RANDOM_CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    private static final SecureRandom random = new SecureRandom();

    public static boolean isNullOrEmpty(String value) {
        return value == null || value.isEmpty();
    }

    /**
     * Letters and digits, e.g. "k3VqT0aZ9wLm" for length 12.
     */
    public static String generateRandomString(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++)
            sb.append(RANDOM_CHARS.charAt(random.nextInt(RANDOM_CHARS.length())));
        return sb.toString();
    }
}
