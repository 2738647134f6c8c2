/*
 * Turns text shared from another app into a recipe import: onCreate checks that the intent carries
 * EXTRA_TEXT, extractUrl picks the first URL out of it, and that URL is handed to
 * ServiceImportRecipe as a foreground service under the "url" extra. The activity shows no screen
 * of its own and finishes on every path, with a long toast when there is nothing usable.
 */
package com.TelvoNia.Einkaufen5.view.recipe

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.util.service.ServiceImportRecipe
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.util.regex.Pattern

/**
 * Activity that imports a recipe from a link shared by another app.
 */
class ActImportRecipe : AppCompatActivity() {
    /**
     * Returns the first found url from the shared text.
     *
     * @return A potentially valid url, otherwise null.
     */
    private fun extractUrl(): String? {
        // The `!!` on extras relies on onCreate having already passed hasNoSharedText.
        val text = intent.extras!!.getString(Intent.EXTRA_TEXT) ?: return null


        // A match needs a scheme, a host with at least one dot and an optional path. The path's
        // last character cannot be '.' or ',', so in text ending "…/recipe." the trailing dot is
        // not part of the URL.
        val matcher = Pattern.compile("(http|ftp|https)://([\\w_-]+(?:(?:\\.[\\w_-]+)+))([\\w.,@?^=%&:/~+#-]*[\\w@?^=%&/~+#-])?").matcher(text)
        return if (matcher.find()) {
            matcher.group(0)
        } else {
            null
        }
    }

    private fun hasNoSharedText(): Boolean {
        // Text that is present but empty passes this check and is rejected later by extractUrl.
        return intent == null || intent.extras == null || intent.extras!!.getString(Intent.EXTRA_TEXT) == null
    }

    private fun showToastAndFinish(message: String) {
        Toast.makeText(applicationContext, message, Toast.LENGTH_LONG).show()
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (hasNoSharedText()) {
            val message = getString(R.string.recipe_import_no_link)
            showToastAndFinish(message)
            finish()
            return
        }

        val url = extractUrl()

        if (url == null) {
            val message = getString(R.string.recipe_import_no_valid_url)
            showToastAndFinish(message)
            finish()
            return
        }

        // Starting the service can throw. The exception is recorded in Crashlytics and the
        // activity still finishes.
        try {
            val action = Intent(this, ServiceImportRecipe::class.java)
            action.putExtra("url", url)
            ContextCompat.startForegroundService(this, action)
            finish()
        } catch (ex: Exception) {
            FirebaseCrashlytics.getInstance().recordException(ex)
            ex.printStackTrace()
            finish()
        }
    }
}
