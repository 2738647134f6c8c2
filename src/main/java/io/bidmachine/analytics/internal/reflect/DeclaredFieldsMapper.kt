/*
 * Maps a class to a sequence of the fields it declares itself.
 */
package io.bidmachine.analytics.internal.reflect

import java.lang.reflect.Field

internal object DeclaredFieldsMapper {
    fun mapToDeclaredFields(it: Class<*>): Sequence<Field> {
        return it.declaredFields.asSequence()
    }
}
