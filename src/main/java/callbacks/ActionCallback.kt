package callbacks

interface ActionCallback {
    fun onDone()
}
