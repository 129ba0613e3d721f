/*
 * Static string and hashing helpers. Digests come from MessageDigest with an algorithm name built
 * by EncodingException.unscramble, and toHex formats them as text. Other helpers parse hex back
 * into bytes and build random letter strings with java.util.Random. The logging methods have empty
 * bodies.
 */
package com.chartboost.sdk.codec;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.Random;

public class CryptoUtils {
    private static final String alphabet = "abcdefghijklmnopqrstuvwxyz";

    /**
     * Hashes the seed written twice and splits the digest's hex text into
     * groups of 8, 4, 4, 4 and 12 characters.
     */
    public static String hashToString(String seed) {
        try {
            MessageDigest sha = MessageDigest.getInstance(EncodingException.unscramble(""));
            randomLetters(16);
            StringBuilder builder = new StringBuilder();
            builder.insert(0, seed).append(seed);
            sha.update(builder.toString().getBytes());
            String hash = toHex(sha.digest());
            // The substrings need at least 32 characters of hash text; shorter text throws
            // StringIndexOutOfBoundsException, which is not caught here.
            return hash.substring(0, 8) + EncodingException.unscramble("") + hash.substring(8, 12)
                + EncodingException.unscramble("") + hash.substring(12, 16)
                + EncodingException.unscramble("") + hash.substring(16, 20)
                + EncodingException.unscramble("") + hash.substring(20, 32);
        } catch (NoSuchAlgorithmException e) {
            // Only a missing algorithm is caught and turned into null.
            return null;
        }
    }

    /**
     * Builds the character pool from the selected cases; with neither case selected the pool is
     * empty and "" is returned for any size.
     */
    public static String randomAlphabetString(int size, boolean lowercase, boolean uppercase) {
        String tmp = "";
        if (lowercase)
            tmp += alphabet;
        if (uppercase)
            tmp += alphabet.toUpperCase();

        if (isBlank(tmp))
            return "";

        return randomFrom(tmp, size);
    }

    // Parses the first six two-digit hex values of the input.
    private static byte[] hexToBytes(String input) throws Exception {
        // Blank input returns null. Input of fewer than 12 characters throws
        // StringIndexOutOfBoundsException, characters past 12 are ignored, and non-hex pairs throw
        // NumberFormatException.
        byte[] bytes = null;
        if (!isBlank(input)) {
            String[] hexlist = new String[6];
            int count = 0;
            int i = 0;
            while (i <= hexlist.length * 2 - 1) {
                hexlist[count] = input.substring(i, i + 2);
                i = i + 2;
                count++;
            }
            bytes = new byte[6];
            for (int j = 0; j < hexlist.length; j++)
                bytes[j] = (byte) Integer.parseInt(hexlist[j], 16);
        }
        return bytes;
    }

    /**
     * Returns null for blank input. After the pattern's matches are removed, the remaining text is
     * read two characters at a time; an odd length or a non-hex pair throws, and that error is
     * wrapped in CodecException. The bytes are turned into a String with the platform default
     * charset.
     */
    public static String hexDecodeString(String hex) throws CodecException {
        String output = null;
        if (!isBlank(hex)) {
            try {
                String digits = hex.replaceAll(EncodingException.unscramble(""), "");
                byte[] bytes = new byte[digits.length() / 2];
                for (int i = 0, j = 0; i < digits.length(); i = i + 2, j++)
                    bytes[j] = (byte) Integer.parseInt(digits.substring(i, i + 2), 16);
                output = new String(bytes);
            } catch (Exception e) {
                throw new CodecException(EncodingException.unscramble(""), e);
            }
        }
        return output;
    }

    public static boolean isBlank(String string) {
        return null == string || string.trim().length() == 0;
    }

    /**
     * Each character is picked independently with java.util.Random. A size of zero or less gives
     * "", while an empty charString with a positive size makes nextInt throw
     * IllegalArgumentException.
     */
    public static String randomFrom(String charString, int charSize) {
        Random random = new Random();
        int i = 0;
        StringBuilder sb = new StringBuilder(charSize);
        while (i++ < charSize) {
            sb.append(charString.charAt(random.nextInt(charString.length())));
        }
        return sb.toString();
    }

    /**
     * The format text is built around twice the byte count, and BigInteger(1, bytes) reads the
     * bytes as an unsigned big-endian number, so a high first byte does not produce a negative
     * value.
     */
    public static String toHex(byte bytes[]) {
        return bytes == null ? null : String.format(Locale.US,
                EncodingException.unscramble("") + (bytes.length << 1)
                        + EncodingException.unscramble(""), new BigInteger(1, bytes));
    }

    /**
     * Returns null when parsing throws. Blank input also gives null, because hexToBytes returns
     * null, sha returns null for null data, and toHex returns null for null bytes.
     */
    public static String hashHex(String data) {
        byte[] bytes;
        try {
            bytes = hexToBytes(data);
        } catch (Exception ignored) {
            return null;
        }
        return toHex(sha(bytes));
    }

    public static void logMessage(String tag, String msg) {
    }

    public static void logWarning(String tag, String msg) {
    }

    public static void logError(String tag, String msg, Exception e) {
    }

    /**
     * Returns null both for null data and when the algorithm is unavailable, so callers cannot
     * tell the two cases apart.
     */
    public static byte[] sha(byte data[]) {
        try {
            if (data != null) {
                MessageDigest messagedigest = MessageDigest.getInstance(EncodingException.unscramble(""));
                messagedigest.update(data);
                return messagedigest.digest();
            }
        }catch(NoSuchAlgorithmException exception) { }

        return null;
    }

    /**
     * Generates a string of size comprising lowercase letters
     *
     * @param size length of the string needed
     * @return String
     */
    public static String randomLetters(int size) {
        return randomAlphabetString(size, true, false);
    }

}
