// Small replacement for the request-protocol codecs: lower-case hex text of bytes.
package com.gaeainfo.codec;

final class Hex {

    private Hex() {
    }

    static String encode(byte[] bytes) {
        StringBuilder text = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            text.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return text.toString();
    }
}
