package mapper

import coil.request.Options

/**
 * A functional interface that converts data of type [T] to type [V].
 */
fun interface Mapper<T : Any, V : Any> {

    /**
     * Convert [data] to an output type.
     * Return null if this mapper cannot handle the data type.
     */
    fun map(data: T, options: Options): V?
}
