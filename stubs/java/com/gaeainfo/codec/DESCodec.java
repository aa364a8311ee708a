// Small replacement for the request-protocol codecs: DES/ECB/PKCS5Padding with a 64-bit key from the key text, output as lower-case hex (safe in a URL path).
package com.gaeainfo.codec;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class DESCodec {

    private DESCodec() {
    }

    /**
     * The key is the first 8 UTF-8 bytes of the key text, padded with zero bytes when shorter.
     * Null when the text or key is null or the cipher fails.
     */
    public static String encrypt(String text, String key) {
        if (text == null || key == null) {
            return null;
        }
        try {
            byte[] keyBytes = Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 8);
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "DES"));
            return Hex.encode(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            return null;
        }
    }
}
