/*
 * Gathers Android, JSON and I/O helpers into one object whose @JvmStatic members Java code can
 * call as plain static methods. Most members only forward to extension functions declared
 * elsewhere in this package, so their behaviour lives there. The logic kept here covers conversion
 * between org.json values and Kotlin lists and maps, the share of a rectangle left visible by
 * another, URL decoding and parsing, hex formatting of bytes, px-to-dp rounding, in-place sorting
 * of a CopyOnWriteArrayList and stream copying. No member holds mutable state; the only fields are
 * two read-only digit tables.
 */
package io.bidmachine.util

import android.app.DownloadManager
import android.bluetooth.BluetoothManager
import android.content.BroadcastReceiver
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.AssetManager
import android.graphics.Rect
import android.hardware.SensorManager
import android.location.Location
import android.location.LocationManager
import android.media.AudioManager
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.os.PowerManager
import android.telephony.TelephonyManager
import android.util.Base64
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.annotation.ColorRes
import androidx.annotation.RequiresPermission
import java.io.Closeable
import java.io.File
import java.io.Flushable
import java.io.InputStream
import java.io.OutputStream
import java.io.UnsupportedEncodingException
import java.net.URL
import java.net.URLDecoder
import java.util.Arrays
import java.util.Comparator
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.math.max
import kotlin.math.min
import org.json.JSONArray
import org.json.JSONObject

object CommonUtils {

    /**
     * Digit tables indexed by a 4-bit nibble (0..15): the lower-case one feeds toHexString, the
     * upper-case one feeds toColonHexString.
     */
    private val HEX_LOWER = "0123456789abcdef".toCharArray()
    private val HEX_UPPER = "0123456789ABCDEF".toCharArray()

    @JvmStatic
    fun <T> addAll(to: MutableCollection<T>, from: Collection<T>?) {
        to.addAllFrom(from)
    }

    @JvmStatic
    fun convertBytes(bytes: ByteArray): ByteArray? = bytes.convertedBytes()

    /**
     * Upper-cases the first character and lower-cases the rest using the device's default locale,
     * so results can vary by locale; for example "hELLO" becomes "Hello", and an empty string is
     * returned as is.
     */
    @JvmStatic
    fun capitalize(value: String): String =
        if (value.isEmpty()) value
        else value.substring(0, 1).uppercase(Locale.getDefault()) + value.substring(1).lowercase(Locale.getDefault())

    @JvmStatic
    fun closeSafely(closeable: Closeable?) {
        closeable.closeQuietly()
    }

    /**
     * Binds to the calling thread's looper when it has one, otherwise to the main looper, so
     * posted work runs on the caller's thread only if that thread is a looper thread.
     */
    @JvmStatic
    fun createHandler(): Handler = Handler(Looper.myLooper() ?: Looper.getMainLooper())

    @JvmStatic
    fun stringify(value: Any): String = value.toStringValue()

    @JvmStatic
    @JvmOverloads
    fun decodeBase64(base64: String, flags: Int = Base64.NO_WRAP): ByteArray? = base64.decodeFromBase64(flags)

    @JvmStatic
    @JvmOverloads
    fun decodeBase64Bytes(bytes: ByteArray, flags: Int = Base64.NO_WRAP): ByteArray? =
        bytes.decodeBytesFromBase64(flags)

    @JvmStatic
    @JvmOverloads
    fun decodeBase64ToString(data: String, flags: Int = Base64.NO_WRAP): String? =
        data.decodeStringFromBase64(flags)

    @JvmStatic
    @JvmOverloads
    fun decodeBase64BytesToString(bytes: ByteArray, flags: Int = Base64.NO_WRAP): String? =
        bytes.decodeToStringFromBase64(flags)

    @JvmStatic
    fun dpToPx(context: Context, value: Float): Int = context.dpValueToPx(value)

    @JvmStatic
    @JvmOverloads
    fun encodeBase64(bytes: ByteArray, flags: Int = Base64.NO_WRAP): String? = bytes.encodeToBase64(flags)

    @JvmStatic
    fun flushStream(outputStream: OutputStream?) {
        outputStream.flushQuietly()
    }

    @JvmStatic
    fun <T : KeyHolder> findByKey(key: String?, from: Array<T>): T? = from.findItemByKey(key)

    @JvmStatic
    fun flushSafely(flushable: Flushable?) {
        flushable.flushIfPossible()
    }

    @JvmStatic
    fun fromJsonValue(value: Any?): Any? {
        // Both Kotlin null and the JSONObject.NULL sentinel map to null, so callers never see the
        // sentinel; nested objects and arrays go to convertToMap and convertToList, while strings,
        // numbers and booleans pass through unchanged.
        if (value == null) {
            return null
        }
        if (value == JSONObject.NULL) {
            return null
        }
        if (value is JSONObject) {
            return value.convertToMap()
        }
        return if (value is JSONArray) value.convertToList() else value
    }

    @JvmStatic
    fun toJsonValue(value: Any?): Any? {
        // Reverse direction of fromJsonValue: Lists become JSONArray, Maps become JSONObject, and
        // null stays Kotlin null rather than JSONObject.NULL.
        if (value == null) {
            return null
        }
        if (value is List<*>) {
            return value.convertToJsonArray()
        }
        return if (value is Map<*, *>) value.convertToJsonObject() else value
    }

    @JvmStatic
    fun getAudioManager(context: Context): AudioManager? = context.audioManagerOrNull()

    @JvmStatic
    fun getBluetoothManager(context: Context): BluetoothManager? = context.bluetoothManagerOrNull()

    @JvmStatic
    fun getClipboardManager(context: Context): ClipboardManager? = context.clipboardManagerOrNull()

    @JvmStatic
    fun getColor(context: Context, @ColorRes id: Int): Int = context.getColorCompat(id)

    @JvmStatic
    fun getConnectivityManager(context: Context): ConnectivityManager? = context.connectivityManagerOrNull()

    @JvmStatic
    fun getDownloadManager(context: Context): DownloadManager? = context.downloadManagerOrNull()

    @JvmStatic
    fun getInputMethodManager(context: Context): InputMethodManager? = context.inputMethodManagerOrNull()

    @JvmStatic
    @RequiresPermission(value = "android.permission.ACCESS_COARSE_LOCATION", conditional = true)
    fun getLastKnownLocation(context: Context): Location? = context.lastKnownLocationOrNull()

    @JvmStatic
    fun getLocationManager(context: Context): LocationManager? = context.locationManagerOrNull()

    // Share of mainRect's area that is not covered by coverRect.
    @JvmStatic
    fun getUncoveredRatio(mainRect: Rect, coverRect: Rect): Float {
        // Area is width times height as an Int; a zero width or height returns 0 here instead of
        // dividing by zero below.
        val area = mainRect.width() * mainRect.height()
        if (area == 0) return 0.0f

        // These four values are the edges of the overlap between the two rectangles.
        val r = min(mainRect.right, coverRect.right)
        val l = max(mainRect.left, coverRect.left)
        val b = min(mainRect.bottom, coverRect.bottom)
        val t = max(mainRect.top, coverRect.top)

        // Clamping each side at 0 makes rectangles that do not overlap give an intersection of 0.
        // For main (0,0,100,100) and cover (50,0,150,100): r=100, l=50, b=100, t=0, so the
        // intersection is 50*100=5000 and the result is (10000-5000)/10000 = 0.5.
        val intersection = max(0, r - l) * max(0, b - t)
        return (area - intersection).toFloat() / area.toFloat()
    }

    @JvmStatic
    fun getPowerManager(context: Context): PowerManager? = context.powerManagerOrNull()

    @JvmStatic
    fun getSensorManager(context: Context): SensorManager? = context.sensorManagerOrNull()

    @JvmStatic
    fun getTelephonyManager(context: Context): TelephonyManager? = context.telephonyManagerOrNull()

    @JvmStatic
    fun parseUri(urlString: String?): Uri? =
        runCatching { decodeUrl(urlString)?.let { Uri.parse(it) } }.getOrNull()

    @JvmStatic
    fun decodeUrl(urlString: String?): String? {
        if (urlString.isNullOrEmpty()) {
            return null
        }
        if (isValidUrl(urlString)) {
            return urlString
        }
        // URLDecoder also turns '+' into a space. Malformed escapes such as "%zz" throw
        // IllegalArgumentException, and then the input is returned undecoded.
        return try {
            URLDecoder.decode(urlString, "UTF-8")
        } catch (ignored: UnsupportedEncodingException) {
            urlString
        } catch (ignored: IllegalArgumentException) {
            urlString
        }
    }

    @JvmStatic
    fun getWindowManager(context: Context): WindowManager? = context.windowManagerOrNull()

    @JvmStatic
    fun <T> executeIfNotNull(obj: T?, action: Action<T>) {
        if (obj != null) {
            action.execute(obj)
        }
    }

    @JvmStatic
    fun isExternalStorageMounted(): Boolean = Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED

    @JvmStatic
    fun isNetworkUrl(url: String): Boolean = url.isNetworkUrlString()

    @JvmStatic
    fun isPermissionGranted(context: Context, permission: String?): Boolean = context.hasPermission(permission)

    @JvmStatic
    fun isValidUrl(url: String?): Boolean {
        // This only checks that java.net.URL accepts the string, which requires a protocol it
        // knows; no host or reachability check is made.
        return !url.isNullOrEmpty() && runCatching { URL(url) }.isSuccess
    }

    @JvmStatic
    fun orDefault(value: String?, defaultValue: String): String = value.orDefaultValue(defaultValue)

    @JvmStatic
    fun <K, V> putAllIfNotNull(to: MutableMap<K, V>, from: Map<K, V>?) {
        to.putAllFromIfNotNull(from)
    }

    @JvmStatic
    fun <K, V> putAllSafely(to: MutableMap<K, V>, from: Map<K, V>?) {
        to.putAllFromSafely(from)
    }

    @JvmStatic
    fun pxToDp(density: Float, value: Float): Int = pxToDp(density, value.toInt())

    @JvmStatic
    fun pxToDp(density: Float, value: Int): Int = (value / density + 0.5f).toInt()

    @JvmStatic
    fun pxToDp(context: Context, value: Float): Int = context.pxValueToDp(value)

    @JvmStatic
    fun pxToDp(context: Context, value: Int): Int = context.pxValueToDp(value)

    @JvmStatic
    fun readAssetFile(assetManager: AssetManager, fileName: String): String? = assetManager.readAsset(fileName)

    @JvmStatic
    fun writeToFile(inputStream: InputStream, file: File): Long = inputStream.saveToFile(file)

    @JvmStatic
    fun readString(inputStream: InputStream): String? = inputStream.readContentAsString()

    @JvmStatic
    fun registerReceiver(receiver: BroadcastReceiver, context: Context, intentFilter: IntentFilter): Intent? =
        context.registerReceiverCompat(receiver, intentFilter)

    @JvmStatic
    fun getStickyIntent(context: Context, intentFilter: IntentFilter): Intent? =
        context.requestStickyIntent(intentFilter)

    @JvmStatic
    fun <T> setAll(to: MutableCollection<T>, from: Collection<T>?) {
        to.setAllFrom(from)
    }

    @JvmStatic
    fun <K, V> setAll(to: MutableMap<K, V>, from: Map<K, V>?) {
        to.setAllEntriesFrom(from)
    }

    // Sorts a snapshot of the list and writes the ordered elements back in place.
    @JvmStatic
    inline fun <reified T> sort(list: CopyOnWriteArrayList<T>, comparator: Comparator<in T>?) {
        // reified T is needed to build the typed array. Sorting this snapshot, rather than the
        // list itself, keeps the sort from writing to the list while it runs.
        val array = list.toArray(arrayOfNulls<T>(0))
        // A null comparator makes Arrays.sort use the elements' natural Comparable order.
        Arrays.sort(array, comparator)
        // Each assignment on a CopyOnWriteArrayList copies the backing array, so writing back n
        // elements makes n copies, and readers see the order change one element at a time.
        for (i in array.indices) {
            list[i] = array[i] as T
        }
    }

    @JvmStatic
    fun spToPx(context: Context, value: Float): Int = context.spValueToPx(value)

    @JvmStatic
    fun optBoolean(value: Any?, fallback: Boolean? = null): Boolean? = value.asBoolean(fallback)

    /**
     * Kotlin resolves one-argument calls to this overload because it needs no default argument,
     * and it is also the one-argument form visible from Java. The same holds for the other
     * single-argument opt overloads below.
     */
    @JvmStatic
    fun optBoolean(value: Any?): Boolean? = optBoolean(value, null)

    @JvmStatic
    fun formatText(value: String): String = value.formatted()

    @JvmStatic
    fun optDouble(value: Any?, fallback: Double? = null): Double? = value.asDouble(fallback)

    @JvmStatic
    fun optDouble(value: Any?): Double? = optDouble(value, null)

    @JvmStatic
    fun optFloat(value: Any?, fallback: Float? = null): Float? = value.asFloat(fallback)

    @JvmStatic
    fun optFloat(value: Any?): Float? = optFloat(value, null)

    @JvmStatic
    fun toHexString(bytes: ByteArray?): String? {
        if (bytes == null) return null
        if (bytes.isEmpty()) return ""
        val result = CharArray(bytes.size * 2)
        bytes.forEachIndexed { i, byte ->
            val intValue: Int = byte.toInt() and 0xFF
            result[i * 2] = HEX_LOWER[intValue ushr 4]
            result[i * 2 + 1] = HEX_LOWER[intValue and 0x0F]
        }
        return String(result)
    }

    @JvmStatic
    fun optInt(value: Any?, fallback: Int? = null): Int? = value.asInt(fallback)

    @JvmStatic
    fun optInt(value: Any?): Int? = optInt(value, null)

    @JvmStatic
    fun toJsonArray(list: List<*>): JSONArray = list.convertToJsonArray()

    @JvmStatic
    fun toJsonObject(map: Map<*, *>): JSONObject = map.convertToJsonObject()

    @JvmStatic
    fun toList(jsonArray: JSONArray): List<Any?> = jsonArray.convertToList()

    @JvmStatic
    fun optLong(value: Any?, fallback: Long? = null): Long? = value.asLong(fallback)

    @JvmStatic
    fun optLong(value: Any?): Long? = optLong(value, null)

    @JvmStatic
    fun toMap(jsonObject: JSONObject): Map<String, Any?> = jsonObject.convertToMap()

    // Upper-case hex pairs separated by ':'.
    @JvmStatic
    fun toColonHexString(bytes: ByteArray?): String? {
        if (bytes == null) {
            return null
        }
        // The empty case must return early, since size*3-1 would be -1 and the array allocation
        // would throw.
        if (bytes.isEmpty()) {
            return ""
        }
        // Each byte takes two digits plus a separator, except the last, so two bytes need 2*3-1 =
        // 5 chars, as in "0A:FF".
        val result = CharArray(bytes.size * 3 - 1)
        var index = 0
        for ((i, b) in bytes.withIndex()) {
            val intValue = b.toInt() and 0xFF
            result[index] = HEX_UPPER[intValue ushr 4]
            index++
            result[index] = HEX_UPPER[intValue and 0x0F]
            index++
            if (i < bytes.size - 1) {
                result[index] = ':'
                index++
            }
        }
        return String(result)
    }

    @JvmStatic
    fun optString(value: Any?, fallback: String? = null): String? = value.asString(fallback)

    @JvmStatic
    fun optString(value: Any?): String? = optString(value, null)

    @JvmStatic
    fun normalizeText(value: String): String = value.normalized()

    @JvmStatic
    fun convertDimension(context: Context, unit: Int, value: Float): Int = context.applyDimensionUnit(unit, value)

    @JvmStatic
    fun copyStream(inputStream: InputStream, outputStream: OutputStream, bufferSize: Int = 1024): Long {
        val buffer = ByteArray(bufferSize)
        var total = 0L
        while (true) {
            val read = inputStream.read(buffer)
            // The loop ends on -1 at end of stream, and also on 0. With bufferSize 0, read returns
            // 0 at once, so nothing is copied and 0 is returned.
            if (read <= 0) {
                return total
            }
            outputStream.write(buffer, 0, read)
            // The running total of bytes written is the return value.
            total += read.toLong()
        }
    }
}
