/*
 * One callback that delivers a changed integer status code to the implementer.
 */
package callbacks

interface StatusCallback {
    fun onStatusChanged(statusCode: Int)
}
