/*
 * Resolves coordinates and a reverse-geocoded address for the shopping list. getLocation tries
 * these sources in order: a fresh cache row, the fused location provider, an IP-based lookup from
 * the remote offers API, and finally a fixed preset. The locationStrategy and locationSource
 * fields record which path produced the latest result. They are written into every cache row and
 * restored from cache hits. Coordinates are rounded to three decimals and keyed as integer
 * thousandths of a degree, and database and geocoder calls run on the IO dispatcher.
 */
package com.TelvoNia.Einkaufen5.view.overview.shoppingList.repository

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.os.SystemClock
import androidx.annotation.RequiresPermission
import androidx.core.content.ContextCompat
import app.network.OfferistaClient
import app.network.OffersApi
import com.TelvoNia.Einkaufen5.model.datastructures.Coordinates
import com.TelvoNia.Einkaufen5.model.datastructures.DsOfferistaLocation
import com.TelvoNia.Einkaufen5.model.datastructures.EnumLocationPreset
import com.TelvoNia.Einkaufen5.model.datastructures.LocationStrategy
import com.TelvoNia.Einkaufen5.util.couchbase.JsonMapper
import com.google.android.gms.location.CurrentLocationRequest
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import com.google.android.gms.tasks.CancellationTokenSource
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.time.Duration
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.math.round
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runInterruptible
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * The fused client and the API can be passed in, for example as test doubles. By default they come
 * from Play services and the shared Retrofit instance.
 */
class LocationRepository(
    private val context: Context,
    private val fusedLocationClient: FusedLocationProviderClient =
        LocationServices.getFusedLocationProviderClient(context),
    private val api: OffersApi = OfferistaClient.getRetrofit().create(OffersApi::class.java),
) {
    /**
     * Lazy, so the database is opened on first cache access rather than at construction.
     */
    private val cacheDao by lazy {
        LocationCacheDatabase.getDatabase(context).addressCacheDao()
    }

    /**
     * Readable from outside but set only here. It is overwritten by each lookup path and by each
     * cache hit, so it describes whichever resolution ran last.
     */
    var locationStrategy: LocationStrategy = LocationStrategy.FALLBACK
        private set

    /**
     * Free-form tag for the source of the last result, copied into cache rows as lookupSource.
     */
    private var locationSource: String? = null

    /**
     * Serialises getLocation so that concurrent callers do not interleave the shared strategy and
     * source fields or start duplicate device requests.
     */
    private val locationMutex = Mutex()

    /**
     * Returns the newest unexpired cache row as coordinates, or null when none exists. As a side
     * effect it adopts that row's strategy and source.
     */
    private suspend fun getLatestFreshCachedLocation(): Coordinates? {
        val now = System.currentTimeMillis()
        // Expired rows are purged first, so the lookup below only sees rows still within their
        // TTL.
        withContext(Dispatchers.IO) { cacheDao.deleteExpired(now) }
        return withContext(Dispatchers.IO) { cacheDao.findLatest(now) }?.let { entity ->
            locationStrategy = parseStrategy(entity.locationStrategy)
            // The stored key holds integer thousandths, so dividing by 1000.0 restores degrees.
            // For example, 50979 becomes 50.979.
            locationSource = entity.lookupSource
            Coordinates(
                lat = entity.lat3dp / 1_000.0,
                lon = entity.lon3dp / 1_000.0,
            )
        }
    }

    /**
     * Entry point. It always returns coordinates, because every failure path ends at
     * resolveBestAvailableCoordinates, which falls back to the preset.
     */
    suspend fun getLocation(
        forceRefresh: Boolean = false,
    ): Coordinates = locationMutex.withLock {
        // A forced refresh skips the cache entirely and goes straight to the device.
        if (!forceRefresh) {
            val cachedLocation = getLatestFreshCachedLocation()
            if (cachedLocation != null) {
                return@withLock cachedLocation
            }
        }

        // Without fine or coarse permission the device path is skipped, and the result comes from
        // the cache, the API or the preset.
        if (!hasLocationPermission()) {
            return@withLock resolveBestAvailableCoordinates()
        }

        // These are set before the request starts. If the device lookup ends up falling back, the
        // fallback path overwrites them again.
        locationStrategy = LocationStrategy.DEVICE
        locationSource = "gps"

        // A new token per call. The current-location request uses it so that a timeout or
        // coroutine cancellation can abort the pending Play services task.
        val tokenSource = CancellationTokenSource()
        try {
            val loc = getLastKnownLocation(forceRefresh, tokenSource)
            return@withLock Coordinates(lat = loc.latitude, lon = loc.longitude)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            FirebaseCrashlytics.getInstance().log("LocationRepository#getLocation device lookup failed; using fallback")
            return@withLock resolveBestAvailableCoordinates()
        }
    }

    /**
     * Either permission is enough, matching the anyOf requirement on the device lookup methods.
     */
    private fun hasLocationPermission(): Boolean {
        val fine = ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
        val coarse = ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.ACCESS_COARSE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
        return fine || coarse
    }

    @RequiresPermission(
        anyOf = ["android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"]
    )
    /**
     * Returns the last known fix if it is at most DEFAULT_MAX_AGE_MS old; otherwise it requests a
     * current fix. A forced refresh always requests a current fix.
     */
    private suspend fun getLastKnownLocation(forceRefresh: Boolean, tokenSource: CancellationTokenSource): Location {
        if (forceRefresh && hasLocationPermission()) {
            return getCurrentLocationWithTimeout(tokenSource)
        }

        // Bridges the Play services Task to a coroutine. A null result means the provider has no
        // cached fix.
        val location = suspendCancellableCoroutine<Location?> { cont ->
            fusedLocationClient.lastLocation
                .addOnSuccessListener(cont::resume)
                .addOnFailureListener(cont::resumeWithException)
        }

        if (location != null && isLocationFresh(location)) {
            // The last known fix is rounded to three decimals, the same precision as the other
            // sources.
            location.latitude = roundCoordinate(location.latitude)
            location.longitude = roundCoordinate(location.longitude)
            return location
        }

        // A stale or missing last fix falls through to an active request, which has its own
        // fallback.
        return getCurrentLocationWithTimeout(tokenSource)
    }

    /**
     * Decides whether a fix is young enough. Example: a fix taken 20 minutes ago is 1,200,000 ms
     * old, which exceeds the 900,000 ms default, so it is rejected.
     */
    private fun isLocationFresh(location: Location, maxAgeMs: Long = DEFAULT_MAX_AGE_MS): Boolean {
        val nowElapsedNanos = SystemClock.elapsedRealtimeNanos()
        val fixElapsedNanos = location.elapsedRealtimeNanos

        // The monotonic clock is preferred because it is unaffected by wall-clock changes. A stamp
        // of zero or one later than now counts as unusable.
        if (fixElapsedNanos in 1..nowElapsedNanos) {
            val ageMs = (nowElapsedNanos - fixElapsedNanos) / 1_000_000L
            return ageMs <= maxAgeMs
        }

        // No usable elapsed-realtime stamp; fall back to wall-clock age
        val nowWallMs = System.currentTimeMillis()
        // A negative age, meaning a fix time in the future, fails the range check and counts as
        // not fresh.
        val ageMs = nowWallMs - location.time
        return ageMs in 0..maxAgeMs
    }

    @RequiresPermission(
        anyOf = ["android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"]
    )
    /**
     * Requests a high-accuracy current fix, limited to CURRENT_LOCATION_TIMEOUT_MS. On timeout,
     * failure or a null result it returns the best available fallback coordinates wrapped in a
     * Location.
     */
    private suspend fun getCurrentLocationWithTimeout(tokenSource: CancellationTokenSource): Location {
        val timeout = Duration.ofMillis(CURRENT_LOCATION_TIMEOUT_MS)
        val location = try {
            // If the timeout expires, this yields null and cancels the inner suspension, which in
            // turn cancels the Play services request through the token.
            withTimeoutOrNull(timeout.toMillis()) {
                suspendCancellableCoroutine<Location?> { cont ->
                    cont.invokeOnCancellation {
                        // Cancelling the token stops the provider's work once the coroutine is no
                        // longer waiting for it.
                        tokenSource.cancel()
                    }
                    // setMaxUpdateAgeMillis lets the provider answer with a cached fix up to
                    // LOCATION_MAX_AGE_MS old instead of always waiting for a new one.
                    fusedLocationClient.getCurrentLocation(
                        CurrentLocationRequest.Builder()
                            .setPriority(Priority.PRIORITY_HIGH_ACCURACY)
                            .setMaxUpdateAgeMillis(LOCATION_MAX_AGE_MS)
                            .build(),
                        tokenSource.token
                    )
                        .addOnSuccessListener { location ->
                            cont.resume(location)
                        }
                        .addOnFailureListener { throwable ->
                            cont.resumeWithException(throwable)
                        }
                }
            }
        } catch (e: CancellationException) {
            // Timeouts never reach this handler because withTimeoutOrNull absorbs its own timeout.
            // What gets here is outer cancellation, which must propagate.
            throw e
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            FirebaseCrashlytics.getInstance().log("LocationRepository#getCurrentLocationWithTimeout current location request failed")
            // Any other provider failure is logged and treated like a missing fix.
            null
        }

        if (location != null) {
            location.latitude = roundCoordinate(location.latitude)
            location.longitude = roundCoordinate(location.longitude)
            return location
        }

        // Cancels any provider work that is still pending before switching to the fallback chain.
        tokenSource.cancel()
        FirebaseCrashlytics.getInstance().log("LocationRepository#getCurrentLocationWithTimeout no device location available; using fallback")
        // Fallback coordinates are wrapped in a Location with an empty provider name, so callers
        // receive the same type either way.
        return resolveBestAvailableCoordinates().toLocation()
    }

    private fun Coordinates.toLocation(): Location {
        return Location("").also {
            it.latitude = lat
            it.longitude = lon
        }
    }

    /**
     * Fallback chain used when device location is unavailable: a fresh cache row, then the API
     * location, then the fixed preset. Each step sets the strategy and source fields.
     */
    private suspend fun resolveBestAvailableCoordinates(): Coordinates {
        val cachedLocation = getLatestFreshCachedLocation()
        if (cachedLocation != null) {
            return cachedLocation
        }

        val offeristaLocation = fetchOfferistaLocation()
        // Non-numeric or missing strings become null, which sends the flow on to the preset.
        val latitude = offeristaLocation?.latitude?.toDoubleOrNull()
        val longitude = offeristaLocation?.longitude?.toDoubleOrNull()

        if (latitude != null && longitude != null) {
            locationStrategy = LocationStrategy.IP_ADDRESS
            locationSource = "offerista_api"
            return Coordinates(lat = latitude, lon = longitude)
        }

        return fallbackCoordinates()
    }

    // Rounds to three decimal places
    private fun roundCoordinate(value: Double): Double {
        // Example: 50.97936 becomes 50979.36, which rounds to 50979, giving 50.979.
        return round(value * 1_000.0) / 1_000.0
    }

    /**
     * Returns the ISO country code from the reverse-geocoded address. It returns null for null
     * coordinates, a failed lookup, or an address without a code.
     */
    suspend fun resolveCountryCode(coordinates: Coordinates?): String? {
        if (coordinates == null) return null

        val address = try {
            fetchAddress(coordinates.lat, coordinates.lon)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            return null
        }
        return address?.countryCode
    }

    /**
     * Builds a display name for the coordinates. With full GPS it uses street, feature and
     * locality; otherwise it uses only the sub-admin area, a coarser label. It returns null when
     * no address is found or the lookup throws.
     */
    suspend fun resolveLocationName(coordinates: Coordinates?, fullyGpsEnabled: Boolean): String? {
        if (coordinates == null) return null

        try {
            val address = fetchAddress(coordinates.lat, coordinates.lon) ?: return null

            return if (fullyGpsEnabled) {
                """
                ${address.thoroughfare} ${address.featureName ?: ""}, ${address.locality}
            """.trimIndent()
            } else {
                """
                ${address.subAdminArea}
            """.trimIndent()
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            return null
        }
    }

    /**
     * Reverse geocoding with a database cache in front. Only cache rows that contain real address
     * fields count as hits; anything else goes to the Geocoder, and a successful result is stored
     * for ADDRESS_TTL_MS.
     */
    private suspend fun fetchAddress(lat: Double, lon: Double): Address? {
        // Nearby points share a key. Both 50.97936 and 50.97912 map to lat3dp 50979.
        val cacheKey = createCacheKey(lat, lon)
        val now = System.currentTimeMillis()
        val databaseCachedAddress = getCompleteAddressFromDatabaseCache(cacheKey, now)
        if (databaseCachedAddress != null) {
            // A cache hit restores the strategy and source that were current when the address was
            // first stored.
            locationStrategy = parseStrategy(databaseCachedAddress.locationStrategy)
            locationSource = databaseCachedAddress.lookupSource
            return databaseCachedAddress.toAddress()
        }

        val resolvedAddress = getAddressFromGeocoder(lat, lon)
        if (resolvedAddress != null) {
            storeAddressInLocalDatabase(cacheKey, resolvedAddress)
        }
        return resolvedAddress
    }

    /**
     * Purges expired rows, then looks up the row for this key that is still valid at now.
     */
    private suspend fun getAddressFromDatabaseCache(
        cacheKey: AddressCacheKey,
        now: Long,
    ): AddressCacheEntity? {
        withContext(Dispatchers.IO) {
            cacheDao.deleteExpired(now)
        }

        return withContext(Dispatchers.IO) {
            cacheDao.findByCoordinates(cacheKey.lat3dp, cacheKey.lon3dp, now)
        }
    }

    /**
     * Rejects coordinate-only rows, such as those written from the API fallback, so that they
     * trigger a real geocode.
     */
    private suspend fun getCompleteAddressFromDatabaseCache(
        cacheKey: AddressCacheKey,
        now: Long,
    ): AddressCacheEntity? {
        val cachedAddress = getAddressFromDatabaseCache(cacheKey, now) ?: return null
        return cachedAddress.takeIf { it.hasAddressData() }
    }

    /**
     * The row is tagged with the strategy and source current at insert time.
     */
    private suspend fun storeAddressInLocalDatabase(cacheKey: AddressCacheKey, address: Address) {
        val now = System.currentTimeMillis()
        withContext(Dispatchers.IO) {
            cacheDao.insert(address.toEntity(cacheKey, now))
        }
    }

    /**
     * Fetches an IP-based location from the remote API, rounds its coordinates, and caches them
     * for OFFERISTA_TTL_MS. It returns null on an HTTP error, an empty body, or any parse or
     * number failure.
     */
    private suspend fun fetchOfferistaLocation(): DsOfferistaLocation? {
        try {
            val response = api.fetchLocation()
            if (!response.isSuccessful) return null

            val bodyStr = response.body()?.string() ?: return null
            val dsOfferistaLocation = JsonMapper.mapper
                .readValue(bodyStr, DsOfferistaLocation::class.java)

            dsOfferistaLocation.latitude = roundCoordinate(dsOfferistaLocation.latitude.toDouble()).toString()
            dsOfferistaLocation.longitude = roundCoordinate(dsOfferistaLocation.longitude.toDouble()).toString()

            // The row written here has no address fields. getLatestFreshCachedLocation can return
            // its coordinates, while fetchAddress skips it.
            storeOfferistaFallbackLocationInLocalDatabase(dsOfferistaLocation)

            return dsOfferistaLocation
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
            return null
        }
    }

    /**
     * Suppresses the deprecation warning for the synchronous getFromLocation overload used below.
     */
    @Suppress("DEPRECATION")
    private suspend fun getAddressFromGeocoder(
        lat: Double,
        lon: Double,
        timeoutMs: Long = GEOCODER_TIMEOUT_MS
    ): Address? {
        // Addresses are produced in the device's default locale, and that locale's tag is stored
        // with the cache row.
        val geocoder = Geocoder(context, Locale.getDefault())
        // getFromLocation is blocking, so it runs on the IO dispatcher and is interrupted when the
        // timeout expires.
        val addresses = withTimeoutOrNull(timeoutMs) {
            runInterruptible(Dispatchers.IO) { geocoder.getFromLocation(lat, lon, 1) }
        }

        // Only the first of at most one result is used. A timeout or an empty list yields null.
        val fetchedAddress = addresses?.firstOrNull()
        if (fetchedAddress != null) {
            fetchedAddress.latitude = roundCoordinate(fetchedAddress.latitude)
            fetchedAddress.longitude = roundCoordinate(fetchedAddress.longitude)
        }

        return fetchedAddress
    }

    private suspend fun storeOfferistaFallbackLocationInLocalDatabase(
        location: DsOfferistaLocation,
    ) {
        // Rows are written only when both coordinates parse as numbers.
        val latitude = location.latitude.toDoubleOrNull() ?: return
        val longitude = location.longitude.toDoubleOrNull() ?: return
        val cacheKey = createCacheKey(latitude, longitude)
        val now = System.currentTimeMillis()
        withContext(Dispatchers.IO) {
            cacheDao.insert(
                AddressCacheEntity(
                    lat3dp = cacheKey.lat3dp,
                    lon3dp = cacheKey.lon3dp,
                    addressLine0 = null,
                    countryCode = null,
                    countryName = null,
                    adminArea = null,
                    subAdminArea = null,
                    locality = null,
                    subLocality = null,
                    thoroughfare = null,
                    subThoroughfare = null,
                    premises = null,
                    postalCode = null,
                    featureName = null,
                    latitude = latitude,
                    longitude = longitude,
                    localeTag = Locale.getDefault().toLanguageTag(),
                    timestampMs = now,
                    expiresAtMs = now + OFFERISTA_TTL_MS,
                    locationStrategy = LocationStrategy.IP_ADDRESS.name,
                    lookupSource = "offerista_api",
                )
            )
        }
    }

    /**
     * Maps an Address to a cache row keyed by the rounded lookup coordinates. The Address's own
     * latitude and longitude are kept only when both are set.
     */
    private fun Address.toEntity(cacheKey: AddressCacheKey, fetchedAt: Long): AddressCacheEntity {
        val coordinates = if (hasLatitude() && hasLongitude()) {
            roundCoordinate(latitude) to roundCoordinate(longitude)
        } else {
            null to null
        }

        return AddressCacheEntity(
            lat3dp = cacheKey.lat3dp,
            lon3dp = cacheKey.lon3dp,
            addressLine0 = getAddressLine(0),
            countryCode = countryCode,
            countryName = countryName,
            adminArea = adminArea,
            subAdminArea = subAdminArea,
            locality = locality,
            subLocality = subLocality,
            thoroughfare = thoroughfare,
            subThoroughfare = subThoroughfare,
            premises = premises,
            postalCode = postalCode,
            featureName = featureName,
            latitude = coordinates.first,
            longitude = coordinates.second,
            localeTag = Locale.getDefault().toLanguageTag(),
            timestampMs = fetchedAt,
            expiresAtMs = fetchedAt + ADDRESS_TTL_MS,
            locationStrategy = locationStrategy.name,
            lookupSource = locationSource,
        )
    }

    /**
     * A row counts as a usable address if any one of these text fields is non-empty.
     */
    private fun AddressCacheEntity.hasAddressData(): Boolean {
        return !addressLine0.isNullOrEmpty()
            || !featureName.isNullOrEmpty()
            || !locality.isNullOrEmpty()
            || !postalCode.isNullOrEmpty()
            || !thoroughfare.isNullOrEmpty()
    }

    /**
     * Rebuilds an Address from a cache row. If the stored locale tag cannot be parsed, it falls
     * back to the device's default locale.
     */
    private fun AddressCacheEntity.toAddress(): Address {
        val locale = runCatching { Locale.forLanguageTag(localeTag) }.getOrDefault(Locale.getDefault())

        return Address(locale).apply {
            // An empty or null first address line is left unset instead of being stored as an
            // empty line.
            if (!this@toAddress.addressLine0.isNullOrEmpty()) {
                setAddressLine(0, this@toAddress.addressLine0)
            }
            countryCode = this@toAddress.countryCode
            countryName = this@toAddress.countryName
            adminArea = this@toAddress.adminArea
            subAdminArea = this@toAddress.subAdminArea
            locality = this@toAddress.locality
            subLocality = this@toAddress.subLocality
            thoroughfare = this@toAddress.thoroughfare
            subThoroughfare = this@toAddress.subThoroughfare
            premises = this@toAddress.premises
            postalCode = this@toAddress.postalCode
            featureName = this@toAddress.featureName

            // Coordinates are copied only as a pair, so the Address never reports one without the
            // other.
            if (this@toAddress.latitude != null && this@toAddress.longitude != null) {
                this.latitude = this@toAddress.latitude
                this.longitude = this@toAddress.longitude
            }
        }
    }

    // Cache key: coordinates scaled to integer thousandths of a degree
    private fun createCacheKey(lat: Double, lon: Double): AddressCacheKey {
        // roundToInt rounds half up. Example: -0.1234 becomes -123.4, which rounds to -123.
        return AddressCacheKey(
            lat3dp = (lat * 1_000.0).roundToInt(),
            lon3dp = (lon * 1_000.0).roundToInt(),
        )
    }

    /**
     * Integer key matching the stored lat3dp and lon3dp columns. It avoids floating-point equality
     * in queries.
     */
    private data class AddressCacheKey(
        val lat3dp: Int,
        val lon3dp: Int,
    )

    /**
     * An unknown or renamed stored value maps to FALLBACK instead of throwing.
     */
    private fun parseStrategy(value: String): LocationStrategy {
        return runCatching { LocationStrategy.valueOf(value) }.getOrDefault(LocationStrategy.FALLBACK)
    }

    /**
     * Last resort when no other source gave coordinates. It records FALLBACK as the strategy and
     * returns the preset.
     */
    private fun fallbackCoordinates(): Coordinates {
        FirebaseCrashlytics.getInstance().log("LocationRepository#resolveBestAvailableCoordinates fallback preset used")
        locationStrategy = LocationStrategy.FALLBACK
        locationSource = "fallback"
        return EnumLocationPreset.WEIMAR_GERMANY.coordinates
    }

    companion object {
        /**
         * Fifteen minutes is used both as the freshness limit for the last known fix and as the
         * TTL for both kinds of cache row.
         */
        private const val DEFAULT_MAX_AGE_MS = 15 * 60_000L
        private const val ADDRESS_TTL_MS = 15 * 60_000L
        private const val OFFERISTA_TTL_MS = 15 * 60_000L
        /**
         * One minute each for the current-location request timeout, the accepted age of the
         * provider's cached fix, and the geocoder timeout.
         */
        private const val CURRENT_LOCATION_TIMEOUT_MS = 60_000L
        private const val LOCATION_MAX_AGE_MS = 60_000L
        private const val GEOCODER_TIMEOUT_MS = 60_000L
    }
}
