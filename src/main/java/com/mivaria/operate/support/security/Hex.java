/*
 * Turns bytes into lower-case hex, high nibble first.
 */
package com.mivaria.operate.support.security;

public class Hex {

    private static final char[] DIGITS = "0123456789abcdef".toCharArray();

    /**
     * Lower-case hex, two characters a byte: "ab".getBytes() gives "6162".
     */
    public static char[] encodeHex(byte[] data) {
        final char[] out = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            // Masking with 0x0F after the shift drops the sign bits that Java carries for negative
            // bytes. For example, (byte)0xF0 shifts to -1 and masks to 15, giving "f".
            out[2 * i] = DIGITS[(data[i] >> 4) & 0x0F];
            out[2 * i + 1] = DIGITS[data[i] & 0x0F];
        }
        return out;
    }
}
