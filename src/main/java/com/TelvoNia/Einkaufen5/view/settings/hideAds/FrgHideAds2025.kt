/*
 * Sells and restores two ad-hiding subscriptions through Google Play Billing, and shows their
 * prices and offers on screen. When the view is created, it wires the buttons and builds a
 * BillingClient whose listeners are all created by a BillingViewCallbacks bound to the view
 * lifecycle. Once setup succeeds, it queries owned subscriptions and then loads the details of
 * both products to fill the labels. A buy click fetches the product, picks an offer token and
 * launches the purchase flow. Results arrive in onPurchasesUpdated, are acknowledged if needed,
 * stored as AppPreferences flags, and end in a restart that closes the Couchbase database. The
 * binding and helper exist only between onViewCreated and onDestroyView.
 */
package com.TelvoNia.Einkaufen5.view.settings.hideAds

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.binding.HideAds2025Binding
import app.dialog3.DialogHelper
import callbacks.DoneCallback
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.util.AppPreferences
import com.TelvoNia.Einkaufen5.util.AnalyticsTracker
import com.TelvoNia.Einkaufen5.util.acknowledge
import com.TelvoNia.Einkaufen5.util.ErrorReporter
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseManager
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryProductDetailsResult
import com.android.billingclient.api.QueryPurchasesParams
import com.couchbase.lite.CouchbaseLiteException
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.jakewharton.processphoenix.ProcessPhoenix
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Implements PurchasesUpdatedListener, but the BillingClient gets it wrapped by
 * createPurchasesUpdatedListener, so purchase results reach onPurchasesUpdated through the helper.
 */
class FrgHideAds2025 : Fragment(), PurchasesUpdatedListener {

  /**
   * Created in onViewCreated from the view lifecycle and nulled in onDestroyView. Every billing
   * listener is built by it, and each method that starts billing work returns early when it is
   * null.
   */
  private var _billingHelper: BillingViewCallbacks? = null
  private val billingHelper get() = _billingHelper
  private var _binding: HideAds2025Binding? = null
  /**
   * Throws outside the span from onCreateView to onDestroyView. showAcknowledgeError reads
   * _binding directly, so a late call cannot throw there.
   */
  private val binding get() = _binding!!
  /**
   * Assigned only in startBillingConnection. Because it is lateinit, onDestroyView checks
   * isInitialized before ending the connection.
   */
  private lateinit var billingClient: BillingClient
  /**
   * A main-looper handler that runs the restart Runnable mInit and its delayed retries.
   */
  private val mHandler = Handler(Looper.getMainLooper())

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    // Inflate the layout for this fragment
    _binding = HideAds2025Binding.inflate(inflater, container, false)

    return binding.root
  }

  override fun onDestroyView() {
    // InAppBilling
    if (::billingClient.isInitialized) {
      // The connection is ended inside the helper's endSession. The isInitialized check avoids an
      // UninitializedPropertyAccessException when the client was never built.
      billingHelper?.endSession { billingClient.endConnection() }
    }
    _billingHelper = null
    // Drops a queued or retrying mInit, so it cannot call requireContext after the view is gone.
    mHandler.removeCallbacks(mInit)
    // ViewBinding End
    _binding = null
    super.onDestroyView()
  }

  override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
    // Reads the field rather than the getter's local copy. A result that arrives after
    // onDestroyView finds null and is ignored.
    _billingHelper?.runIfAlive { handlePurchasesResult(billingResult, purchases) }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // Order matters: the helper must exist before startBillingConnection, which returns at once
    // without it, and before any click can query products.
    _billingHelper = BillingViewCallbacks(viewLifecycleOwner.lifecycle)
    bindClickListeners()
    startBillingConnection()
    AnalyticsTracker.getInstance()
      ?.trackScreen("FrgHideAds2025")
  }

  private fun bindClickListeners() {
    binding.btnBuyHideBannerWeekly.setOnClickListener(::onBannerWeeklyClick)
    binding.btnBuyHideBanner4week.setOnClickListener(::onBannerMonthlyClick)
    binding.btnBuyHideCatalogWeekly.setOnClickListener(::onCatalogWeeklyClick)
    binding.btnBuyHideCatalog4week.setOnClickListener(::onCatalogMonthlyClick)
    binding.btnCancel.setOnClickListener(::onBackClick)
    binding.btnRestorePurchases.setOnClickListener(::onRestoreClick)
    binding.btnContactSupport.setOnClickListener(::onContactClick)
  }

  private fun startBillingConnection() {
    val helper = billingHelper ?: return
    // Pending purchases are opted in for one-time products. enableAutoServiceReconnection lets the
    // client reconnect by itself, which is why onBillingServiceDisconnected stays empty.
    billingClient = BillingClient
      .newBuilder(requireContext())
      .enablePendingPurchases(
        PendingPurchasesParams
          .newBuilder()
          .enableOneTimeProducts()
          .build()
      )
      .setListener(helper.createPurchasesUpdatedListener(::onPurchasesUpdated))
      .enableAutoServiceReconnection()
      .build()

    billingClient.startConnection(object : BillingClientStateListener {
      override fun onBillingSetupFinished(billingResult: BillingResult) {
        // The setup result passes through runIfAlive before billingClient or any view is touched.
        helper.runIfAlive { queryPurchasesIfOk(billingResult, helper) }
      }

      override fun onBillingServiceDisconnected() {
        // Empty
      }
    })
  }

  /**
   * Queries only on OK; otherwise the labels keep their layout defaults. The listener ignores both
   * result arguments. Its completion only starts the two product-detail queries, so prices fill in
   * after the purchase query returns.
   */
  private fun queryPurchasesIfOk(billingResult: BillingResult, helper: BillingViewCallbacks) {
    if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
      try {
        val params = QueryPurchasesParams.newBuilder()
          .setProductType(BillingClient.ProductType.SUBS)
          .build()

        billingClient.queryPurchasesAsync(
          params,
          helper.createPurchasesListener { _, _ ->
            queryBanner()
            queryCatalog()
          },
        )
      } catch (e: Exception) {
        // An exception while building or sending the query is recorded to Crashlytics, and the
        // screen stays without prices.
        FirebaseCrashlytics.getInstance().recordException(e)
        e.printStackTrace()
      }
    }
  }

  /******************************** User Interactions *********************************************/

  private fun onBannerWeeklyClick(v: View) {
    // Each buy button passes a base plan id, a product id and a preferred offer id. The weekly and
    // 4-week buttons of one product share the product id and differ only in base plan and offer.
    queryProductForPurchase("1-week-0-59-eur", "hide_banner_ads_at_bottom_of_screen_2", "first-12-weeks-40-percent-off")
  }

  private fun onBannerMonthlyClick(v: View) {
    queryProductForPurchase("4-week-2-19-eur", "hide_banner_ads_at_bottom_of_screen_2", "first-month-free")
  }

  private fun onCatalogWeeklyClick(v: View) {
    queryProductForPurchase("1-week-0-79-eur", "hide_banner_ads_and_catalogs_1", "first-12-weeks-40-percent-off")
  }

  private fun onCatalogMonthlyClick(v: View) {
    queryProductForPurchase("4-week-2-99-eur", "hide_banner_ads_and_catalogs_1", "first-month-free")
  }

  private fun onBackClick(view: View) {
    requireActivity().onBackPressedDispatcher.onBackPressed()
  }

  private fun onRestoreClick(view: View) {
    val helper = billingHelper ?: return
    // Returns when detached, since the restore result needs a context.
    if (context == null) return
    val params = QueryPurchasesParams.newBuilder()
      .setProductType(BillingClient.ProductType.SUBS)
      .build()

    billingClient.queryPurchasesAsync(
      params,
      helper.createPurchasesListener { billingResult, purchases ->
        context?.let { handleRestoredPurchases(billingResult, purchases, it) }
      },
    )
  }

  private fun onContactClick(view: View) {
    val activity = requireActivity()
    ErrorReporter(activity).sendFeedbackEmail(null, "zqtq7puv")
  }

  /******************************** Billing *******************************************************/

  private fun acknowledgePurchase(purchase: Purchase) {
    // Used only by restore. It sends the acknowledgement without waiting and merely logs a
    // failure, whereas handlePurchase grants nothing until acknowledgement succeeds.
    val helper = billingHelper ?: return
    if (!purchase.isAcknowledged) {
      val acknowledgePurchaseParams = AcknowledgePurchaseParams
        .newBuilder()
        .setPurchaseToken(purchase.purchaseToken)
        .build()
      billingClient.acknowledge(
        acknowledgePurchaseParams,
        helper.createAcknowledgeListener { billingResult: BillingResult ->
          logAcknowledgeResult(billingResult)
        },
      )
    }
  }

  /**
   * A non-OK result only goes to the Crashlytics log: there is no user message and no retry.
   */
  private fun logAcknowledgeResult(billingResult: BillingResult) {
    if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
      FirebaseCrashlytics.getInstance()
        .apply {
          log(
            "Failed to acknowledge restored purchase: " +
              billingResult.responseCode + " " + billingResult.debugMessage,
          )
        }
    }
  }

  /**
   * Handles one purchase from onPurchasesUpdated by its state. PURCHASED grants after
   * acknowledgement, PENDING only informs the user, and any other state shows a snackbar and logs
   * a cancelled event.
   */
  private fun handlePurchase(purchase: Purchase) {
    val helper = billingHelper ?: return
    // The application context is taken now, because requireContext would throw if the fragment
    // were detached when the acknowledge callback runs.
    val ctx = requireContext().applicationContext

    if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
      // The progress bar stays visible until showRestartDialog or showAcknowledgeError hides it.
      binding.progressBar.visibility = View.VISIBLE
      // Entitlement is stored only after acknowledgement returns OK. A failure goes to
      // onAcknowledgeFailed, and no flag is written.
      if (!purchase.isAcknowledged) {
        val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
          .setPurchaseToken(purchase.purchaseToken)
          .build()

        billingClient.acknowledge(
          acknowledgePurchaseParams,
          helper.createAcknowledgeListener { billingResult ->
            handleAcknowledgeResult(purchase, ctx, helper, billingResult)
          },
        )
      } else {
        // Grant entitlement to the user on item purchase.
        // restart the whole app
        applyPurchase(purchase, ctx, helper)
      }
    } else if (purchase.purchaseState == Purchase.PurchaseState.PENDING) {
      binding.progressBar.visibility = View.GONE
      Snackbar.make(binding.root, R.string.purchase_pending, Snackbar.LENGTH_SHORT).show()
      logPurchasePending()
    } else {
      binding.progressBar.visibility = View.GONE
      Snackbar.make(binding.root, R.string.purchase_already_acknowledged, Snackbar.LENGTH_SHORT)
        .show()
      logPurchaseCancelled()
    }
  }

  private fun handleAcknowledgeResult(
    purchase: Purchase,
    ctx: Context,
    helper: BillingViewCallbacks,
    billingResult: BillingResult,
  ) {
    if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
      applyPurchase(purchase, ctx, helper)
    } else {
      onAcknowledgeFailed(billingResult, helper)
    }
  }

  private fun handlePurchasesResult(
    billingResult: BillingResult,
    purchases: MutableList<Purchase>?,
  ) {
    // Purchases are handled in list order. With several purchased items, each one runs
    // applyPurchase, and each of those calls asks for a restart dialog.
    if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
      for (purchase in purchases) {
        handlePurchase(purchase)
      }
    } else if (billingResult.responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
      // Handle an error caused by a user cancelling the purchase flow.
      Snackbar.make(binding.root, R.string.cancelled, Snackbar.LENGTH_SHORT).show()
    } else {
      // Every other code, including OK with a null list, shows the same cancelled snackbar as a
      // user cancel.
      Snackbar.make(binding.root, R.string.cancelled, Snackbar.LENGTH_SHORT).show()
    }
  }

  /**
   * A null subscriptionOfferDetails counts as empty, so a product without offers contributes
   * nothing.
   */
  private fun offersOf(details: List<ProductDetails>): List<ProductDetails.SubscriptionOfferDetails> =
    details.flatMap { it.subscriptionOfferDetails.orEmpty() }

  /**
   * Returns the first phase with the given mode. For example, with phases [FINITE_RECURRING with
   * billingCycleCount 12, INFINITE_RECURRING] and FINITE_RECURRING asked, the 12-cycle phase is
   * returned; null if none matches.
   */
  private fun phaseOf(offer: ProductDetails.SubscriptionOfferDetails, recurrenceMode: Int): ProductDetails.PricingPhase? =
    offer.pricingPhases.pricingPhaseList.firstOrNull { it.recurrenceMode == recurrenceMode }

  /**
   * Collects matching phases from every offer on the base plan, base offer and developer offers
   * alike. Callers assign label text inside forEach, so the last phase in the list wins.
   */
  private fun phasesOf(
    offers: List<ProductDetails.SubscriptionOfferDetails>,
    basePlanId: String,
    recurrenceMode: Int,
  ): List<ProductDetails.PricingPhase> =
    offers.filter { it.basePlanId == basePlanId }
      .flatMap { it.pricingPhases.pricingPhaseList }
      .filter { it.recurrenceMode == recurrenceMode }

  private fun launchBillingFlow(params: BillingFlowParams) {
    // requireActivity throws if the fragment is detached; callers reach this through
    // runOnUiThread.
    billingClient.launchBillingFlow(requireActivity(), params)
  }

  private fun queryBanner() {
    val helper = billingHelper ?: return
    // One product per query; the details are handled in onBannerProductsLoaded.
    val productList = listOf("hide_banner_ads_at_bottom_of_screen_2")

    val params = QueryProductDetailsParams.newBuilder()
      .setProductList(
        productList.map { product ->
          QueryProductDetailsParams.Product.newBuilder()
            .setProductId(product)
            .setProductType(BillingClient.ProductType.SUBS)
            .build()
        },
      ).build()

    billingClient.queryProductDetailsAsync(
      params,
      helper.createProductDetailsListener { billingResult, queryProductDetailsResult ->
        onBannerProductsLoaded(billingResult, queryProductDetailsResult)
      },
    )
  }

  private fun onBannerProductsLoaded(
    billingResult: BillingResult,
    queryProductDetailsResult: QueryProductDetailsResult,
  ) {
    val productDetailsList = queryProductDetailsResult.productDetailsList
    // Unfetched products are logged but do not stop the update; only the response code decides.
    if (queryProductDetailsResult.unfetchedProductList.isNotEmpty()) {
      FirebaseCrashlytics.getInstance()
        .log("Unable to fetch ${queryProductDetailsResult.unfetchedProductList.size} banner billing products")
    }

    if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
      Snackbar.make(binding.root, "Failed to load billing information.", Snackbar.LENGTH_SHORT)
        .show()
      return
    }

    val offers = offersOf(productDetailsList)

    // let returns the non-null Job from launch, so the phasesOf fallback after ?: runs only when
    // no offer with this id was returned. It does not run when the offer exists but lacks a finite
    // phase; then the labels keep their defaults.
    offers.firstOrNull { it.offerId == "first-12-weeks-40-percent-off" }?.let { offer ->
      val recurring = phaseOf(offer, ProductDetails.RecurrenceMode.FINITE_RECURRING)
      viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
        // The coroutine runs after this callback returns. The isAdded check skips the update if
        // the fragment was removed in between.
        if (!isAdded) return@launch
        if (recurring != null) {
          binding.tvDurationHideBannerWeekly.text = getString(R.string.subscription_per_week)
          // This is the discounted introductory price. billingCycleCount, the number of discounted
          // cycles, fills the second offer line, and the literal 40 is passed as the argument of
          // subscription_discount_1.
          binding.tvPriceHideBannerWeekly.text = recurring.formattedPrice
          binding.tvOffer1HideBannerWeekly.text = getString(R.string.subscription_discount_1, 40)
          binding.tvOffer2HideBannerWeekly.text =
            getString(R.string.subscription_discount_2, recurring.billingCycleCount)
        }
      }
    } ?: phasesOf(offers, "1-week-0-59-eur", ProductDetails.RecurrenceMode.INFINITE_RECURRING)
      .forEach {
        binding.tvPriceHideBannerWeekly.text = it.formattedPrice
        binding.tvDurationHideBannerWeekly.text = getString(R.string.subscription_per_week)
      }

    offers.firstOrNull { it.offerId == "first-month-free" }?.let { offer ->
      val recurring = phaseOf(offer, ProductDetails.RecurrenceMode.FINITE_RECURRING)
      viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
        if (!isAdded) return@launch
        // Unlike the weekly branch, the 4-week offer sets no price here. The price comes from the
        // unconditional phasesOf pass at the end.
        if (recurring != null) {
          binding.tvDurationHideBanner4week.text =
            requireContext().getString(R.string.subscription_for_4_weeks)
          binding.tvOffer1HideBanner4week.text =
            getString(R.string.subscription_one_month)
          binding.tvOffer2HideBanner4week.text =
            getString(R.string.subscription_free_of_charge)
        }
      }
    } ?: phasesOf(offers, "4-week-2-19-eur", ProductDetails.RecurrenceMode.INFINITE_RECURRING)
      .forEach {
        binding.tvPriceHideBanner4week.text = it.formattedPrice
        binding.tvDurationHideBanner4week.text =
          getString(R.string.subscription_for_4_weeks)
      }

    // Runs whether or not the free-month offer exists. So the 4-week label ends with the base
    // plan's recurring price whenever such a phase is returned.
    phasesOf(offers, "4-week-2-19-eur", ProductDetails.RecurrenceMode.INFINITE_RECURRING)
      .forEach {
        binding.tvPriceHideBanner4week.text = it.formattedPrice
      }
  }

  private fun queryCatalog() {
    val helper = billingHelper ?: return
    val productList = listOf("hide_banner_ads_and_catalogs_1")

    val params = QueryProductDetailsParams.newBuilder()
      .setProductList(
        productList.map { product ->
          QueryProductDetailsParams.Product.newBuilder()
            .setProductId(product)
            .setProductType(BillingClient.ProductType.SUBS)
            .build()
        },
      ).build()

    billingClient.queryProductDetailsAsync(
      params,
      helper.createProductDetailsListener { billingResult, queryProductDetailsResult ->
        onCatalogProductsLoaded(billingResult, queryProductDetailsResult)
      },
    )
  }

  /**
   * Same steps as onBannerProductsLoaded, applied to the catalog product with its own base plan
   * ids and labels. It is reached from queryCatalog, which queryPurchasesIfOk starts right after
   * queryBanner.
   */
  private fun onCatalogProductsLoaded(
    billingResult: BillingResult,
    queryProductDetailsResult: QueryProductDetailsResult,
  ) {
    val productDetailsList = queryProductDetailsResult.productDetailsList
    if (queryProductDetailsResult.unfetchedProductList.isNotEmpty()) {
      FirebaseCrashlytics.getInstance()
        .log("Unable to fetch ${queryProductDetailsResult.unfetchedProductList.size} catalog billing products")
    }

    if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
      Snackbar.make(binding.root, "Failed to load billing information.", Snackbar.LENGTH_SHORT)
        .show()
      return
    }

    val offers = offersOf(productDetailsList)

    offers.firstOrNull { it.offerId == "first-12-weeks-40-percent-off" }?.let { offer ->
      val recurring = phaseOf(offer, ProductDetails.RecurrenceMode.FINITE_RECURRING)
      viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
        if (!isAdded) return@launch
        if (recurring != null) {
          binding.tvDurationHideCatalogWeekly.text = getString(R.string.subscription_per_week)
          binding.tvPriceHideCatalogWeekly.text = recurring.formattedPrice
          binding.tvOffer1HideCatalogWeekly.text = getString(R.string.subscription_discount_1, 40)
          binding.tvOffer2HideCatalogWeekly.text =
            getString(R.string.subscription_discount_2, recurring.billingCycleCount)
        }
      }
    } ?: phasesOf(offers, "1-week-0-79-eur", ProductDetails.RecurrenceMode.INFINITE_RECURRING)
      .forEach {
        binding.tvPriceHideCatalogWeekly.text = it.formattedPrice
        binding.tvDurationHideCatalogWeekly.text = getString(R.string.subscription_per_week)
      }

    offers.firstOrNull { it.offerId == "first-month-free" }?.let { offer ->
      val recurring = phaseOf(offer, ProductDetails.RecurrenceMode.FINITE_RECURRING)
      viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
        if (!isAdded) return@launch
        if (recurring != null) {
          binding.tvDurationHideCatalog4week.text =
            requireContext().getString(R.string.subscription_for_4_weeks)
          binding.tvOffer1HideCatalog4week.text =
            getString(R.string.subscription_one_month)
          binding.tvOffer2HideCatalog4week.text =
            getString(R.string.subscription_free_of_charge)
        }
      }
    } ?: phasesOf(offers, "4-week-2-99-eur", ProductDetails.RecurrenceMode.INFINITE_RECURRING)
      .forEach {
        binding.tvPriceHideCatalog4week.text = it.formattedPrice
        binding.tvDurationHideCatalog4week.text =
          getString(R.string.subscription_for_4_weeks)
      }

    // As for the banner, the 4-week catalog price always comes from this pass, not from the
    // free-month branch.
    phasesOf(offers, "4-week-2-99-eur", ProductDetails.RecurrenceMode.INFINITE_RECURRING)
      .forEach {
        binding.tvPriceHideCatalog4week.text = it.formattedPrice
      }
  }

  /**
   * Sets a flag to true for each product it recognizes; other products are skipped. Only restore
   * can turn a flag back to false. onExpire is the same helper passed to every other callback.
   */
  private fun applyPurchase(purchase: Purchase, ctx: Context, onExpire: BillingViewCallbacks) {
    for (product in purchase.products) {
      when (product) {
        "hide_banner_ads_at_bottom_of_screen_2" -> {
          AppPreferences.getInstance(ctx)
            .setBoolean("subscription_hide_banner_ads_only", true)
        }

        "hide_banner_ads_and_catalogs_1" -> {
          AppPreferences.getInstance(ctx)
            .setBoolean("subscription_hide_banner_ads_and_catalogs", true)
        }
      }
    }
    logPurchased()
    // The dialog is shown through runIfAlive, since this can run from an acknowledge callback
    // after the view is gone.
    onExpire.runIfAlive { showRestartDialog(onExpire) }
  }

  private fun showRestartDialog(onExpire: BillingViewCallbacks) {
    val context = requireContext()
    // Hides the progress bar that handlePurchase showed.
    binding.progressBar.visibility = View.GONE
    // The !! throws if no theme is stored in AppPreferences.
    val theme = AppPreferences.getInstance(context).theme!!
    val dialog = DialogHelper.showThemedOkDialog(
      R.string.restart,
      context,
      theme,
      RestartCallback(onExpire, context),
    )
    // trackDialog returns the dialog, which is made not cancelable. Its only exit is OK, which
    // calls RestartCallback.onDone and leads to the restart.
    onExpire.trackDialog(dialog).setCancelable(false)
  }

  /**
   * An inner class, so it can reach the fragment's mHandler and mInit.
   */
  inner class RestartCallback(
    private val onExpire: BillingViewCallbacks,
    private val context: Context,
  ) : DoneCallback {
    override fun onDone() {
      onExpire.runIfAlive { showRestartAndPost(onExpire, context) }
    }

    /**
     * The message dialog is shown before mInit is posted, so it stays on screen while the database
     * closes and the process restarts.
     */
    private fun showRestartAndPost(onExpire: BillingViewCallbacks, context: Context) {
      val theme = AppPreferences.getInstance(context).theme!!
      val message = DialogHelper.showThemedMessageDialog(
        R.string.restart,
        R.string.lister_will_be_restarted,
        theme,
        context,
      )
      onExpire.trackDialog(message)
      // Posted, not called directly, so mInit runs on a later main-loop pass, after the dialog
      // call has returned.
      mHandler.post(mInit)
    }
  }

  /**
   * Recomputes all three stored flags from the PURCHASED items Play reports. Example: if only
   * hide_banner_ads_and_catalogs_1 is owned and the banner-only flag was true, it ends with
   * and_catalogs true and both banner flags false.
   */
  private fun handleRestoredPurchases(
    billingResult: BillingResult,
    purchases: List<Purchase>,
    ctx: Context,
  ) {
    try {
      if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
        // Hops to the UI thread for the dialog, since the callback thread is not assumed. Stored
        // flags stay unchanged on this path.
        requireActivity().runOnUiThread {
          showTryAgainError()
        }
        return
      }
      // An empty list shows an error and returns before any flag is written, so the stored flags
      // keep their old values.
      if (purchases.isEmpty()) {
        Snackbar.make(binding.root, R.string.error, Snackbar.LENGTH_SHORT).show()
        return
      }

      var hideBannerAds = false
      var hideBannerAdsOnly = false
      var hideBannerAdsAndCatalogs = false

      for (purchase in purchases) {
        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
          // Each owned purchase is acknowledged along the way; failures are only logged by
          // logAcknowledgeResult.
          acknowledgePurchase(purchase)

          for (product in purchase.products) {
            when (product) {
              "subscription_hide_banner_ads_yearly_5.99_then_11.99_2",
              "subscription_hide_banner_ads_yearly_2020_january_90_days_free_trial_period",
              "subscription_hide_banner_ads_monthly_2020_january_2",
              "subscription_hide_banner_ads_yearly_11.99_90_days_free_trial_period",
              "subscription_hide_banner_ads_yearly_2020_january_2",
              "hide_banner_ads_at_bottom_of_screen_1",
              "subscription_hide_banner_ads_yearly_11.99",
              "subscription_hide_banner_ads_yearly_intro_9.99_then_11.99",
              -> {
                hideBannerAds = true
              }

              "hide_banner_ads_at_bottom_of_screen_2" -> {
                hideBannerAdsOnly = true
              }

              "hide_banner_ads_and_catalogs_1" -> {
                hideBannerAdsAndCatalogs = true
              }
            }
          }
        } else if (purchase.purchaseState == Purchase.PurchaseState.PENDING) {
          // A pending purchase grants nothing; a toast appears once for each pending purchase.
          requireActivity().runOnUiThread {
            showPendingToast(ctx)
          }
        }
      }

      val pref = AppPreferences.getInstance(ctx)
      // Missing keys are created as false first, so each key exists before the comparisons below.
      if (!pref.hasPreferenceKey("subscription_hide_banner_ads")) {
        pref.setBoolean("subscription_hide_banner_ads", false)
      }
      if (!pref.hasPreferenceKey("subscription_hide_banner_ads_only")) {
        pref.setBoolean("subscription_hide_banner_ads_only", false)
      }
      if (!pref.hasPreferenceKey("subscription_hide_banner_ads_and_catalogs")) {
        pref.setBoolean("subscription_hide_banner_ads_and_catalogs", false)
      }

      // Written only when the computed value differs from the stored one.
      if (hideBannerAds != pref.getBoolean("subscription_hide_banner_ads", false)) {
        pref.setBoolean("subscription_hide_banner_ads", hideBannerAds)
      }

      if (hideBannerAdsOnly != pref.getBoolean("subscription_hide_banner_ads_only", false)) {
        pref.setBoolean("subscription_hide_banner_ads_only", hideBannerAdsOnly)
      }

      if (hideBannerAdsAndCatalogs != pref.getBoolean("subscription_hide_banner_ads_and_catalogs", false)) {
        pref.setBoolean("subscription_hide_banner_ads_and_catalogs", hideBannerAdsAndCatalogs)
      }

      // Purchase not found in Google Play
      if (!hideBannerAds && !hideBannerAdsOnly && !hideBannerAdsAndCatalogs) {
        // Shown when none of the known products is owned, even if pending purchases were found.
        requireActivity().runOnUiThread {
          showNotFoundToast()
        }
      }
    } catch (e1: Exception) {
      // Any exception, including requireActivity on a detached fragment, is recorded and
      // swallowed. Flags written before the throw stay written.
      FirebaseCrashlytics.getInstance().recordException(e1)
      e1.printStackTrace()
    }
  }

  private fun showTryAgainError() {
    val context = requireContext()
    DialogHelper
      .showSafeMessageDialog(
        R.string.try_again_later_error,
        context,
      )
  }

  private fun showPendingToast(ctx: Context) {
    Toast.makeText(
      ctx,
      "Purchase pending - follow instructions that were given to you to complete purchase",
      Toast.LENGTH_SHORT,
    ).show()
  }

  private fun showNotFoundToast() {
    Toast.makeText(activity, R.string.purchase_not_found, Toast.LENGTH_SHORT).show()
  }

  /**
   * The purchase stays unacknowledged and no flag is stored. The user only sees the error if the
   * helper still runs the block.
   */
  private fun onAcknowledgeFailed(billingResult: BillingResult, helper: BillingViewCallbacks) {
    FirebaseCrashlytics.getInstance()
      .log(
        "Failed to acknowledge purchase: " +
          billingResult.responseCode + " " + billingResult.debugMessage,
      )
    helper.runIfAlive { showAcknowledgeError() }
  }

  private fun showAcknowledgeError() {
    // Uses _binding, so a late call after onDestroyView does nothing instead of throwing.
    _binding?.progressBar?.visibility = View.GONE
    _binding?.root?.let { root ->
      Snackbar
        .make(
          root,
          R.string.try_again_later_error,
          Snackbar.LENGTH_SHORT,
        )
        .show()
    }
  }

  /**
   * Entry point for the buy buttons. A null desiredOfferId skips the offer lookup, so only the
   * base plan's own offer can be launched.
   */
  fun queryProductForPurchase(basePlanId: String, productId: String, desiredOfferId: String? = null) {
    val helper = billingHelper ?: return
    // Query the product details asynchronously
    val queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
      .setProductList(
        listOf(
          QueryProductDetailsParams.Product.newBuilder()
            .setProductId(productId)
            .setProductType(BillingClient.ProductType.SUBS)
            .build(),
        ),
      )
      .build()

    billingClient.queryProductDetailsAsync(
      queryProductDetailsParams,
      helper.createProductDetailsListener { billingResult, queryResult ->
        onProductDetailsForPurchase(desiredOfferId, basePlanId, billingResult, queryResult)
      },
    )
  }

  private fun onProductDetailsForPurchase(
    desiredOfferId: String?,
    basePlanId: String,
    billingResult: BillingResult,
    queryResult: QueryProductDetailsResult,
  ) {
    val productDetailsList = queryResult.productDetailsList
    if (queryResult.unfetchedProductList.isNotEmpty()) {
      FirebaseCrashlytics.getInstance()
        .log("Unable to fetch ${queryResult.unfetchedProductList.size} purchase products")
    }
    // A non-OK result or an empty list ends silently: no message is shown and no flow is launched.
    if (billingResult.responseCode != BillingClient.BillingResponseCode.OK || productDetailsList.isEmpty()) {
      return
    }
    // Successfully queried product details
    val productDetails = productDetailsList.first()
    val offers = productDetails.subscriptionOfferDetails.orEmpty()
    // Picks the desired offer on this base plan, else the base offer whose offerId is null, else
    // returns silently. Example: weekly banner falls back to the 1-week-0-59-eur base offer when
    // first-12-weeks-40-percent-off is not returned.
    val desiredOffer = desiredOfferId?.let {
      offers.firstOrNull { o -> o.basePlanId == basePlanId && o.offerId == it }
    }
    val baseOffer = offers.firstOrNull { o -> o.basePlanId == basePlanId && o.offerId == null }
    val offerToken = (desiredOffer ?: baseOffer)?.offerToken ?: return

    // Set the offer token
    val productDetailsParams = BillingFlowParams.ProductDetailsParams.newBuilder()
      .setProductDetails(productDetails)
      .setOfferToken(offerToken)
      .build()

    val billingFlowParams = BillingFlowParams.newBuilder()
      .setProductDetailsParamsList(listOf(productDetailsParams))
      .build()

    // Launch the billing flow
    requireActivity().runOnUiThread {
      // The billing flow is launched on the UI thread from this listener callback.
      launchBillingFlow(billingFlowParams)
    }
  }

  private fun logPurchaseCancelled() {
    // Like the other two log methods, this is skipped when AnalyticsTracker.getInstance returns
    // null.
    AnalyticsTracker.getInstance()
      ?.sendEvent("Hide Ads", "purchase cancelled")
  }

  private fun logPurchasePending() {
    AnalyticsTracker.getInstance()
      ?.sendEvent("Hide Ads", "purchase pending")
  }

  private fun logPurchased() {
    AnalyticsTracker.getInstance()
      ?.sendEvent("Hide Ads", "purchased")
  }

  // Closes the database and restarts the app; retries after a delay if closing fails
  private val mInit: Runnable = Runnable {
    try {
      val context = requireContext()
      // Stops the manager first, then closes its database; the restart happens only after both
      // succeed.
      CouchbaseManager.getInstance(context).stop(context)
      CouchbaseManager.getInstance(context).database.close()
    } catch (e: CouchbaseLiteException) {
      FirebaseCrashlytics.getInstance().recordException(e)
      e.printStackTrace()
      // Retries every 500 ms until closing succeeds or onDestroyView removes the callback.
      mHandler.postDelayed(mInit, 500)
      return@Runnable
    }
    // ProcessPhoenix restarts the whole app process.
    ProcessPhoenix.triggerRebirth(requireContext())
  }
}
