/*
 * Lazily creates two event stores on first access: a constants holder backed by the given
 * preference storage, and a reflective bridge that takes no inputs.
 */
package io.bidmachine.analytics.internal.core

import io.bidmachine.analytics.internal.bridge.ConstantsHolder
import io.bidmachine.analytics.internal.bridge.ReflectiveAnalyticsBridge
import io.bidmachine.analytics.internal.storage2.PreferenceStorage

internal class EventComponents(
    preferenceStore: PreferenceStorage
) {
    val preferenceEventStore: ConstantsHolder by lazy {
        ConstantsHolder(preferenceStore)
    }

    val defaultEventStore: ReflectiveAnalyticsBridge by lazy {
        ReflectiveAnalyticsBridge()
    }
}
