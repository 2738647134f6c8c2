package app.imagekeys

import coil.request.Options

/**
 * The return type allows null.
 */
interface Keyer<T : Any> {

    /**
     * Create and return the cache key for [data].
     */
    fun key(data: T, options: Options): String?
}
