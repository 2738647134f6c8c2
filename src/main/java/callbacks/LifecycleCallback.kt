/*
 * Lifecycle notifications with no arguments, plus setters for a title string and a visibility
 * flag.
 */
package callbacks

interface LifecycleCallback {
    fun onCreated()

    fun onPaused()

    fun onSaved()

    fun setLifecycleTitle(title: String)

    fun onDestroyed()

    fun setLifecycleVisible(visible: Boolean)

    fun onAttached()

    fun onDetached()
}
