/*
 * Wraps Play Billing callbacks so their actions run on the main thread and are dropped once the
 * session has ended or the lifecycle is destroyed. It also delays the final connection teardown
 * until acknowledgements still in flight have finished. createAcknowledgeListener counts each
 * listener in pendingCount and uncounts it after its action runs. endSession marks the session
 * ended, dismisses tracked dialogs and stores the teardown action, and finishIfIdle runs that
 * action once the count reaches zero.
 */
package com.TelvoNia.Einkaufen5.view.settings.hideAds

import android.app.Dialog
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsResult

class BillingViewCallbacks(private val lifecycle: Lifecycle) {
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Filled through trackDialog so endSession can dismiss the dialogs; trackDialog returns the
     * same dialog for chaining.
     */
    private val dialogs = mutableListOf<Dialog>()
    private var endAction: (() -> Unit)? = null
    private var connectionEnded = false
    /**
     * Counts acknowledge listeners created but not yet answered; two created and one answered
     * leaves 1, which keeps the teardown waiting.
     */
    private var pendingCount = 0

    fun <T : Dialog> trackDialog(dialog: T): T {
        dialogs += dialog
        return dialog
    }

    fun runIfAlive(action: () -> Unit) {
        runOnMainThread {
            // Checked when the action actually runs, not when it is posted, so a callback posted
            // before endSession is still dropped if the session ended in between.
            if (!connectionEnded && lifecycle.currentState != Lifecycle.State.DESTROYED) {
                action()
            }
        }
    }

    fun createAcknowledgeListener(action: (BillingResult) -> Unit): AcknowledgePurchaseResponseListener {
        // Must be called on the main thread and before endSession, so the counter never changes
        // off-thread or after teardown has run.
        check(Looper.myLooper() == Looper.getMainLooper())
        check(!connectionEnded)
        pendingCount++
        return AcknowledgePurchaseResponseListener { result ->
            runOnMainThread {
                // Unlike the other listeners, this action runs even after endSession or
                // destruction, so an acknowledgement started earlier is still handled; finally
                // lowers the count even if the action throws.
                try {
                    action(result)
                } finally {
                    pendingCount--
                    finishIfIdle()
                }
            }
        }
    }

    fun createProductDetailsListener(
        action: (BillingResult, QueryProductDetailsResult) -> Unit
    ): ProductDetailsResponseListener {
        return ProductDetailsResponseListener { result, queryDetails ->
            runIfAlive { action(result, queryDetails) }
        }
    }

    fun createPurchasesListener(
        action: (BillingResult, List<Purchase>) -> Unit
    ): PurchasesResponseListener {
        return PurchasesResponseListener { result, purchases ->
            runIfAlive { action(result, purchases) }
        }
    }

    fun createPurchasesUpdatedListener(
        action: (BillingResult, MutableList<Purchase>?) -> Unit
    ): PurchasesUpdatedListener {
        return PurchasesUpdatedListener { result, purchases ->
            runIfAlive { action(result, purchases) }
        }
    }

    fun endSession(endConnection: () -> Unit) {
        check(Looper.myLooper() == Looper.getMainLooper())
        // Repeat calls are ignored, so the first teardown action passed in is the one kept.
        if (connectionEnded) {
            return
        }

        connectionEnded = true
        dialogs.forEach { it.dismiss() }
        dialogs.clear()
        endAction = endConnection
        // With nothing pending the teardown runs immediately; otherwise the last acknowledgement
        // callback triggers it.
        finishIfIdle()
    }

    private fun finishIfIdle() {
        if (!connectionEnded || pendingCount != 0) {
            return
        }

        endAction?.also {
            // Cleared before invoking, so the teardown runs at most once even if finishIfIdle is
            // reached again.
            endAction = null
            it()
        }
    }

    private fun runOnMainThread(action: () -> Unit) {
        // Runs inline when already on the main thread; calls from other threads are posted to the
        // main looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action()
        } else {
            handler.post(action)
        }
    }
}
