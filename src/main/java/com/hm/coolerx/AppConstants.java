/*
 * Holds the channel key, decoded once from a fixed string when the class loads.
 */
package com.hm.coolerx;

import com.hm.coolerx.codec.StringCodec;

public class AppConstants {
    public static final String CHANNEL_KEY = StringCodec.decode("f9b2f272");
}
