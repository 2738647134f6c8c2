/*
 * One callback that takes no arguments and returns nothing, run when an action happens.
 */
package callbacks

interface ActionCallback {
    fun onAction()
}
