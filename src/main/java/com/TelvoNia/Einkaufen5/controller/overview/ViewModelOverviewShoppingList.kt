package com.TelvoNia.Einkaufen5.controller.overview

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.viewModel.UiState
import com.TelvoNia.Einkaufen5.model.datastructures.Coordinates
import com.TelvoNia.Einkaufen5.model.datastructures.DsOverviewOffer
import com.TelvoNia.Einkaufen5.util.AlarmTimeCalculator
import com.TelvoNia.Einkaufen5.util.AppSettings
import com.TelvoNia.Einkaufen5.util.ConnectivityChecker
import com.TelvoNia.Einkaufen5.util.LanguageChecker
import com.TelvoNia.Einkaufen5.util.OverviewCatalogSundaysChecker
import com.TelvoNia.Einkaufen5.util.view.BannerAdsHelper
import com.TelvoNia.Einkaufen5.view.overview.shoppingList.repository.CatalogsRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.time.DayOfWeek
import java.time.LocalDate

/**
 * ViewModel for the Overview shopping list screen.
 * Handles fetching of offerista catalogs and checks eligibility to show ads.
 * @property catalogsRepo Repository for fetching catalogs.
 * @property application Application context used for the eligibility checks.
 */
class ViewModelOverviewShoppingList(
    private val catalogsRepo: CatalogsRepository,
    private val application: Application
) : AndroidViewModel(application) {

    private val catalogsState = MutableLiveData<UiState<List<DsOverviewOffer>>>(UiState.Idle)

    /** LiveData exposing the catalog fetch state to the UI. */
    val catalogs: MutableLiveData<UiState<List<DsOverviewOffer>>> = catalogsState

    private var fetching = false
    private var lastFetchTime = 0L

    /**
     * Clears catalogs and resets the cooldown for ineligible states.
     * Ineligible states → clear loaded or loading catalogs.
     * Network-disconnected / eligible states → keep data intact.
     * @param eligibility The current eligibility state determining whether to hide catalogs.
     */
    fun applyEligibility(eligibility: AdEligibilityReason) {
        when (eligibility) {
            AdEligibilityReason.NOT_SUNDAY,
            AdEligibilityReason.APP_COUNTER_TOO_LOW,
            AdEligibilityReason.PROMO_CODE_BANNER_HIDDEN,
            AdEligibilityReason.BANNER_AD_HIDDEN_SUBSCRIPTION,
            AdEligibilityReason.BANNER_AND_CATALOGS_HIDDEN_SUBSCRIPTION,
            AdEligibilityReason.LOCALE_NOT_DE -> {
                // Only non-empty results or an in-flight load are replaced; an existing empty
                // success, idle or error state is left untouched.
                if ((catalogsState.value is UiState.Success &&
                            (catalogsState.value as UiState.Success).data.isNotEmpty()) ||
                    catalogsState.value is UiState.Loading
                ) {
                    // An empty success state hides catalogs while still counting as cache for
                    // fetchCatalogs.
                    catalogsState.value = UiState.Success(mutableListOf())
                }
                // Resetting to 0 makes the cooldown expire, so the next eligible fetch runs
                // immediately.
                lastFetchTime = 0L
            }

            // These states leave both the data and the cooldown alone.
            AdEligibilityReason.NETWORK_DISCONNECTED,
            AdEligibilityReason.ELIGIBLE -> {
                // Keep catalogs as-is; fetchCatalogs handles the actual refresh
            }
        }
    }

    /**
     * Fetches offerista catalogs for the given coordinates.
     * Skips cooldown if [force] is true.
     * @param coordinates User coordinates used to find nearby catalogs.
     * @param shouldFetch Whether fetching should proceed; otherwise an error state is set.
     * @param force When true, skips the 120-second cooldown.
     */
    fun fetchCatalogs(coordinates: Coordinates, shouldFetch: Boolean, force: Boolean = false) =
        viewModelScope.launch {
            // Guards against overlapping launches; coroutines on viewModelScope run on the main
            // thread, so this flag is read and written without races.
            if (fetching) return@launch

            // Both elapsed time and cooldown are in milliseconds; with lastFetchTime at 0 the
            // cooldown is always expired, so the first fetch is never blocked by it.
            val cooldownExpired = System.currentTimeMillis() - lastFetchTime >= COOLDOWN_MILLIS
            val hasCache = catalogsState.value is UiState.Success

            // A cached success state is reused for 120000 ms unless forced; a loading or error
            // state never blocks a refetch this way.
            if (!force && hasCache && !cooldownExpired) return@launch

// skip fetching of catalogs when the status check fails
            if(!OverviewCatalogSundaysChecker.getInstance().getStatus()) return@launch

            fetching = true

            // When a success state already exists it stays visible during the refresh instead of
            // flashing a loading state.
            if (!hasCache) {
                catalogsState.value = UiState.Loading
            }

            try {
                if (shouldFetch) {
                    // The repository returns a full UiState, so success and error results from it
                    // replace the state directly.
                    catalogsState.value = catalogsRepo.fetchThisWeeksHits(coordinates)
                    // Only the shouldFetch branch stamps the time; the region error leaves
                    // lastFetchTime unchanged, so the next call is not held back by the cooldown.
                    lastFetchTime = System.currentTimeMillis()
                } else {
                    fetching = false
                    catalogsState.value = UiState.Error("Not available in your region")
                }
            } catch (e: Exception) {
                catalogsState.value = UiState.Error(e.message ?: "")
                // A failed request also starts the cooldown, but since the state is then an error,
                // hasCache is false and the next call retries anyway.
                lastFetchTime = System.currentTimeMillis()
            } finally {
                // Runs on every path, including cancellation, so a thrown fetch can never leave
                // fetching stuck at true.
                fetching = false
            }
        }

    /**
     * Checks all eligibility conditions for showing ads and offerista catalogs.
     * Evaluates in order with early return.
     *
     * Evaluation order:
     * 1. Not Sunday: `!AlarmTimeCalculator.isDayOfWeek(today, SUNDAY)`
     * 2. App counter too low: `AppSettings.getTimesAppUsed() < 3`
     * 3. Promo code banner hidden: `BannerAdsHelper.isBannerAdsHiddenByPromo()`
     * 4. Banner ads hidden by subscription: `BannerAdsHelper.isBannerAdsHiddenBySubscription()`
     * 5. Banner ads AND catalogs hidden by subscription: `BannerAdsHelper.isBannerAdsAndCatalogsHidden()`
     * 6. Locale not German: `!LanguageChecker.isGermanLocale()`
     * 7. Network disconnected: `!ConnectivityChecker.isConnected(application)`
     * 8. All passed → [AdEligibilityReason.ELIGIBLE]
     *
     * @return [AdEligibilityReason.ELIGIBLE] if fully eligible, otherwise the first failing condition.
     */
    fun checkEligibility(): AdEligibilityReason {
        // Evaluated once per call, so the Sunday check uses the device's current local date.
        val today = LocalDate.now()

        if (!AlarmTimeCalculator.getInstance().isDayOfWeek(today, DayOfWeek.SUNDAY)) {
            return AdEligibilityReason.NOT_SUNDAY
        }
        val appCountUsage = AppSettings.getInstance(application).getTimesAppUsed()
        // Fewer than 3 recorded app uses blocks catalogs; 3 or more passes.
        if (appCountUsage < 3) {
            return AdEligibilityReason.APP_COUNTER_TOO_LOW
        }
        if (BannerAdsHelper.isBannerAdsHiddenByPromo(application)) {
            return AdEligibilityReason.PROMO_CODE_BANNER_HIDDEN
        }
        if (BannerAdsHelper.isBannerAdsHiddenBySubscription(application)) {
            return AdEligibilityReason.BANNER_AD_HIDDEN_SUBSCRIPTION
        }
        if (BannerAdsHelper.isBannerAdsAndCatalogsHidden(application)) {
            return AdEligibilityReason.BANNER_AND_CATALOGS_HIDDEN_SUBSCRIPTION
        }
        if (!LanguageChecker.isGermanLocale()) {
            return AdEligibilityReason.LOCALE_NOT_DE
        }
        // Connectivity is checked last, so an offline user still gets any earlier, more specific
        // reason first.
        if (!ConnectivityChecker.isConnected(application)) {
            return AdEligibilityReason.NETWORK_DISCONNECTED
        }
        return AdEligibilityReason.ELIGIBLE
    }

    companion object {
        private const val COOLDOWN_MILLIS = 2 * 60 * 1000L // 120 seconds
    }
}
