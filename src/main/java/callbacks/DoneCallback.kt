/*
 * One callback that takes no arguments and returns nothing, signalling that work is done.
 */
package callbacks

interface DoneCallback {
    fun onDone()
}
