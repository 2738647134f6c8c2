/*
 * One callback that takes no arguments and returns nothing, requesting a retry.
 */
package callbacks

interface RetryCallback {
    fun onRetry()
}
