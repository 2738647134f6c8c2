package callbacks

interface TextInputCallback {
    fun onNameEntered(name: String?)

    fun onTextChanged(text: String)

    fun onCancel()

    fun onConfirm()

    fun onTextSubmitted(text: String)

    fun onDismiss()
}
