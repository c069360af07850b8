/*
 * Both methods return their argument itself, so null gives null.
 */
package com.hm.coolerx.codec;

/**
 * Hides literals such as the channel key. Both directions hand the text on unchanged, so
 * encode(decode(x)) is x.
 */
public class StringCodec {

    public static String decode(String text) {
        return text;
    }

    public static String encode(String text) {
        return text;
    }
}
