/*
 * Computes a request signature once, at construction. secret is the current millisecond time as
 * text, and sign is the lowercase hex MD5 of every param joined in the given order, followed by
 * secret. Both fields are final, so each new signature needs a new instance.
 */
package com.teldalin.code.http.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 接口签名：secret 为当前毫秒时间戳（放在请求头 secret），
 * sign 为 参数依次拼接 + secret 的 MD5（小写十六进制，放在表单参数 sign）
 */
public class ApiEncryptionUtil {
    public final String secret;
    public final String sign;

    public ApiEncryptionUtil(String... params) {
        secret = String.valueOf(System.currentTimeMillis());
        StringBuilder sb = new StringBuilder();
        for (String param : params) {
            // A null param adds the text "null". For example, params ("a", null) with secret
            // "1000" hash the text "anull1000".
            sb.append(String.valueOf(param));
        }
        sb.append(secret);
        sign = md5(sb.toString());
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff maps each byte to 0..255 so it prints as exactly two hex
                // digits; for example -1 becomes "ff", and the whole digest becomes 32 characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new AssertionError(e);
        }
    }
}
