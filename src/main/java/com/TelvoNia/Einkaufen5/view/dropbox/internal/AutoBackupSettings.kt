package com.TelvoNia.Einkaufen5.view.dropbox.internal

import android.content.Context
import com.TelvoNia.Einkaufen5.view.dropbox.DropboxActivity
import com.TelvoNia.Einkaufen5.view.dropbox.DropboxClientHolder
import com.dropbox.core.android.Auth
import com.dropbox.core.android.AuthActivity

/**
 * The automatic Dropbox backup's state: the linked account (its access token, stored as DropboxActivity
 * stores it), linking and unlinking.
 */
class AutoBackupSettings(private val context: Context) {

    private val prefs get() = context.getSharedPreferences(DropboxActivity.PREFS_NAME, Context.MODE_PRIVATE)

    val isLinked: Boolean
        get() = prefs.getString(DropboxActivity.KEY_ACCESS_TOKEN, null) != null

    /** Automatic backups run while an account is linked. */
    fun isAutomaticBackupEnabled(): Boolean = isLinked

    /** Starts the Dropbox sign-in; refreshState takes its result when the screen resumes. */
    fun linkAccount(context: Context) {
        DropboxActivity.startAuthentication(context, "DROPBOX_APP_KEY")
    }

    /** Takes the token of a sign-in that just finished, or the stored one, into the client holder. */
    fun refreshState() {
        var accessToken = prefs.getString(DropboxActivity.KEY_ACCESS_TOKEN, null)
        if (accessToken == null) {
            accessToken = Auth.getOAuth2Token()
            if (accessToken != null) {
                prefs.edit().putString(DropboxActivity.KEY_ACCESS_TOKEN, accessToken).apply()
            }
        }
        if (accessToken != null) {
            DropboxClientHolder.setAccessToken(accessToken)
        }
        val uid = Auth.getUid()
        if (uid != null && uid != prefs.getString(DropboxActivity.KEY_USER_ID, null)) {
            prefs.edit().putString(DropboxActivity.KEY_USER_ID, uid).apply()
        }
    }

    /** Unlinks the account, which ends the automatic backups. */
    fun deactivateBackup() {
        prefs.edit().clear().apply()
        DropboxClientHolder.clear()
        AuthActivity.result = null
    }
}
