package cache

/**
 * Defines the type of cache to use.
 *
 * @see CacheConfig for usage
 */
enum class CacheType {
    /**
     * Enum order is also ordinal order; adding entries in the middle changes ordinals.
     */
    SPARSE_ARRAY,

    HASH_MAP,

    NO_CACHE,
    ;

    companion object {
        /**
         * Default cache type.
         */
        val DEFAULT = HASH_MAP
    }
}
