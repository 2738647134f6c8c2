/*
 * Shows the app's Material alert dialogs for plain messages, yes/no and call-to-action choices,
 * barcode conflicts, list sharing, the sync sign-up prompt and error reporting. Each public method
 * creates a MaterialAlertDialogBuilder. The builder's style comes from ThemeDialogStyles, either
 * from the context or from a theme name the caller passes. The method then sets the title, the
 * message and the buttons and shows the dialog; some methods return the shown AlertDialog. Button
 * clicks go to private handlers. These dismiss the dialog, call a DoneCallback or SyncListener, or
 * do the requested work through ShoppingListSender, navigation or ErrorReporter.
 */
package app.dialog3

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.widget.Toast
import androidx.navigation.Navigation
import callbacks.DoneCallback
import callbacks.SyncListener
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.model.datastructures.DsBarcode
import com.TelvoNia.Einkaufen5.model.datastructures.DsOverviewShoppingList
import com.TelvoNia.Einkaufen5.util.AnalyticsTracker
import com.TelvoNia.Einkaufen5.util.ErrorReporter
import com.TelvoNia.Einkaufen5.util.ThemeDialogStyles
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.share.ShoppingListSender

/**
 * Builds and shows the app's Material alert dialogs.
 */
object DialogHelper{
    /**
     * Barcode conflict prompt used while editing one item; only the message resource differs from
     * showBarcodeAssignedAllDialog.
     */
    fun showBarcodeAssignedEditDialog(dsBarcode: DsBarcode, context: Context, listenerDialog: DoneCallback){
        val builder = MaterialAlertDialogBuilder(context, ThemeDialogStyles.getThemeDialogStyle(context))
        val message = context.getString(R.string.barcode_already_assigned_edit_item)
        // String.format fills the resource's format placeholder with the name of the item the
        // barcode is already assigned to.
        builder.setMessage(String.format(message, dsBarcode.dsBarcodeItem.name))

        // The message must be set before this call, because showBarcodeConflictDialog adds only
        // the title and buttons and then shows the builder.
        showBarcodeConflictDialog(builder, listenerDialog)
    }

    /**
     * Same flow as the edit variant, but it uses the message resource for the all-items case.
     */
    fun showBarcodeAssignedAllDialog(dsBarcode: DsBarcode, context: Context, listenerDialog: DoneCallback){
        val builder = MaterialAlertDialogBuilder(context, ThemeDialogStyles.getThemeDialogStyle(context))
        val message = context.getString(R.string.barcode_already_assigned_all_items)
        builder.setMessage(String.format(message, dsBarcode.dsBarcodeItem.name))

        showBarcodeConflictDialog(builder, listenerDialog)
    }

    /**
     * Takes the theme by name rather than resolving it from the context. There are no buttons, so
     * the dialog closes only by back or by touching outside, and the caller can dismiss the
     * returned dialog.
     */
    fun showThemedMessageDialog(stringResourceIdTitle: Int, stringResourceIdMessage: Int, currentThemeName: String, context: Context): androidx.appcompat.app.AlertDialog {
        val builder = MaterialAlertDialogBuilder(context, ThemeDialogStyles.getThemeDialogStyleByName(currentThemeName))
        builder.setTitle(stringResourceIdTitle)
        builder.setMessage(stringResourceIdMessage)

        return builder.show()
    }

    /**
     * If building or showing with the app theme throws, the exception goes to Crashlytics and one
     * retry uses the default Material style. An exception from the retry is not caught and reaches
     * the caller.
     */
    fun showSafeMessageDialog(stringResourceIdMessage: Int, context: Context): androidx.appcompat.app.AlertDialog {
        try {
            val builder = MaterialAlertDialogBuilder(context, ThemeDialogStyles.getThemeDialogStyle(context))
            builder.setMessage(stringResourceIdMessage)
            return builder.show()
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
            // Retry without the app theme
            val builder = MaterialAlertDialogBuilder(context)
            builder.setMessage(stringResourceIdMessage)
            return builder.show()
        }
    }

    /**
     * OK calls onDone without an explicit dismiss. The dialog still closes, because AlertDialog
     * buttons dismiss it after their listener runs.
     */
    fun showMessageDialogWithOk(stringResourceIdMessage: Int, context: Context, lstnDialog: DoneCallback): androidx.appcompat.app.AlertDialog {
        val builder = MaterialAlertDialogBuilder(context, ThemeDialogStyles.getThemeDialogStyle(context))
        builder.setMessage(stringResourceIdMessage)
        builder.setPositiveButton(android.R.string.ok) { di, i -> invokeListenerOnly(lstnDialog, di, i) }

        return builder.show()
    }

    /**
     * Same as showMessageDialogWithOk, except the style comes from themeName rather than the
     * context.
     */
    fun showThemedOkDialog(stringResourceIdMessage: Int, context: Context, themeName: String, lstnDialog: DoneCallback): androidx.appcompat.app.AlertDialog {
        val builder = MaterialAlertDialogBuilder(context, ThemeDialogStyles.getThemeDialogStyleByName(themeName))
        builder.setMessage(stringResourceIdMessage)
        builder.setPositiveButton(android.R.string.ok) { di, i -> invokeListenerQuiet(lstnDialog, di, i) }

        return builder.show()
    }

    /**
     * The message may be null; setMessage then leaves the dialog without message text.
     */
    fun showNullableMessageDialog(message: String?, context: Context, lstnDialog: DoneCallback): androidx.appcompat.app.AlertDialog? {
        val builder = MaterialAlertDialogBuilder(context, ThemeDialogStyles.getThemeDialogStyle(context))
        builder.setMessage(message)
        builder.setPositiveButton(android.R.string.ok) { di, i -> invokeListenerPositive(lstnDialog, di, i) }
        return builder.show()
    }

    /**
     * Takes a ready string instead of a resource id and styles the dialog by theme name; OK calls
     * onDone.
     */
    fun showThemedMessageOkDialog(message: String, context: Context, themeName: String, lstnDialog: DoneCallback): androidx.appcompat.app.AlertDialog {
        val builder = MaterialAlertDialogBuilder(context, ThemeDialogStyles.getThemeDialogStyleByName(themeName))
        builder.setMessage(message)
        builder.setPositiveButton(android.R.string.ok) { di, i -> invokeListenerMessage(lstnDialog, di, i) }

        return builder.show()
    }

    /**
     * Yes dismisses and then calls onDone. No only dismisses, so the callback hears of the yes
     * choice alone.
     */
    fun showYesNoDialog(stringResourceIdTitle: Int, stringResourceIdMessage: Int, stringResourceYes: Int, stringResourceNo: Int, context: Context, lstnDialog: DoneCallback) {
        val builder = MaterialAlertDialogBuilder(context, ThemeDialogStyles.getThemeDialogStyle(context))
        builder.setTitle(stringResourceIdTitle)
        builder.setMessage(stringResourceIdMessage)
        builder.setPositiveButton(stringResourceYes) { di, i -> dismissAndInvokeYes(lstnDialog, di, i) }
        builder.setNegativeButton(stringResourceNo) { di, i -> dismissDialog(di, i) }

        builder.show()
    }

    /**
     * Both choices report through one SyncListener. Yes calls onSyncStarted and No calls
     * onSyncFinished, each after dismissing the dialog.
     */
    fun showYesNoDialogWithNegative(stringResourceIdTitle: Int, stringResourceIdMessage: Int, stringResourceYes: Int, stringResourceNo: Int, context: Context, lstnDialogNegative: SyncListener) {
        val builder = MaterialAlertDialogBuilder(context, ThemeDialogStyles.getThemeDialogStyle(context))
        builder.setTitle(stringResourceIdTitle)
        builder.setMessage(stringResourceIdMessage)
        builder.setPositiveButton(stringResourceYes) { di, i -> dismissAndInvokePrimary(lstnDialogNegative, di, i) }
        builder.setNegativeButton(stringResourceNo) { di, i -> dismissAndInvokeSecondary(lstnDialogNegative, di, i) }

        builder.show()
    }

    /**
     * Single-button dialog: the call-to-action button dismisses it and then calls onDone.
     */
    fun showCtaDialog(stringResourceIdTitle: Int, stringResourceIdMessage: Int, stringResourceCta: Int, context: Context, lstnDialog: DoneCallback) {
        val builder = MaterialAlertDialogBuilder(context, ThemeDialogStyles.getThemeDialogStyle(context))
        builder.setTitle(stringResourceIdTitle)
        builder.setMessage(stringResourceIdMessage)
        builder.setPositiveButton(stringResourceCta) { di, i -> dismissAndInvokeCta(lstnDialog, di, i) }

        builder.show()
    }

    /**
     * No buttons, so it closes only by back or by touching outside; nothing is returned to dismiss
     * it with.
     */
    fun showInfoDialog(stringResourceIdTitle: Int, stringResourceIdMessage: Int, context: Context) {
        val builder = MaterialAlertDialogBuilder(context, ThemeDialogStyles.getThemeDialogStyle(context))
        builder.setTitle(stringResourceIdTitle)
        builder.setMessage(stringResourceIdMessage)

        builder.show()
    }

    /**
     * OK dismisses first and then calls onDone, so the callback runs with the dialog already
     * closing.
     */
    fun showTitledOkDialog(stringResourceIdTitle: Int, stringResourceIdMessage: Int, context: Context, lstnDialog: DoneCallback) {
        val builder = MaterialAlertDialogBuilder(context, ThemeDialogStyles.getThemeDialogStyle(context))
        builder.setTitle(stringResourceIdTitle)
        builder.setMessage(stringResourceIdMessage)
        builder.setPositiveButton(android.R.string.ok) { di, i -> dismissAndInvokeListener(lstnDialog, di, i) }

        builder.show()
    }

    fun showTitledMessageDialog(stringResourceIdTitle: Int, message: String?, context: Context) {
        val builder = MaterialAlertDialogBuilder(context, ThemeDialogStyles.getThemeDialogStyle(context))
        builder.setTitle(stringResourceIdTitle)
        builder.setMessage(message)

        builder.show()
    }

    /**
     * The message may be null, which leaves an empty dialog with neither title nor buttons.
     */
    fun showSimpleMessageDialog(message: String?, context: Context) {
        val builder = MaterialAlertDialogBuilder(context, ThemeDialogStyles.getThemeDialogStyle(context))
        builder.setMessage(message)

        builder.show()
    }

    /**
     * OK only dismisses; no callback follows.
     */
    fun showCheckInternetDialog(activity: Activity){
        val builder = MaterialAlertDialogBuilder(activity, ThemeDialogStyles.getThemeDialogStyle(activity))
        builder.setMessage(R.string.check_internet_connection)
        builder.setPositiveButton(android.R.string.ok) { di, i -> dismissQuietly(di, i) }

        builder.show()
    }

    /**
     * Shows only a title and an OK button; OK calls onDone.
     */
    fun showThemedTitleOkDialog(stringResourceIdTitle: Int, context: Context, themeName: String, lstnDialog: DoneCallback): androidx.appcompat.app.AlertDialog {
        val builder = MaterialAlertDialogBuilder(context, ThemeDialogStyles.getThemeDialogStyleByName(themeName))
        builder.setTitle(stringResourceIdTitle)
        builder.setPositiveButton(android.R.string.ok) { di, i -> invokeListenerAcknowledged(lstnDialog, di, i) }

        return builder.show()
    }

    /**
     * Offers two share formats. The positive button shares the list as text and the negative
     * button shares it as a file. Both first check that the list has items.
     */
    fun showSendListDialog(dsOverviewShoppingList: DsOverviewShoppingList, activity: Activity) {
        val builder = MaterialAlertDialogBuilder(activity, ThemeDialogStyles.getThemeDialogStyle(activity))
        builder.setTitle(R.string.send_list)
        builder.setMessage(R.string.send_list_description)

        builder.setPositiveButton(R.string.send_list_btn_only_text) { di, i -> sendListPlain(dsOverviewShoppingList, activity, di, i) }

        builder.setNegativeButton(R.string.send_list_btn_with_data) { di, i -> sendListWithData(dsOverviewShoppingList, activity, di, i) }

        builder.show()
    }

    /**
     * The positive button reuses the title string as its label, and it navigates to the
     * not-signed-in account screen.
     */
    fun showSyncSignUpDialog(activity: Activity) {
        val builder = MaterialAlertDialogBuilder(activity, ThemeDialogStyles.getThemeDialogStyle(activity))
        builder.setTitle(R.string.sync_not_in_use)
        builder.setMessage(R.string.sign_up_for_sync_feature)
        builder.setPositiveButton(R.string.sync_not_in_use) { di, i -> navigateToSignIn(activity, di, i) }

        builder.show()
    }

    /**
     * errorCode must be non-null when Send email is tapped, because sendErrorEmail unwraps it with
     * !!. Cancel only dismisses.
     */
    fun showActionFailedDialog(activity: Activity, errorCode: String?) {
        val builder = MaterialAlertDialogBuilder(activity, ThemeDialogStyles.getThemeDialogStyle(activity))
        builder.setTitle(R.string.action_failed_to_execute_title)
        builder.setMessage(R.string.send_status_info)
        builder.setPositiveButton(R.string.send_email) { di, i -> sendErrorEmail(activity, errorCode, di, i) }
        builder.setNegativeButton(android.R.string.cancel) { di, i -> dismissIgnoring(di, i) }
        builder.show()
    }

    /**
     * getInstance may return null; the safe call then skips the event and the dialog is still
     * shown.
     */
    fun showErrorDialogLogged(message: String, activity: Activity) {
        val analyticsTracker = AnalyticsTracker.getInstance()
        analyticsTracker?.sendEvent("firebase_error_dialog", activity.javaClass.name)

        val builder = MaterialAlertDialogBuilder(activity, ThemeDialogStyles.getThemeDialogStyle(activity))
        builder.setTitle(R.string.action_failed_to_execute_title)
        builder.setMessage(message)
        builder.setPositiveButton(android.R.string.ok) { di, i -> dismissAcknowledged(di, i) }

        builder.show()
    }

    /**
     * Everything, including the analytics event, sits in one try. Any exception is recorded to
     * Crashlytics and no dialog appears.
     */
    fun showFirebaseInstanceDialog(newToken: String?, activity: Activity) {
        try {
            val analyticsTracker = AnalyticsTracker.getInstance()
            analyticsTracker?.sendEvent("show_firebase_instance_dialog", activity.javaClass.name)

            val builder = MaterialAlertDialogBuilder(activity, ThemeDialogStyles.getThemeDialogStyle(activity))
            builder.setTitle(R.string.action_failed_to_execute_title)
            builder.setMessage(R.string.send_status_info)
            builder.setPositiveButton(R.string.send_email) { di, i -> reportFirebaseToken(activity, newToken, di, i) }
            builder.setNegativeButton(android.R.string.cancel) { di, i -> dismissCancelled(di, i) }
            builder.show()
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }
    }

    // region Private methods
    private fun showBarcodeConflictDialog(
        builder: MaterialAlertDialogBuilder,
        listenerDialog: DoneCallback
    ) {
        // Shared by both barcode dialogs. OK calls the callback without an explicit dismiss, and
        // Cancel only dismisses, so a cancelled conflict never reaches the callback.
        builder.setTitle(R.string.barcode_already_assigned_title)
        builder.setPositiveButton(android.R.string.ok) { di, i -> invokeListenerConfirm(listenerDialog, di, i) }
        builder.setNegativeButton(android.R.string.cancel) { di, i -> dismissCancel(di, i) }
        builder.show()
    }

    /**
     * The handlers below take the dialog and button index to match the builder's click-listener
     * lambdas. Those that call onDone without dismiss rely on the button's own auto-dismiss.
     */
    private fun invokeListenerOnly(lstnDialog: DoneCallback, dialog: DialogInterface, which: Int) {
        lstnDialog.onDone()
    }

    private fun invokeListenerPositive(lstnDialog: DoneCallback, dialog: DialogInterface, which: Int) {
        lstnDialog.onDone()
    }

    private fun invokeListenerQuiet(lstnDialog: DoneCallback, dialog: DialogInterface, which: Int) {
        lstnDialog.onDone()
    }

    private fun invokeListenerMessage(lstnDialog: DoneCallback, dialog: DialogInterface, which: Int) {
        lstnDialog.onDone()
    }

    /**
     * Dismiss comes before onDone, so a dialog opened by the callback is not stacked under this
     * one.
     */
    private fun dismissAndInvokeListener(lstnDialog: DoneCallback, dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        lstnDialog.onDone()
    }

    /**
     * Mapped to the positive button of showYesNoDialogWithNegative.
     */
    private fun dismissAndInvokePrimary(lstnDialogNegative: SyncListener, dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        lstnDialogNegative.onSyncStarted()
    }

    /**
     * Mapped to the negative button of showYesNoDialogWithNegative.
     */
    private fun dismissAndInvokeSecondary(lstnDialogNegative: SyncListener, dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        lstnDialogNegative.onSyncFinished()
    }

    private fun dismissAndInvokeYes(lstnDialog: DoneCallback, dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        lstnDialog.onDone()
    }

    private fun dismissDialog(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

    private fun dismissAndInvokeCta(lstnDialog: DoneCallback, dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        lstnDialog.onDone()
    }

    private fun dismissQuietly(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

    private fun invokeListenerAcknowledged(lstnDialog: DoneCallback, dialog: DialogInterface, which: Int) {
        lstnDialog.onDone()
    }

    /**
     * A new sender is built on each click, so it checks the list as it is at that moment, not as
     * it was when the dialog opened.
     */
    private fun sendListPlain(dsOverviewShoppingList: DsOverviewShoppingList, activity: Activity, dialog: DialogInterface, which: Int) {
        val sender = ShoppingListSender(dsOverviewShoppingList, activity)
        // An empty list shows a long toast instead of sending.
        if (sender.hasItems()) {
            sender.shareText()
        } else {
            Toast.makeText(activity, R.string.no_shopping_list_items_on_shopping_list, Toast.LENGTH_LONG).show()
        }
        // The dialog is dismissed in both branches, after sharing starts or the toast appears.
        dialog.dismiss()
    }

    private fun sendListWithData(dsOverviewShoppingList: DsOverviewShoppingList, activity: Activity, dialog: DialogInterface, which: Int) {
        // Same check as sendListPlain, but an item-filled list is shared as a file.
        val sender = ShoppingListSender(dsOverviewShoppingList, activity)
        if (sender.hasItems()) {
            sender.shareFile()
        } else {
            Toast.makeText(activity, R.string.no_shopping_list_items_on_shopping_list, Toast.LENGTH_LONG).show()
        }
        dialog.dismiss()
    }

    /**
     * Dismiss runs before navigation. findNavController needs a NavHost in act_main_container of
     * this activity and throws IllegalStateException if there is none.
     */
    private fun navigateToSignIn(activity: Activity, dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        Navigation.findNavController(activity, R.id.act_main_container)
            .navigate(R.id.action_frg_join_group_to_frgUserAccountNotSignedIn)
    }

    private fun sendErrorEmail(activity: Activity, errorCode: String?, dialog: DialogInterface, which: Int) {
        val errorReporter = ErrorReporter(activity)
        // Sends a feedback email with null as the first argument and the error code; !! throws
        // NullPointerException if errorCode is null.
        errorReporter.sendFeedbackEmail(null, errorCode!!)
        dialog.dismiss()
    }

    private fun dismissIgnoring(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

    private fun dismissAcknowledged(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

    /**
     * The token is passed on as given, null included, and the dialog closes after the report is
     * handed off.
     */
    private fun reportFirebaseToken(activity: Activity, newToken: String?, dialog: DialogInterface, which: Int) {
        ErrorReporter(activity).sendTokenFeedback(newToken)
        dialog.dismiss()
    }

    private fun dismissCancelled(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

    private fun invokeListenerConfirm(listenerDialog: DoneCallback, dialog: DialogInterface, which: Int) {
        listenerDialog.onDone()
    }

    private fun dismissCancel(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
    //endregion
}
