package callbacks

interface ReadyCallback {
    fun onSyncCompleted()
}
