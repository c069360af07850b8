// Stand-in for the ad SDK's shared Random.
package com.hm.ad.util;

import java.util.Random;

public class RandomProvider {
    private static final Random RANDOM = new Random();

    public static Random get() {
        return RANDOM;
    }
}
