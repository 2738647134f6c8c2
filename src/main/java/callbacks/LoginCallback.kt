/*
 * Passes an entered email and password to the implementer as two strings.
 */
package callbacks

interface LoginCallback {
    fun onLogin(email: String, password: String)
}
