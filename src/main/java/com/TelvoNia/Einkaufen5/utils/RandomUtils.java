/*
 * Random choices: chance(n) is true once in n calls on average; randomInt(min, max) picks a number
 * from min on, below max.
 */
package com.TelvoNia.Einkaufen5.utils;

import java.util.Random;

public class RandomUtils {

    private static final Random RANDOM = new Random();

    public static boolean chance(int oneIn) {
        return oneIn <= 1 || RANDOM.nextInt(oneIn) == 0;
    }

    public static int randomInt(int min, int max) {
        return min + RANDOM.nextInt(max - min);
    }
}
