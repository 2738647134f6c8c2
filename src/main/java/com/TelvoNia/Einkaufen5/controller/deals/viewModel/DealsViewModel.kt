package com.TelvoNia.Einkaufen5.controller.deals.viewModel

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.network.OfferistaClient
import app.network.OffersApi
import com.TelvoNia.Einkaufen5.controller.webCalls.ListerApiClient
import com.TelvoNia.Einkaufen5.controller.webCalls.ListerWebService
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.controller.OfferistaFavoriteController
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.model.DsOfferistaCatalogOverview
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.viewModel.UiState
import com.TelvoNia.Einkaufen5.model.datastructures.Coordinates
import com.TelvoNia.Einkaufen5.model.datastructures.DsAdapterParentCashbackDealPreview
import com.TelvoNia.Einkaufen5.model.datastructures.DsTipOfTheWeek
import com.TelvoNia.Einkaufen5.model.datastructures.DsTopUsage
import com.TelvoNia.Einkaufen5.model.datastructures.DsWeatherForecastCard
import com.TelvoNia.Einkaufen5.model.datastructures.EnumFavoritedStore
import com.TelvoNia.Einkaufen5.model.datastructures.EnumLocationPreset
import com.TelvoNia.Einkaufen5.util.StringFormatter
import com.TelvoNia.Einkaufen5.util.couchbase.JsonMapper
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import retrofit2.Response

/**
 * The deals screens' shared state: the feed's cards, the brochure rows and the favourite stores.
 * The overview sets the locale, the channel under which the favourites are kept.
 */
class DealsViewModel(application: Application) : AndroidViewModel(application) {

    var locale: String? = null
        private set

    val cashbackDealPreviews = MutableLiveData<MutableList<DsAdapterParentCashbackDealPreview>>(mutableListOf())
    /** The ids of the favourite stores. */
    val favoriteOffers = MutableLiveData<Set<Int>>()
    val favoritedCompanies = MutableLiveData<Set<Int>>()
    /** Which brochure list the screens below the feed page through: "Latest", "Search", ... */
    var companyTitle: String? = null
        @JvmName("assignCompanyTitle") set

    val tipOfTheWeekLiveData = MutableLiveData<UiState<DsTipOfTheWeek>>(UiState.Idle)
    val topUsageLiveData = MutableLiveData<UiState<DsTopUsage>>(UiState.Idle)
    val weatherForecastLiveData = MutableLiveData<UiState<DsWeatherForecastCard>>(UiState.Idle)
    val thisWeeksHitsLiveData = MutableLiveData<UiState<List<DsAdapterParentCashbackDealPreview>>>(UiState.Idle)
    val myFavoritesLiveData = MutableLiveData<UiState<List<DsAdapterParentCashbackDealPreview>>>(UiState.Idle)
    val latestOffersLiveData = MutableLiveData<UiState<List<DsAdapterParentCashbackDealPreview>>>(UiState.Idle)

    private var coordinates: Coordinates? = null
    private var fetchedAtMs = 0L

    /** Callers hand in the user's name, id or device signature. */
    fun setLocale(locale: Any?) {
        this.locale = locale?.toString()
    }

    fun setCompanyTitle(title: String?) {
        companyTitle = title
    }

    /** Forgets the state of the previous account, as after a sign-in. */
    fun resetState() {
        locale = null
        reset()
    }

    /** Empties the feed so the next load builds it again. */
    fun reset() {
        cashbackDealPreviews.value = mutableListOf()
        listOf(thisWeeksHitsLiveData, myFavoritesLiveData, latestOffersLiveData).forEach { it.value = UiState.Idle }
        tipOfTheWeekLiveData.value = UiState.Idle
        topUsageLiveData.value = UiState.Idle
        weatherForecastLiveData.value = UiState.Idle
        fetchedAtMs = 0L
    }

    /** The feed is loaded again when it is older than STALE_AFTER_MS. */
    fun isStale(): Boolean = System.currentTimeMillis() - fetchedAtMs > STALE_AFTER_MS

    fun markFetchedNow() {
        fetchedAtMs = System.currentTimeMillis()
    }

    fun fetchThisWeeksHits(c: Coordinates) {
        coordinates = c
        fetchOffers(thisWeeksHitsLiveData) { it.fetchThisWeeksHits(latLon = geo(c), limit = LIMIT) }
    }

    /** Brochures that became visible in the last week. */
    fun fetchLatestOffers(c: Coordinates) {
        coordinates = c
        val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
        val since = format.format(Date(System.currentTimeMillis() - WEEK_MS))
        fetchOffers(latestOffersLiveData) { it.fetchLatest(latLon = geo(c), limit = LIMIT, visibleFrom = since) }
    }

    /** The favourite stores' brochures near the given or the last location. */
    fun fetchFavoriteOffers(c: Coordinates? = null) {
        val at = c ?: coordinates ?: EnumLocationPreset.WEIMAR_GERMANY.coordinates
        viewModelScope.launch {
            val ids = withContext(Dispatchers.IO) { favoriteController().getFavorites().map { it.offeristaId }.toSet() }
            favoriteOffers.value = ids
            favoritedCompanies.value = ids
            if (ids.isEmpty()) {
                myFavoritesLiveData.value = UiState.Success(emptyList())
                return@launch
            }
            fetchOffers(myFavoritesLiveData) { it.fetchFavorites(latLon = geo(at), limit = LIMIT, companyIds = ids.toList()) }
        }
    }

    /** Makes the store a favourite, or takes it back when it is one. */
    internal suspend fun toggleFavoriteCompany(storeId: Int, companyName: String, ctx: Context): EnumFavoritedStore {
        val result = withContext(Dispatchers.IO) {
            val controller = OfferistaFavoriteController(locale ?: "", ctx)
            controller.initialize()
            if (controller.getFavorite(storeId) != null) {
                controller.removeFavorite(storeId)
                EnumFavoritedStore.UNFAVORITED
            } else {
                controller.addFavorite(storeId, companyName)
                EnumFavoritedStore.FAVORITED
            }
        }
        val ids = (favoritedCompanies.value ?: emptySet()).let {
            if (result == EnumFavoritedStore.FAVORITED) it + storeId else it - storeId
        }
        favoritedCompanies.value = ids
        favoriteOffers.value = ids
        return result
    }

    fun fetchTipOfTheWeek() {
        fetchFromServer(tipOfTheWeekLiveData, DsTipOfTheWeek::class.java) {
            it.getTipOfTheWeek(Locale.getDefault().language)
        }
    }

    fun fetchTopUsage() {
        fetchFromServer(topUsageLiveData, DsTopUsage::class.java) { it.getEngagementStats(locale ?: "") }
    }

    fun fetchWeatherForecast(c: Coordinates, lang: String) {
        fetchFromServer(weatherForecastLiveData, DsWeatherForecastCard::class.java) {
            it.fetchWeatherForecast(c.lat, c.lon, lang, 1, "")
        }
    }

    private fun favoriteController(): OfferistaFavoriteController =
        OfferistaFavoriteController(locale ?: "", getApplication()).also { it.initialize() }

    private fun geo(c: Coordinates): String = StringFormatter.formatCoordinates(c.lat, c.lon)

    /** Loads brochures from the offers service into the row's state. */
    private fun fetchOffers(
        target: MutableLiveData<UiState<List<DsAdapterParentCashbackDealPreview>>>,
        request: suspend (OffersApi) -> Response<ResponseBody>,
    ) = fetch(target, "Offers request failed", { request(OfferistaClient.getRetrofit().create(OffersApi::class.java)) }) {
        JsonMapper.mapper.readValue(it, DsOfferistaCatalogOverview::class.java).dsOfferistaCatalogResult?.offers ?: emptyList()
    }

    /** Loads one card from the app's server into its state. */
    private fun <T> fetchFromServer(
        target: MutableLiveData<UiState<T>>,
        type: Class<T>,
        request: suspend (ListerWebService) -> Response<ResponseBody>,
    ) = fetch(target, "Request failed", { request(ListerApiClient.getRetrofit().create(ListerWebService::class.java)) }) {
        JsonMapper.mapper.readValue(it, type)
    }

    /** Runs [call] off the main thread and puts its parsed body, or the failure, into [target]. */
    private fun <T> fetch(
        target: MutableLiveData<UiState<T>>,
        failure: String,
        call: suspend () -> Response<ResponseBody>,
        parse: (String) -> T,
    ) {
        target.value = UiState.Loading
        viewModelScope.launch {
            target.value = try {
                withContext(Dispatchers.IO) {
                    val response = call()
                    val body = response.body()?.string()
                    if (!response.isSuccessful || body == null) {
                        UiState.Error("$failure: ${response.code()}")
                    } else {
                        UiState.Success(parse(body))
                    }
                }
            } catch (e: Exception) {
                UiState.Error(e.message ?: failure)
            }
        }
    }

    private companion object {
        const val LIMIT = "0,100"
        const val WEEK_MS = 7L * 24 * 60 * 60 * 1000
        const val STALE_AFTER_MS = 30L * 60 * 1000
    }
}
