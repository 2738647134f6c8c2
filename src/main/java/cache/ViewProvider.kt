package cache

import android.view.View

/**
 * Provides a view, if there is one.
 */
interface ViewProvider {
    /**
     * Null when no view is currently available.
     */
    val view: View?
}
