package callbacks

/**
 * The choices of a dialog with three actions, a dismiss action and cancel.
 */
interface DialogActions {
    fun onPrimaryAction()

    fun onSecondaryAction()

    fun onNeutralAction()

    fun onDismissAction()

    fun onCancel()
}
