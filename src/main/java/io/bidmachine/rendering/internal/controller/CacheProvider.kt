package io.bidmachine.rendering.internal.controller

import io.bidmachine.rendering.RenderingConfig
import io.bidmachine.util.cache.Cache

/**
 * Each call asks the configured provider again, so a new cache may be returned every time.
 */
internal object CacheProvider : () -> Cache? {

    // No cache when no provider has been configured.
    override fun invoke(): Cache? = RenderingConfig.getCacheProvider()?.invoke()
}
