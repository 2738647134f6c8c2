/*
 * Dialog button, visibility, title, action-mode and reset hooks, all with no return values.
 */
package callbacks

interface DialogCallback {
    fun onConfirm()

    fun onCancel()

    fun onShow()

    fun onHide()

    fun onStartActionMode()

    fun setVisible(visible: Boolean)

    fun setTitle(title: String)

    fun onReset()
}
