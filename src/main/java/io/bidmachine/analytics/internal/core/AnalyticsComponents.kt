/*
 * Holds the library's shared components, each created lazily on first access from the application
 * context; the event components take the preference store from the database components, so
 * building them also builds that store.
 */
package io.bidmachine.analytics.internal.core

import android.content.Context
import config.ConfigSource
import config.DefaultConfig

internal class AnalyticsComponents(context: Context) {
    val context = context.applicationContext

    // Database
    val databaseComponents: DatabaseComponents by lazy { DatabaseComponents(this.context) }

    val trackingComponents: TrackingComponents by lazy { TrackingComponents(this.context) }

    val eventComponents: EventComponents by lazy { EventComponents(databaseComponents.preferenceStore) }

    // Config
    val configSource: ConfigSource by lazy {
        DefaultConfig()
    }
}
