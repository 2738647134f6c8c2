/*
 * Screen shown when the account was deleted, with three options: share a backup, email support, or
 * wipe all app data. The wipe path sets restartRequested, which makes the backup and support
 * buttons ignore later taps. It then shows a long toast and, 1500 ms later, calls
 * ActivityManager.clearApplicationUserData. That call erases the app's stored data and ends its
 * process, so the user starts over from the launcher icon.
 */
package com.TelvoNia.Einkaufen5.view.misc

import android.app.ActivityManager
import android.os.Bundle
import android.os.Handler
import android.widget.Toast
import androidx.core.content.ContextCompat
import app.binding.UserAccountDeletedActivityBinding
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.controller.backup.BackupExporter
import com.TelvoNia.Einkaufen5.util.ErrorReporter
import com.TelvoNia.Einkaufen5.util.ThemeHelper
import com.TelvoNia.Einkaufen5.util.singletons.SingletonApp
import com.TelvoNia.Einkaufen5.view.BaseActivity

/**
 * Shown if the users firebase account has been deleted.
 */
open class ActUserAccountWasDeleted : BaseActivity() {

    private var binding: UserAccountDeletedActivityBinding? = null
    /**
     * Starts false and is set only by the reset button. Nothing shown sets it back, so once a
     * reset begins the backup and support taps stay ignored.
     */
    private var restartRequested = false


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ThemeHelper.applyTheme(this)
        setStatusBarColor(ContextCompat.getColor(this, R.color.red_800))
        binding = UserAccountDeletedActivityBinding.inflate(layoutInflater)
        setContentView(binding!!.root)

        setupClickListeners()
    }

    /**
     * Sets up button.
     */
    private fun setupClickListeners() {
        binding!!.backupButton.setOnClickListener {
            // While a reset is pending, building a backup from data that is about to be erased is
            // skipped.
            if (restartRequested) {
                return@setOnClickListener
            }

            val sharedUserName =
                SingletonApp.getInstance().sharedUserName
            val backupExporter = BackupExporter(sharedUserName, this)
            val backupFile = backupExporter.createBackupFile()
            if (backupFile == null) {
                Toast.makeText(this, R.string.try_again_later_error, Toast.LENGTH_LONG).show()
                return@setOnClickListener
            }
            backupExporter.shareBackupFile(
                backupFile.name,
                this
            )
        }

        binding!!.resetButton.setOnClickListener { view ->
            // Blocks the other buttons while the app data is cleared.
            restartRequested = true

            Toast.makeText(
                this,
                R.string.tap_lister_icon_to_start_over,
                Toast.LENGTH_LONG
            ).show()

            // The handler uses the looper of the thread that creates it, which here is the main
            // thread, since click listeners run there. The 1500 ms delay comes after the long
            // toast is requested.
            Handler().postDelayed(
                {
                    runOnUiThread {
                        val act =
                            (this.getSystemService(ACTIVITY_SERVICE) as ActivityManager)
                        // This erases files, databases and preferences and ends the process, so no
                        // code after this call can rely on the activity still running.
                        act.clearApplicationUserData()
                    }
                }, 1500
            )
        }

        binding!!.contactSupportButton.setOnClickListener {
            if (restartRequested) {
                return@setOnClickListener
            }

            val errorReporter = ErrorReporter(this)
            errorReporter.sendFeedbackEmail(
                "Feedback – [Account deleted]",
                "BLq6vMHl"
            )
        }
    }
}
