/*
 * Sends brochure tracking events (click, impression, page clickout, page view, page duration and
 * catalog-open tracking bugs) through a Retrofit TrackingApi. Each track method returns silently
 * when a required input is null. Otherwise it builds a payload from the session UUID, a cached
 * device string and a location, and enqueues the request with a callback that only reports
 * failures. Impressions are deduplicated per offer id through two sets: pendingOfferIds holds an
 * id while its request is in flight, and shownOfferIds holds it once the server accepted it.
 * trackPageView returns the trackUuid that trackPageDuration later sends as its related id.
 */
package com.TelvoNia.Einkaufen5.feature.offeristaCatalog.util

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.model.DsOfferistaOffer
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.model.DsOfferistaPage
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.model.DsOfferistaTrackBrochureClick
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.model.DsOfferistaTrackBrochureImpression
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.model.DsOfferistaTrackBrochurePageClickout
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.model.DsOfferistaTrackBrochurePageDuration
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.model.DsOfferistaTrackBrochurePageView
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.model.DsOfferistaTrackingLocation
import com.TelvoNia.Einkaufen5.model.datastructures.Coordinates
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.util.Locale
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.network.TrackingApi
import app.network.TrackingClient
import retrofit2.await
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import extensions.empty

/**
 * Contains calls to keep track of performance of Offerista
 * */
object UtilOfferistaTracker {
    /**
     * Offer ids whose impression request got a successful response. ImpressionCallback fills this
     * set through getShownOfferIds, and trackImpression checks it first, so an accepted impression
     * is not sent again while this object holds the set.
     */
    private val shownOfferIds = mutableSetOf<Int>()
    /**
     * Offer ids whose impression request is still waiting for a response.
     */
    private val pendingOfferIds = mutableSetOf<Int>()
    /**
     * Cache for the string built by buildDeviceInfo. It stays null until the first event, and
     * every later event reuses the value whichever Context is passed.
     */
    private var deviceInfo: String? = null
    /**
     * Returns the set itself, not a copy, so additions by callers change what trackImpression
     * sees.
     */
    fun getShownOfferIds() = shownOfferIds

    /**
     * Creates a new TrackingApi from TrackingClient's Retrofit instance on every call, once per
     * tracked event.
     */
    private fun createService(): TrackingApi = TrackingClient.getRetrofitTracking().create(
        TrackingApi::class.java
    )

    /**
     * Builds the client string in the pattern "Android <release> (API <sdk>); <MANUFACTURER>
     * <model>; <versionName> (<versionCode>)". With release 13 on API 33 and app version 2.1 code
     * 210, it gives "Android 13 (API 33); <MAKER> <model>; 2.1 (210)".
     */
    private fun buildDeviceInfo(context: Context): String {
        deviceInfo?.let {
            return it
        }

        // If the package lookup fails, info is null, so versionName is formatted as "null" and the
        // code as 0. The failure is reported but not thrown.
        val info = try {
            context.packageManager.getPackageInfo(context.packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
            null
        }
        val sdk = Build.VERSION.SDK_INT
        // Below API 28 the int versionCode is used, because longVersionCode only exists from P on.
        // Both branches produce the same pattern.
        val format: String = if (sdk < Build.VERSION_CODES.P) {
            String.format(
                Locale.ENGLISH,
                "Android %s (API %d); %s %s; %s (%d)",
                Build.VERSION.RELEASE,
                sdk,
                Build.MANUFACTURER.uppercase(Locale.ROOT),
                Build.MODEL,
                info?.versionName,
                info?.versionCode ?: 0
            )
        } else {
            String.format(
                Locale.ENGLISH,
                "Android %s (API %d); %s %s; %s (%d)",
                Build.VERSION.RELEASE,
                sdk,
                Build.MANUFACTURER.uppercase(Locale.ROOT),
                Build.MODEL,
                info?.versionName,
                info?.longVersionCode ?: 0L
            )
        }
        deviceInfo = format

        return format
    }

    /**
     * Session UUID read from OfferistaSessionStore. Every event sends it as userUuid.
     */
    private fun getTrackingId(context: Context): String =
        OfferistaSessionStore(context).getSessionUuid()

    private fun isEnabled(): Boolean {
        return true
    }

    /**
     * Wraps a callback so the offer id leaves pendingOfferIds only after the inner callback has
     * run. For offer 42: ImpressionCallback first adds 42 to shownOfferIds and only then is 42
     * removed from the pending set, so a concurrent trackImpression always finds 42 in one of the
     * two sets. On failure, 42 is only removed from pending, so the next call retries.
     */
    private fun <T> releasingPending(offerId: Int, callback: Callback<T>): Callback<T> = object : Callback<T> {
        override fun onResponse(call: Call<T>, response: Response<T>) {
            callback.onResponse(call, response)
            synchronized(pendingOfferIds) { pendingOfferIds.remove(offerId) }
        }

        override fun onFailure(call: Call<T>, t: Throwable) {
            callback.onFailure(call, t)
            synchronized(pendingOfferIds) { pendingOfferIds.remove(offerId) }
        }
    }

    /**
     * Sends a brochure click for the offer. Missing coordinates or a missing offer id end the call
     * without a request, and locationStrategy is sent as given.
     */
    fun trackClick(offer: DsOfferistaOffer?, coordinates: Coordinates?, locationStrategy: String, context: Context) {
        if (!isEnabled()) {
            // do not track
            return
        }

        if (coordinates == null) {
            return
        }

        if (offer?.id == null) {
            return
        }

        val trackingId = getTrackingId(context)
        val deviceInfo = buildDeviceInfo(context)
        val location = DsOfferistaTrackingLocation(
            latitude = coordinates.lat,
            longitude = coordinates.lon,
            strategy = locationStrategy
        )

        val data = DsOfferistaTrackBrochureClick(
            userUuid = trackingId,
            client = deviceInfo,
            location = location,
            objectId = offer.id!!
        )

        val service = createService()
        val call = service.trackClick(data)
        // Fire-and-forget: the outcome is not reported back to the caller.
        call.enqueue(ClickCallback())
    }

    /**
     * [coordinates] as well as [locationStrategy] has to be set.
     * */
    fun trackImpression(offer: DsOfferistaOffer, coordinates: Coordinates?, locationStrategy: String?, context: Context) {
        if (!isEnabled()) {
            // do not track
            return
        }

        // Checked before coordinates and strategy, so nothing is marked pending for an offer that
        // cannot be tracked.
        if (offer.id == null) {
            return
        }

        if (coordinates == null) {
            return
        }

        if (locationStrategy == null) {
            return
        }

        // Check if impression is already tracked
        if (shownOfferIds.contains(offer.id)) {
            // Already accepted by the server.
            return
        }
        // An impression for this offer is still waiting for its response.
        synchronized(pendingOfferIds) {
            // add returns false when the id is already pending. For example, a second call for
            // offer 42 while the first request for 42 is in flight returns here, so at most one
            // request per offer is outstanding.
            if (!pendingOfferIds.add(offer.id!!)) {
                return
            }
        }

        val trackingId = getTrackingId(context)
        val deviceInfo = buildDeviceInfo(context)
        val location = DsOfferistaTrackingLocation(
            latitude = coordinates.lat,
            longitude = coordinates.lon,
            strategy = locationStrategy
        )

        val data = DsOfferistaTrackBrochureImpression(
            userUuid = trackingId,
            client = deviceInfo,
            location = location,
            objectId = offer.id!!
        )

        val service = createService()

        // Impress offer
        val call = service.trackImpression(data)
        // The wrapper releases the pending id once the response or failure has been handled,
        // whatever the outcome.
        call.enqueue(releasingPending(offer.id!!, ImpressionCallback(offer)))

        // Push third party trackers
        val thirdPartyCalls = offer.impressionTrackers
        // Third-party tracker URLs are fetched only when this call passed both deduplication
        // checks. Each URL gets its own request and failure report, and none of them affects the
        // pending or shown sets.
        if (thirdPartyCalls != null) {
            for (url in thirdPartyCalls) {
                service.fetchUrl(url).enqueue(ImpressionUrlCallback())
            }
        }
    }

    /**
     * Sends a clickout from a brochure page to url, sent as target. Coordinates, locationStrategy,
     * pageNumber and the offer id must all be present, or nothing is sent.
     */
    fun trackPageClickout(
        offer: DsOfferistaOffer?,
        coordinates: Coordinates?,
        locationStrategy: String?,
        pageNumber: Int?,
        url: String,
        context: Context,
    ) {
        if (!isEnabled()) {
            // do not track
            return
        }

        if (coordinates == null) {
            return
        }

        if (locationStrategy == null) {
            return
        }

        if (pageNumber == null) {
            return
        }

        if (offer?.id == null) {
            return
        }

        val trackingId = getTrackingId(context)
        val deviceInfo = buildDeviceInfo(context)
        val location = DsOfferistaTrackingLocation(
            latitude = coordinates.lat,
            longitude = coordinates.lon,
            strategy = locationStrategy
        )

        val data = DsOfferistaTrackBrochurePageClickout(
            userUuid = trackingId,
            client = deviceInfo,
            location = location,
            objectId = offer.id!!,
            brochurePage = pageNumber,
            target = url
        )

        val service = createService()
        val call = service.trackPageClickout(data)
        call.enqueue(ClickoutCallback())
    }

    /**
     * [coordinates] has to be set.
     * */
    fun trackPageDuration(
        trackUuidPageView: String,
        page: DsOfferistaPage?,
        offer: DsOfferistaOffer?,
        durationSeconds: Int,
        coordinates: Coordinates?,
        locationStrategy: String,
        context: Context
    ) {
        if (!isEnabled()) {
            // do not track
            return
        }


        // The page-duration event additionally needs the offer id and the page number. Unlike
        // trackPageView, a skipped call returns nothing the caller can check.
        if (coordinates == null) {
            return
        }

        if (offer?.id == null) {
            return
        }

        if (page?.number == null) {
            return
        }

        val sessionId = getTrackingId(context)
        // Each event gets a fresh trackUuid, while userUuid stays the session id shared across
        // events.
        val trackingId = UUID.randomUUID().toString()
        val deviceInfo = buildDeviceInfo(context)
        val location = DsOfferistaTrackingLocation(
            latitude = coordinates.lat,
            longitude = coordinates.lon,
            strategy = locationStrategy
        )


        // relatedTrackUuid ties this duration to an earlier page view: pass the value
        // trackPageView returned for the same page. durationSeconds is sent unchanged.
        val data = DsOfferistaTrackBrochurePageDuration(
            trackUuid = trackingId,
            userUuid = sessionId,
            client = deviceInfo,
            location = location,
            objectId = offer.id!!,
            brochurePage = page.number!!,
            duration = durationSeconds,
            relatedTrackUuid = trackUuidPageView
        )

        val service = createService()
        val call = service.trackPageDuration(data)
        call.enqueue(PageDurationCallback())
    }

    /**
     * Returns the id of the tracked page view.
     * */
    fun trackPageView(
        page: DsOfferistaPage?,
        offer: DsOfferistaOffer?,
        coordinates: Coordinates?,
        locationStrategy: String,
        context: Context,
    ): String {
        // Each skipped case returns String.empty() instead of a fresh id and sends no request.
        if (!isEnabled()) {
            // do not track
            return String.empty()
        }

        if (coordinates == null) {
            return String.empty()
        }

        if (offer?.id == null) {
            return String.empty()
        }

        if (page?.number == null) {
            return String.empty()
        }

        val sessionId = getTrackingId(context)
        // The id is created locally and returned right after enqueueing, without waiting for the
        // response. A caller gets it even if the request later fails.
        val trackingId = UUID.randomUUID().toString()
        val deviceInfo = buildDeviceInfo(context)
        val location = DsOfferistaTrackingLocation(
            latitude = coordinates.lat,
            longitude = coordinates.lon,
            strategy = locationStrategy
        )


        val data = DsOfferistaTrackBrochurePageView(
            trackUuid = trackingId,
            userUuid = sessionId,
            client = deviceInfo,
            location = location,
            objectId = offer.id!!,
            brochurePage = page.number!!
        )

        val service = createService()
        val call = service.trackPageView(data)
        call.enqueue(PageViewCallback())

        return trackingId
    }

    /**
     * Fetches each tracking-bug URL inside the given coroutine scope. A null scope or list means
     * nothing is sent.
     */
    fun trackOpenCatalog(trackingBugs: List<String>?, scope: CoroutineScope?) {
        if (!isEnabled()) {
            // do not track
            return
        }

        if (scope == null) {
            return
        }
        if (trackingBugs == null) {
            return
        }

        val service = createService()
        // One timestamp is taken before launch and shared by all URLs of this call. It replaces
        // every %%CACHEBUSTER%% occurrence in each URL with the same millisecond value.
        val cacheBuster = System.currentTimeMillis().toString()

        // All URLs run one after another in a single coroutine, because await suspends until each
        // request finishes. The per-URL catch records a failing URL and lets the remaining ones
        // still be fetched.
        scope.launch {
            trackingBugs.forEach { urlTrackingBug ->
                val url = urlTrackingBug.replace("%%CACHEBUSTER%%", cacheBuster)
                try {
                    service.fetchRawUrl(url = url).await()
                } catch (e: Exception) {
                    FirebaseCrashlytics.getInstance().recordException(e)
                    e.printStackTrace()
                }
            }
        }
    }
}
