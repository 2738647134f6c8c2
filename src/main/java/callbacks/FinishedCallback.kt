/*
 * One onDismissed callback with no arguments; it has the same shape as DismissCallback but is a
 * distinct type.
 */
package callbacks

interface FinishedCallback {
    fun onDismissed()
}
