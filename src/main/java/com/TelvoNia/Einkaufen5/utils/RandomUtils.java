/*
 * Random choices: chance(n) is true once in n calls on average.
 */
package com.TelvoNia.Einkaufen5.utils;

import java.util.Random;

public class RandomUtils {

    private static final Random RANDOM = new Random();

    public static boolean chance(int oneIn) {
        return oneIn <= 1 || RANDOM.nextInt(oneIn) == 0;
    }
}
