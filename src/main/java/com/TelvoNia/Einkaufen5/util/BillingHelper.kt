/*
 * Keeps three local subscription flags in step with Google Play by opening a billing connection,
 * querying the user's subscription purchases and writing which product groups are currently
 * purchased into AppSettings. Failure response codes become error toasts instead of flag updates.
 * After the query, every purchased but unacknowledged purchase is acknowledged and transactional
 * in-app messages are shown when an activity is given. A countdown shared by those asynchronous
 * callbacks ends the connection only once all of them have reported back. Toasts are posted to the
 * main looper.
 */
package com.TelvoNia.Einkaufen5.util

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.TelvoNia.Einkaufen5.R
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.InAppMessageParams
import com.android.billingclient.api.InAppMessageResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryPurchasesParams
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.util.concurrent.atomic.AtomicInteger

@Suppress("UNUSED_PARAMETER")
object BillingHelper {

/**
 * Starts a Google Play billing connection, updates the local subscription flags,
 * acknowledges unacknowledged purchases and shows in-app messages.
 */
fun startBillingConnection(context: Context, activity: Activity? = null) {
    // Only subscription purchases are queried, so one-time products never reach handleResult, even
    // though pending one-time purchases are enabled on the client.
    val purchasesQueryParams = QueryPurchasesParams
        .newBuilder()
        .setProductType(BillingClient.ProductType.SUBS)
        .build()

    // A new client is built on each call, and its purchase-update listener discards updates, so
    // only the query below changes the stored flags.
    val billingClient = BillingClient
        .newBuilder(context)
        .setListener { result, list -> ignoreResult(result, list) }
        .enablePendingPurchases(
            PendingPurchasesParams
                .newBuilder()
                .enableOneTimeProducts()
                .build()
        )
        .enableAutoServiceReconnection()
        .build()

    billingClient.startConnection(
        object : BillingClientStateListener {
            // The setup result is not checked; the query runs anyway and its own response code
            // decides what happens next.
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                // Flags are updated first; acknowledging and in-app messages start after that,
                // within the same callback.
                billingClient.queryPurchasesAsync(purchasesQueryParams) { result, purchases ->
                    handleResult(result, purchases, context)
                    acknowledgeUnackedPurchases(
                        purchases = if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                            purchases
                        } else {
                            emptyList()
                        },
                        acknowledgePurchase = { purchase, onAcknowledged ->
                            acknowledgePurchase(billingClient, purchase, onAcknowledged)
                        },
                        showMessages = { onComplete ->
                            showInAppMessages(billingClient, activity, onComplete)
                        },
                        endConnection = { billingClient.endConnection() }
                    )
                }
            }

            // Nothing is done here; the client was built with automatic service reconnection
            // enabled.
            override fun onBillingServiceDisconnected() {
            }
        }
    )
}

/**
 * Handles the Google Play purchase result and updates the local subscription flags.
 */
private fun handleResult(billingResult: BillingResult, purchases: List<Purchase>, context: Context) {
    // Each listed failure code shows a toast and leaves the flags untouched, SERVICE_DISCONNECTED
    // is silent, and OK or any unlisted code falls to the else branch that rewrites the flags.
    when (billingResult.responseCode) {
        BillingClient.BillingResponseCode.BILLING_UNAVAILABLE -> {
            showErrorToast(
                context.getText(R.string.error).toString() + ": BILLING_UNAVAILABLE (Play Billing)",
                context
            )
        }

        BillingClient.BillingResponseCode.DEVELOPER_ERROR -> {
            showErrorToast(
                context.getText(R.string.error).toString() + ": DEVELOPER_ERROR (Play Billing)",
                context
            )
        }

        BillingClient.BillingResponseCode.ERROR -> {
            showErrorToast(
                context.getText(R.string.error).toString() + ": ERROR (Play Billing)",
                context
            )
        }

        BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED -> {
            showErrorToast(
                context.getText(R.string.error).toString() + ": FEATURE_NOT_SUPPORTED (Play Billing)",
                context
            )
        }

        BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> {
            showErrorToast(
                context.getText(R.string.error).toString() + ": ITEM_ALREADY_OWNED (Play Billing)",
                context
            )
        }

        BillingClient.BillingResponseCode.ITEM_NOT_OWNED -> {
            showErrorToast(
                context.getText(R.string.error).toString() + ": ITEM_NOT_OWNED (Play Billing)",
                context
            )
        }

        BillingClient.BillingResponseCode.ITEM_UNAVAILABLE -> {
            showErrorToast(
                context.getText(R.string.error).toString() + ": ITEM_UNAVAILABLE (Play Billing)",
                context
            )
        }

        BillingClient.BillingResponseCode.NETWORK_ERROR -> {
            showErrorToast(
                context.getText(R.string.error).toString() + ": NETWORK_ERROR (Play Billing)",
                context
            )
        }

        BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE -> {
            showErrorToast(
                context.getText(R.string.error).toString() + ": SERVICE_UNAVAILABLE (Play Billing)",
                context
            )
        }

        BillingClient.BillingResponseCode.USER_CANCELED -> {
            showErrorToast(
                context.getText(R.string.error).toString() + ": USER_CANCELED (Play Billing)",
                context
            )
        }

        BillingClient.BillingResponseCode.SERVICE_DISCONNECTED -> {
        }

        else -> {
            // Flags start false, so a subscription missing from the list or not in PURCHASED state
            // clears its stored flag.
            var doesCurrentlyPurchaseActiveSubHideBannerAdsYearly = false
            var doesCurrentlyPurchaseActiveSubHideBannerAdsAtBottomOnly = false
            var doesCurrentlyPurchaseActiveSubHideBannerAdsAndCatalogs = false

            for (purchase in purchases) {

                when (purchase.purchaseState) {
                    Purchase.PurchaseState.PURCHASED -> {
                        for (productId in purchase.products) {
                            // Each product id of a purchase is checked and unknown ids are
                            // ignored; for example, "hide_banner_ads_at_bottom_of_screen_1" sets
                            // the first flag, while "hide_banner_ads_at_bottom_of_screen_2" sets
                            // the bottom-only flag.
                            when (productId) {
                                "subscription_hide_banner_ads_yearly_11.99", "subscription_hide_banner_ads_yearly_11.99_90_days_free_trial_period", "subscription_hide_banner_ads_yearly_intro_9.99_then_11.99", "subscription_hide_banner_ads_yearly_5.99_then_11.99_2", "subscription_hide_banner_ads_monthly_2020_january_2", "subscription_hide_banner_ads_yearly_2020_january_2", "subscription_hide_banner_ads_yearly_2020_january_90_days_free_trial_period", "hide_banner_ads_at_bottom_of_screen_1" -> {
                                    doesCurrentlyPurchaseActiveSubHideBannerAdsYearly = true
                                }

                                "hide_banner_ads_and_catalogs_1" -> {
                                    doesCurrentlyPurchaseActiveSubHideBannerAdsAndCatalogs = true
                                }

                                "hide_banner_ads_at_bottom_of_screen_2" -> {
                                    doesCurrentlyPurchaseActiveSubHideBannerAdsAtBottomOnly = true
                                }
                            }
                        }
                    }

                    // One pending toast is posted per pending purchase.
                    Purchase.PurchaseState.PENDING -> {
                        Handler(Looper.getMainLooper()).post {
                            showPendingToast(context)
                        }
                    }
                }
            }

            // the below code only to be present once
            if (!AppSettings.getInstance(context).hasPreferenceKey("subscription_hide_banner_ads")) {
                // Creates each key with false if it is absent, so the comparisons below read a
                // stored value.
                AppSettings.getInstance(context).setBoolean(
                    "subscription_hide_banner_ads",
                    false
                )
            }
            if (!AppSettings.getInstance(context).hasPreferenceKey("subscription_hide_banner_ads_only")) {
                AppSettings.getInstance(context).setBoolean(
                    "subscription_hide_banner_ads_only",
                    false
                )
            }
            if (!AppSettings.getInstance(context).hasPreferenceKey("subscription_hide_banner_ads_and_catalogs")) {
                AppSettings.getInstance(context).setBoolean(
                    "subscription_hide_banner_ads_and_catalogs",
                    false
                )
            }

            // if purchase has changed update prefs
            if (doesCurrentlyPurchaseActiveSubHideBannerAdsYearly != AppSettings.getInstance(
                    context
                ).getBoolean("subscription_hide_banner_ads", false)
            ) {
                // Written only when it differs; for example, a stored true and an OK query with an
                // empty list gives false != true, so false is saved.
                AppSettings.getInstance(context).setBoolean(
                    "subscription_hide_banner_ads",
                    doesCurrentlyPurchaseActiveSubHideBannerAdsYearly
                )
            }
            if (doesCurrentlyPurchaseActiveSubHideBannerAdsAtBottomOnly != AppSettings.getInstance(
                    context
                ).getBoolean("subscription_hide_banner_ads_only", false)
            ) {
                AppSettings.getInstance(context).setBoolean(
                    "subscription_hide_banner_ads_only",
                    doesCurrentlyPurchaseActiveSubHideBannerAdsAtBottomOnly
                )
            }
            if (doesCurrentlyPurchaseActiveSubHideBannerAdsAndCatalogs != AppSettings.getInstance(
                    context
                ).getBoolean("subscription_hide_banner_ads_and_catalogs", false)
            ) {
                AppSettings.getInstance(context).setBoolean(
                    "subscription_hide_banner_ads_and_catalogs",
                    doesCurrentlyPurchaseActiveSubHideBannerAdsAndCatalogs
                )
            }
        }
    }
}

/**
 * Show a toast telling the user the purchase is pending.
 */
private fun showPendingToast(context: Context) {
    // The message is a literal rather than a string resource, so it is not translated.
    Toast.makeText(
        context,
        "Purchase pending - follow instructions that were given to you to complete purchase",
        Toast.LENGTH_LONG
    ).show()
}

/**
 * The counter holds one slot per unacknowledged purchase plus one for the message step, and
 * endConnection runs when it reaches zero. For example, two unacknowledged purchases give 3, and
 * the two acknowledge callbacks plus the message callback bring it to 0. Each callback must call
 * its completion exactly once, or the connection stays open.
 */
fun acknowledgeUnackedPurchases(
    purchases: List<Purchase>,
    acknowledgePurchase: (Purchase, () -> Unit) -> Unit,
    showMessages: (() -> Unit) -> Unit,
    endConnection: () -> Unit
) {
    val unackedPurchases = purchases
        .filter { it.purchaseState == Purchase.PurchaseState.PURCHASED && !it.isAcknowledged }
    // An atomic counter lets callbacks decrement it concurrently without lost updates.
    val completeWhenAllDone = AtomicInteger(unackedPurchases.size + 1)
    val markOneDone = {
        countdownComplete(completeWhenAllDone, endConnection)
    }

    unackedPurchases.forEach { purchase ->
        acknowledgePurchase(purchase, markOneDone)
    }
    // The messages are started right after the acknowledge requests are sent, not after they
    // finish.
    showMessages(markOneDone)
}

/**
 * Acknowledges one purchase by its token. A failure is only logged to Crashlytics, and completion
 * is still reported so the countdown can finish.
 */
private fun acknowledgePurchase(
    billingClient: BillingClient,
    purchase: Purchase,
    onComplete: () -> Unit
) {
    val params = AcknowledgePurchaseParams.newBuilder()
        .setPurchaseToken(purchase.purchaseToken)
        .build()
    billingClient.acknowledge(params) { billingResult ->
        if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
            FirebaseCrashlytics.getInstance().log(
                "Failed to acknowledge purchase: ${billingResult.responseCode} ${billingResult.debugMessage}"
            )
        }
        onComplete()
    }
}

/**
 * Only the call that brings the counter exactly to zero fires onComplete; further calls drive it
 * negative and do nothing.
 */
private fun countdownComplete(counter: AtomicInteger, onComplete: () -> Unit) {
    if (counter.decrementAndGet() == 0) {
        onComplete()
    }
}

private fun ignoreResult(result: BillingResult, list: MutableList<Purchase>?) {
    // Purchase updates from this client are ignored.
}

/**
 * Without an activity the step completes at once. Otherwise only transactional messages are
 * requested, and completion is reported whatever the response code.
 */
private fun showInAppMessages(billingClient: BillingClient, activity: Activity?, onComplete: () -> Unit) {
    if (activity == null) {
        onComplete()
        return
    }

    val inAppMessageParams = InAppMessageParams.newBuilder()
        .addInAppMessageCategoryToShow(InAppMessageParams.InAppMessageCategoryId.TRANSACTIONAL)
        .build()

    billingClient.showInAppMessages(activity, inAppMessageParams) { inAppMessageResult ->
        if (inAppMessageResult.responseCode !=
            InAppMessageResult.InAppMessageResponseCode.NO_ACTION_NEEDED
        ) {
            // Nothing to do for other response codes.
        }
        onComplete()
    }
}

/**
 * The try covers only posting to the main looper; the toast itself runs later, outside it.
 */
private fun showErrorToast(text: String, context: Context) {
    try {
        Handler(Looper.getMainLooper()).post {
            showToast(context, text)
        }
    } catch (e: Exception) {
        FirebaseCrashlytics.getInstance().recordException(e)
        e.printStackTrace()
    }
}

private fun showToast(context: Context, text: String) {
    Toast.makeText(context, text, Toast.LENGTH_LONG).show()
}
}
