/*
 * Computes hex-encoded digests of strings. Both public methods encode their inputs as UTF-8 and
 * hash them with the platform's JCA provider (SHA-1, or HMAC-SHA256 keyed with the second string).
 * They share toHex to turn the bytes into lower-case hex. When the algorithm is missing or the key
 * is rejected, they log the reason and return null.
 */
package it.alvabex.ioc.utils;

import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtils {
    private static final String TAG = "CryptoUtils";

    /**
     * SHA-1 of the UTF-8 bytes as 40 lower-case hex digits.
     */
    public static String sha1(String value) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            return toHex(digest.digest(value.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            AppLog.e(TAG, e.getMessage() == null ? e.getClass().getName() : e.getMessage());
        }
        // Null is returned only after a caught exception, so callers must handle a missing hash.
        return null;
    }

    /**
     * HMAC-SHA256 of the UTF-8 bytes of value with the UTF-8 bytes of key, as 64 lower-case hex
     * digits.
     */
    public static String generateHashWithHmac(String value, String key) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return toHex(mac.doFinal(value.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException | InvalidKeyException e) {
            AppLog.e(TAG, e.getMessage() == null ? e.getClass().getName() : e.getMessage());
        }
        return null;
    }

    private static String toHex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            // For a byte, %x formats the unsigned low eight bits, so -1 gives "ff". %02x pads 10
            // to "0a", so each byte is exactly two digits.
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
