/*
 * Holds a mutable height and width, both zero by default, plus orientation name constants.
 */
package com.veldarix.android.sdk.core.common

class Dimension(
    var height: Int = 0,
    var width: Int = 0
) {
    object Orientation {
        const val PORT = "port"
        const val LAND = "land"
    }
}
