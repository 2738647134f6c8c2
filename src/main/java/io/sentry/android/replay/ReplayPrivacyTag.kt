/*
 * Sets a view's sentry_privacy tag to "mask" or "unmask"; the latest call wins.
 */
package io.sentry.android.replay

import android.view.View

public fun View.maskView() {
    setTag(R.id.sentry_privacy, "mask")
}

public fun View.unmaskView() {
    setTag(R.id.sentry_privacy, "unmask")
}
