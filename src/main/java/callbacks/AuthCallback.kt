/*
 * Sign-in outcome: the Firebase AuthResult on success, the Exception on failure, or the result
 * together with its pending token Task.
 */
package callbacks

import com.google.android.gms.tasks.Task
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.GetTokenResult

interface AuthCallback {
    fun onSignInSuccess(result: AuthResult)

    fun onSignInFailure(e: Exception)

    fun onTokenReceived(result: AuthResult, task: Task<GetTokenResult>)
}
