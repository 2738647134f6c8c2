/*
 * One callback that takes no arguments and returns nothing, signalling readiness.
 */
package callbacks

interface ReadyCallback {
    fun onReady()
}
