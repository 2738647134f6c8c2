/*
 * One callback that receives the entered password as a plain string.
 */
package callbacks

interface PasswordCallback {
    fun onPasswordEntered(password: String)
}
