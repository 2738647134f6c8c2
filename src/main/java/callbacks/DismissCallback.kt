/*
 * One callback that takes no arguments and returns nothing, run on dismissal.
 */
package callbacks

interface DismissCallback {
    fun onDismissed()
}
