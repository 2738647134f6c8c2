package callbacks

interface FileCallback {
    fun onContentAdded(text: String)

    fun onModelAdded(fileName: String)
}
