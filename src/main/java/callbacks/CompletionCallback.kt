/*
 * One callback that takes no arguments and returns nothing, run on completion.
 */
package callbacks

interface CompletionCallback {
    fun onComplete()
}
