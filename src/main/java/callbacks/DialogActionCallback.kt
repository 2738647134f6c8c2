/*
 * Dialog open, close and button events, plus setters for the dialog's title and visibility, all
 * with no return values.
 */
package callbacks

interface DialogActionCallback {
    fun onShowDialog()

    fun onHideDialog()

    fun onCancelDialog()

    fun onSetDialogTitle(title: String)

    fun onConfirmDialog()

    fun onDialogOpened()

    fun onDialogClosed()

    fun setDialogVisible(isVisible: Boolean)
}
