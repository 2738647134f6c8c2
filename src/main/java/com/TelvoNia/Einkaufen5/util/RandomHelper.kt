/*
 * Draws random integers, creating a fresh java.util.Random on each call.
 */
package com.TelvoNia.Einkaufen5.util

import java.util.Random

object RandomHelper {

    fun randomInRange(startIncluded: Int, endExcluded: Int): Int {
        // Yields start up to end minus one; end must exceed start, or nextInt throws.
        return Random().nextInt(endExcluded - startIncluded) + startIncluded
    }

    fun isChance(excluded: Int): Boolean {
        return Random().nextInt(excluded) == 0
    }

}
