/*
 * Exposes device, screen, network and OS facts through one set of static entry points. Most
 * members forward directly to DeviceHelper, while root detection, the tablet check, the kernel
 * version and the Build-backed properties are computed here. The root and kernel lookups keep
 * their result in plain object fields after a successful first call, so later calls return it
 * without touching the file system or starting a process.
 */
package io.bidmachine.util

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.res.Configuration
import android.graphics.Point
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.os.Build
import android.util.DisplayMetrics
import androidx.annotation.RequiresApi
import androidx.annotation.RequiresPermission
import io.bidmachine.util.file.FileHelper
import java.io.BufferedReader
import java.io.File
import java.io.InputStreamReader
import java.io.RandomAccessFile

object DeviceUtils {

    /**
     * Compared against Configuration.smallestScreenWidthDp, so orientation does not matter: 600 dp
     * counts as a tablet, 599 dp does not.
     */
    private const val TABLET_MIN_WIDTH_DP = 600

    @JvmStatic
    fun getWifiEnabledOrNull(context: Context): Boolean? = DeviceHelper.getWifiEnabledOrNull(context)

    @JvmStatic
    fun getLocationEnabledOrNull(context: Context): Boolean? = DeviceHelper.getLocationEnabledOrNull(context)

    @JvmStatic
    fun isAirplaneModeOn(context: Context): Boolean = DeviceHelper.isAirplaneModeOn(context)

    /**
     * Null means not yet determined; once isRooted sets it, the shown code never resets it.
     */
    private var rootedCache: Boolean? = null

    @JvmStatic
    fun isRooted(): Boolean {
        rootedCache?.let { return it }

        // The first phase probes a fixed list of su binary locations through FileHelper.exists;
        // any exception here skips straight to the second phase.
        try {
            val paths = arrayOf(
                "/sbin/su",
                "/system/bin/su",
                "/system/xbin/su",
                "/data/local/xbin/su",
                "/data/local/bin/su",
                "/system/sd/xbin/su",
                "/system/bin/failsafe/su",
                "/data/local/su"
            )

            var found = false
            // Stops at the first existing path, since one hit is enough to decide.
            for (path in paths) {
                if (FileHelper.exists(File(path))) {
                    found = true
                    break
                }
            }

            // Only a positive result is cached at this point; when no path exists, the which
            // lookup below decides and caches the final value.
            if (found) {
                rootedCache = true
                return true
            }
        } catch (e: Exception) {
            // Fall through to the "which su" lookup
        }

        var process: Process? = null
        var result: Boolean
        return try {
            // The second phase asks which for an su on the PATH, passing an argument array so no
            // shell parsing is involved.
            process = Runtime.getRuntime().exec(arrayOf("/system/xbin/which", "su"))
            val `in` = BufferedReader(InputStreamReader(process.inputStream))
            // Any output line counts as found; when which prints nothing, readLine returns null
            // and the result is false.
            result = `in`.readLine() != null
            rootedCache = result
            result
        } catch (e: Exception) {
            // A failed exec, for example when the which binary is absent, is cached as false, so
            // later calls do not retry it.
            rootedCache = false
            false
        } finally {
            // Runs whether reading succeeded or threw, so the child process is always released.
            process?.destroy()
        }
    }

    @JvmStatic
    fun getDataRoamingEnabledOrNull(context: Context): Boolean? = DeviceHelper.getDataRoamingEnabledOrNull(context)

    @JvmStatic
    fun isCharging(context: Context): Boolean = DeviceHelper.isCharging(context)

    @JvmStatic
    @RequiresPermission(conditional = true, value = Manifest.permission.ACCESS_NETWORK_STATE)
    fun isNetworkConnected(context: Context): Boolean = DeviceHelper.isNetworkConnected(context)

    @JvmStatic
    fun getBatteryLevelOrNull(context: Context): Boolean? = DeviceHelper.getBatteryLevelOrNull(context)

    @JvmStatic
    fun getScreenOnOrNull(context: Context): Boolean? = DeviceHelper.getScreenOnOrNull(context)

    @JvmStatic
    fun isTablet(context: Context): Boolean {
        // The smallest width in dp is read from the Configuration that DeviceHelper supplies.
        val config = DeviceHelper.getConfiguration(context)
        return config.smallestScreenWidthDp >= TABLET_MIN_WIDTH_DP
    }

    @JvmStatic
    fun isLowPowerModeOn(context: Context): Boolean = DeviceHelper.isLowPowerModeOn(context)

    @JvmStatic
    @RequiresApi(api = Build.VERSION_CODES.M)
    @RequiresPermission(conditional = true, value = Manifest.permission.ACCESS_NETWORK_STATE)
    fun getActiveNetworkCapabilities(context: Context): NetworkCapabilities? =
        DeviceHelper.getActiveNetworkCapabilities(context)

    @JvmStatic
    @Deprecated(
        message = "Use getActiveNetworkCapabilities instead",
        replaceWith = ReplaceWith("DeviceUtils.getActiveNetworkCapabilities(context)")
    )
    @RequiresPermission(conditional = true, value = Manifest.permission.ACCESS_NETWORK_STATE)
    fun getActiveNetworkInfo(context: Context): NetworkInfo? = DeviceHelper.getActiveNetworkInfo(context)

    @JvmStatic
    fun getNetworkSignalStrength(context: Context): Double? = DeviceHelper.getNetworkSignalStrength(context)

    @JvmStatic
    @RequiresPermission(conditional = true, value = Manifest.permission.BLUETOOTH_CONNECT)
    fun getBluetoothAdapter(context: Context): BluetoothAdapter? = DeviceHelper.getBluetoothAdapter(context)

    /**
     * Read from Build on each access; nothing is cached.
     */
    @JvmStatic
    val buildId: String
        get() = Build.ID

    @JvmStatic
    fun getConfiguration(context: Context): Configuration = DeviceHelper.getConfiguration(context)

    @JvmStatic
    @RequiresPermission(conditional = true, value = Manifest.permission.BLUETOOTH_CONNECT)
    fun getBluetoothName(context: Context): String? = DeviceHelper.getBluetoothName(context)

    @JvmStatic
    fun getDeviceInfo(context: Context): DeviceInfo = DeviceHelper.getDeviceInfo(context)

    @JvmStatic
    fun getDisplayMetrics(context: Context): DisplayMetrics = DeviceHelper.getDisplayMetrics(context)

    /**
     * Holds the last non-null kernel string. When both sources fail it stays null, so the next
     * getKernelVersion call tries both reads again.
     */
    private var kernelVersionCache: String? = null

    @JvmStatic
    fun getKernelVersion(): String? {
        kernelVersionCache?.let { return it }
        // Prefers the first line of /proc/version and falls back to uname -a only when that line
        // is null or empty. An empty uname line is cached, so later calls return it without
        // rereading.
        var kernelVersion = readProcVersion()
        if (kernelVersion == null || kernelVersion.isEmpty()) {
            kernelVersion = readUnameOutput()
        }
        kernelVersionCache = kernelVersion
        return kernelVersion
    }

    /**
     * Returns the first line of /proc/version, or null on any exception, for example when the file
     * cannot be opened; the reader is closed in every case.
     */
    private fun readProcVersion(): String? {
        var reader: RandomAccessFile? = null
        return try {
            reader = RandomAccessFile("/proc/version", "r")
            reader.readLine()
        } catch (e: Exception) {
            null
        } finally {
            CloseUtils.close(reader)
        }
    }

    /**
     * Returns the first line printed by uname -a, or null if starting the process or reading
     * fails.
     */
    private fun readUnameOutput(): String? {
        var process: Process? = null
        var inputStreamReader: InputStreamReader? = null
        var bufferedReader: BufferedReader? = null
        return try {
            process = Runtime.getRuntime().exec("uname -a")
            inputStreamReader = InputStreamReader(process.inputStream)
            bufferedReader = BufferedReader(inputStreamReader)
            bufferedReader.readLine()
        } catch (e: Exception) {
            null
        } finally {
            // The readers are closed before the process is destroyed, and each close tolerates a
            // null left by an earlier failure.
            CloseUtils.close(bufferedReader)
            CloseUtils.close(inputStreamReader)
            process?.destroy()
        }
    }

    /**
     * Like buildId, these values come from Build on each access.
     */
    @JvmStatic
    val manufacturer: String
        get() = Build.MANUFACTURER

    @JvmStatic
    val model: String
        get() = Build.MODEL

    @JvmStatic
    fun getRotation(context: Context): Int = DeviceHelper.getRotation(context)

    @JvmStatic
    val osVersion: String
        get() = Build.VERSION.RELEASE

    @JvmStatic
    fun getSimOperator(context: Context): String? = DeviceHelper.getSimOperator(context)

    @JvmStatic
    fun getNetworkOperator(context: Context): String? = DeviceHelper.getNetworkOperator(context)

    @JvmStatic
    fun getNetworkOperatorName(context: Context): String? = DeviceHelper.getNetworkOperatorName(context)

    @JvmStatic
    fun getNetworkType(context: Context): String? = DeviceHelper.getNetworkType(context)

    @JvmStatic
    fun getNetworkTypeCode(context: Context): Int? = DeviceHelper.getNetworkTypeCode(context)

    @JvmStatic
    fun getSignalDbm(context: Context): Double? = DeviceHelper.getSignalDbm(context)

    @JvmStatic
    fun getDensity(context: Context): Float = DeviceHelper.getDensity(context)

    @JvmStatic
    fun getDensityDpi(context: Context): Int = DeviceHelper.getDensityDpi(context)

    @JvmStatic
    fun getScreenSize(context: Context): Point = DeviceHelper.getScreenSize(context)

    @JvmStatic
    fun getWifiStateOrNull(context: Context): Boolean? = DeviceHelper.getWifiStateOrNull(context)
}
