// Stand-in for the outside image library that app/image builds on (not served): the store that app/image's DrawableCache implements.
package imaging

/**
 * Keeps images under int ids.
 */
interface ImageStore<T> {
    fun getDrawable(id: Int): T?

    /** Stores [image] and returns its id. */
    fun addDrawable(image: T): Int
}
