/*
 * Hashes a byte array with MD5 and returns the digest as 32 uppercase hex characters.
 */
package org.bridalor.cityfun.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要（微信支付签名用，大写十六进制）
 */
public final class MD5Utils {
    private MD5Utils() {
    }

    public static String getMessageDigest(byte[] buffer) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(buffer)) {
                // The mask reads the byte as 0 to 255: byte -1 becomes FF and byte 10 becomes 0A.
                sb.append(String.format("%02X", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }
}
