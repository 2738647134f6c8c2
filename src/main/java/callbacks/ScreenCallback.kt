/*
 * Start, stop, resume, finish, reload and clear hooks, plus title and loading-flag setters.
 */
package callbacks

interface ScreenCallback {
    fun onStart()

    fun onStop()

    fun onResume()

    fun setScreenTitle(title: String)

    fun onFinish()

    fun setLoading(isVisible: Boolean)

    fun onReload()

    fun onClear()
}
