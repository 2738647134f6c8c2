/*
 * Defines a Compose semantics key holding a privacy string. When values merge, the value already
 * present is kept and the incoming one is dropped.
 */
package io.sentry.android.replay

import androidx.compose.ui.semantics.SemanticsPropertyKey

public object SentryPrivacySemantics {
    public val sentryPrivacyKey: SemanticsPropertyKey<String> = SemanticsPropertyKey(
        name = "SentryPrivacy",
        mergePolicy = { existing, _ ->
            existing
        }
    )
}
