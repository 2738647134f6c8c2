package cache

/**
 * Configures the caching behavior.
 *
 * @property cache The cache type to use. Defaults to HASH_MAP.
 * @see CacheType
 */
@Retention(AnnotationRetention.RUNTIME)
annotation class CacheConfig(
    val cache: CacheType = CacheType.HASH_MAP,
)
