package com.TelvoNia.Einkaufen5.util

object StringHasher {

    /**
     * Returns the hash code for the given [s].
     */
    fun hash(s: String): Int {
        // Equal to String.hashCode, so equal strings hash equally, but different strings can
        // collide.
        return s.hashCode()
    }
}
