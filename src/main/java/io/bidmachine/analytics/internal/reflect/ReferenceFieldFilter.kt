package io.bidmachine.analytics.internal.reflect

import java.lang.reflect.Field

/**
 * Accepts fields whose declared type is not primitive, not enum and not String.
 */
internal object ReferenceFieldFilter {
    fun isReferenceType(field: Field): Boolean {
        return !field.type.isPrimitive
                && !field.type.isEnum
                && field.type != String::class.java
    }
}
