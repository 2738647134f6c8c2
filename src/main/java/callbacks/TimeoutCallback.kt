/*
 * One callback that takes no arguments and returns nothing, run on a timeout.
 */
package callbacks

interface TimeoutCallback {
    fun onTimeout()
}
