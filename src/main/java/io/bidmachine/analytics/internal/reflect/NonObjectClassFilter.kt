package io.bidmachine.analytics.internal.reflect

/**
 * Rejects java.lang.Object, so the field walk skips Object's own fields.
 */
internal object NonObjectClassFilter {
    fun isNotObject(it: Class<*>): Boolean {
        return it != Any::class.java
    }
}
