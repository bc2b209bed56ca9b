/*
 * Turns an appKey into a form prefix that holds its lowercase hex MD5 digest.
 */
package com.eltanix.nym.utils;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class EncryptUtil {

    /**
     * appKey 的 MD5 签名，作为表单字段 "sign=…&" 写在表单正文之前
     */
    public static String geneSign(String appKey) {
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(String.valueOf(appKey).getBytes(StandardCharsets.UTF_8));
            // %032x pads with leading zeros, so a digest that starts with zero bytes still gives
            // 32 digits; String.valueOf hashes a null key as the text null.
            return "sign=" + String.format("%032x", new BigInteger(1, md5)) + "&";
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
