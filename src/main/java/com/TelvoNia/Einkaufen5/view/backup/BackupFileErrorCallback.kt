/*
 * Defines the support action for the invalid-backup dialog, which sends a feedback email with a
 * fixed subject and code.
 */
package com.TelvoNia.Einkaufen5.view.backup

import com.TelvoNia.Einkaufen5.util.ErrorReporter

import callbacks.DoneCallback

class BackupFileErrorCallback(private val activity: ActShoppingListRestore) : DoneCallback {
    override fun onDone() {
        ErrorReporter(activity).sendFeedbackEmail(
            "Invalid backup file",
            "6kctCKwD"
        )
    }

}
