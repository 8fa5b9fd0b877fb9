/*
 * Encodes request parameters as Base64 of their UTF-8 bytes.
 */
package org.bridalor.cityfun.utils;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * 接口参数的 Base64 编码
 */
public final class Base64Util {
    private Base64Util() {
    }

    /**
     * UTF-8 字节的 Base64（不换行）；null 编码为空串
     */
    public static String encrypt(String s) {
        if (s == null) return "";
        // NO_WRAP keeps the output on one line, with no newline every 76 characters.
        return Base64.encodeToString(s.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
    }
}
