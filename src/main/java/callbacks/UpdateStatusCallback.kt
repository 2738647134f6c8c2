/*
 * One callback that reports a completed action with an integer status.
 */
package callbacks

interface UpdateStatusCallback {
    fun onActionCompleted(status: Int)
}
