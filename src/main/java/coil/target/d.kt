/*
 * Adds to c's callbacks a view property of type T.
 */
package coil.target

import android.view.View

interface d<T : View> : c {
    val view: T
}
