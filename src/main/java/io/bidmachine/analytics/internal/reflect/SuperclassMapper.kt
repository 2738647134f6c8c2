package io.bidmachine.analytics.internal.reflect

/**
 * Returns a class's superclass; null past Object ends the field walk.
 */
internal object SuperclassMapper {
    fun mapToSuperclass(it: Class<*>): Class<*>? {
        return it.superclass
    }
}
