/*
 * Recovers text by XORing each data byte with the key byte at its index modulo the key length,
 * then reading the bytes as UTF-8.
 */
package app;

import java.nio.charset.StandardCharsets;

public class StringDecoder {

    public static String decode(byte[] data, byte[] key) {
        byte[] out = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            out[i] = (byte) (data[i] ^ key[i % key.length]);
        }
        return new String(out, StandardCharsets.UTF_8);
    }
}
