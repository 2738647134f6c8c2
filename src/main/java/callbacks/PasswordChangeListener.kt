package callbacks

/**
 * Receives the passwords a dialog asked for; newPassword is null where only one was asked.
 */
interface PasswordChangeListener {
    fun onPasswordChange(currentPassword: String, newPassword: String?)
}
