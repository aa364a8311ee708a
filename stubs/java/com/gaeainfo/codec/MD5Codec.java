// Small replacement for the request-protocol codecs: MD5 of a password's UTF-8 bytes as 32 lower-case hex digits.
package com.gaeainfo.codec;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class MD5Codec {

    private MD5Codec() {
    }

    /** Null for a null password. */
    public static String encodePassword(String password) {
        if (password == null) {
            return null;
        }
        try {
            return Hex.encode(MessageDigest.getInstance("MD5").digest(password.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }
}
