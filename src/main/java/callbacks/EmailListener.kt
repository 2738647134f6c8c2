package callbacks

interface EmailListener {
    fun onEmailEntered(emailAddress: String)
}
