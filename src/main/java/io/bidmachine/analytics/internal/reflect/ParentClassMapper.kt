package io.bidmachine.analytics.internal.reflect

/**
 * Returns a class's superclass; null ends the walk at the root.
 */
internal object ParentClassMapper {
    fun mapToParentClass(it: Class<*>): Class<*>? {
        return it.superclass
    }
}
