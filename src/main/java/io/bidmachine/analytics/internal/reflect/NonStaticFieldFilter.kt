package io.bidmachine.analytics.internal.reflect

import java.lang.reflect.Field
import java.lang.reflect.Modifier

/**
 * Passes only fields without the static modifier, leaving the per-instance fields.
 */
internal object NonStaticFieldFilter {
    fun isNonStatic(field: Field): Boolean {
        return !Modifier.isStatic(field.modifiers)
    }
}
