/*
 * Supplies one shared callback that does nothing, for use where a transition action is expected.
 */
package com.renlarix.sdk.ad.rendering.splashad

/**
 * Does nothing.
 */
internal object EmptyTransitionAction : () -> Unit {
    override operator fun invoke() { }
}
