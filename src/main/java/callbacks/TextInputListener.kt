package callbacks

interface TextInputListener {
    fun onTextEntered(text: String)
}
