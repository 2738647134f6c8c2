package com.TelvoNia.Einkaufen5.view.dropbox

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import com.dropbox.core.android.Auth

/**
 * Base class for Activities that authenticates with Dropbox
 */
abstract class DropboxActivity : AppCompatActivity() {

    companion object {
        /** Preferences name where the access token is stored */
        const val PREFS_NAME = "dropbox-automatic-backups"

        /**Preference key, where the access token is stored */
        const val KEY_ACCESS_TOKEN = "access-token"

        /** Key where the user id is stored */
        const val KEY_USER_ID = "user-id"


        /**Starts the Authentication with the given app key.
         * @param clientId Dropbox app key */
        fun startAuthentication(context: Context, clientId: String) {
            Auth.startOAuth2Authentication(context, clientId)
        }
    }

    /**
     * On each resume the token is taken from preferences or, if absent, from the Dropbox auth
     * result, so subclasses are notified after returning from the OAuth flow.
     */
    override fun onResume() {
        super.onResume()

        val prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE)
        var accessToken = prefs.getString(KEY_ACCESS_TOKEN, null)

        if (accessToken == null) {
            // Returns null unless an OAuth flow just finished; in that case nothing is stored and
            // the subclass is not notified.
            accessToken = Auth.getOAuth2Token() //generate Access Token

            if (accessToken != null) {
                prefs.edit().putString(KEY_ACCESS_TOKEN, accessToken).apply()
                // Der access_token wird hier permament gespeichert.

                storeAccessToken(accessToken)
            }
        } else {
            storeAccessToken(accessToken)
        }


        // Checkt ob die User ID schon gespeichert wurde.
        val uid = Auth.getUid()
        val storedUid = prefs.getString(KEY_USER_ID, null)
        // Writes the user id only when it changed, avoiding a needless preference write on every
        // resume.
        if (uid != null && uid != storedUid) {
            prefs.edit().putString(KEY_USER_ID, uid).apply()
        }
    }

    /** Passes the access token to the Dropbox client holder and notifies the subclass. */
    private fun storeAccessToken(accessToken: String) {
        DropboxClientHolder.setAccessToken(accessToken)
        onAccessTokenAvailable()
    }

    /**
     * Has to be overridden by sub-classes. Is called, when the access token is available.
     * Note, this is also called if the access token is being restored from the preferences.
     */
    protected abstract fun onAccessTokenAvailable()

    /** Determines whether an access token is available */
    protected fun hasAccessToken(): Boolean {
        // Checks only the stored preference, not the client holder, so a token still only pending
        // from the auth flow counts as absent.
        return getSharedPreferences(
            PREFS_NAME,
            MODE_PRIVATE
        ).getString(KEY_ACCESS_TOKEN, null) != null
    }

}
