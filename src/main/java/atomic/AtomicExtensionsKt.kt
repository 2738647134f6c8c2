/*
 * Adds compare-and-exchange to each java.util.concurrent.atomic type: one call that stores
 * newValue only when the held value matches expected, and returns the value it saw. Each function
 * loops over a plain read and compareAndSet, so the result equals expected exactly when this call
 * made the swap.
 */
package atomic

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicIntegerArray
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicLongArray
import java.util.concurrent.atomic.AtomicReference
import java.util.concurrent.atomic.AtomicReferenceArray

@SinceKotlin("2.1")
public fun AtomicInteger.compareAndExchangeInt(expected: Int, newValue: Int): Int {
    // The loop repeats only when the read matched but compareAndSet then failed, because another
    // thread changed the value in between; the next read returns that new value or tries again.
    // Example: held 5, expected 5, new 7 returns 5 and stores 7; expected 3 returns 5 and writes
    // nothing.
    while (true) {
        val current = get()
        if (expected != current) {
            return current
        }
        if (compareAndSet(expected, newValue)) {
            return expected
        }
    }
}

@SinceKotlin("2.1")
public fun AtomicIntegerArray.compareAndExchangeIntArray(
    index: Int,
    expected: Int,
    newValue: Int
): Int {
    while (true) {
        val current = get(index)
        if (expected != current) {
            return current
        }
        if (compareAndSet(index, expected, newValue)) {
            return expected
        }
    }
}

@SinceKotlin("2.1")
public fun AtomicLong.compareAndExchangeLong(expected: Long, newValue: Long): Long {
    while (true) {
        val current = get()
        if (expected != current) {
            return current
        }
        if (compareAndSet(expected, newValue)) {
            return expected
        }
    }
}

@SinceKotlin("2.1")
public fun AtomicLongArray.compareAndExchangeLongArray(
    index: Int,
    expected: Long,
    newValue: Long
): Long {
    while (true) {
        val current = get(index)
        if (expected != current) {
            return current
        }
        if (compareAndSet(index, expected, newValue)) {
            return expected
        }
    }
}

@SinceKotlin("2.1")
public fun <T> AtomicReference<T>.compareAndExchangeReference(expected: T, newValue: T): T {
    while (true) {
        val current = get()
        // This compares by identity because AtomicReference.compareAndSet does too. An equal but
        // distinct expected would pass an equals check, then fail every compareAndSet and spin
        // forever.
        if (expected !== current) {
            return current
        }
        if (compareAndSet(expected, newValue)) {
            return expected
        }
    }
}

@SinceKotlin("2.1")
public fun <T> AtomicReferenceArray<T>.compareAndExchangeReferenceArray(
    index: Int,
    expected: T,
    newValue: T
): T {
    while (true) {
        val current = get(index)
        if (expected !== current) {
            return current
        }
        if (compareAndSet(index, expected, newValue)) {
            return expected
        }
    }
}

@SinceKotlin("2.1")
public fun AtomicBoolean.compareAndExchangeBoolean(expected: Boolean, newValue: Boolean): Boolean {
    while (true) {
        val current = get()
        if (expected != current) {
            return current
        }
        if (compareAndSet(expected, newValue)) {
            return expected
        }
    }
}
