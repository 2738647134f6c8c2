package io.bidmachine.analytics.internal.reflect

/**
 * Rejects java.lang.Object, so the supertype walk skips Object's interfaces.
 */
internal object NonObjectHierarchyFilter {
    fun isNotObject(it: Class<*>): Boolean {
        return it != Any::class.java
    }
}
