package callbacks

interface DismissCallback {
    fun onDismiss()
}
