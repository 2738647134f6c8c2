/*
 * Two callbacks with no arguments that separate an error outcome from a normal finish.
 */
package callbacks

interface ErrorFinishCallback {
    fun onError()

    fun onFinish()
}
