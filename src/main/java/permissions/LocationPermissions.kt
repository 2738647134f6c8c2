package permissions

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import androidx.core.content.ContextCompat
import androidx.core.location.LocationManagerCompat

/**
 * The location permission and the device's location setting, as the deals screens check them.
 */
object LocationPermissions {

    /** Coarse or fine location is granted. */
    @JvmStatic
    fun hasPermission(context: Context?): Boolean = context != null &&
        (granted(context, Manifest.permission.ACCESS_COARSE_LOCATION) || granted(context, Manifest.permission.ACCESS_FINE_LOCATION))

    @JvmStatic
    fun hasLocationPermission(context: Context?): Boolean = hasPermission(context)

    @JvmStatic
    fun hasBackgroundLocationPermission(context: Context?): Boolean =
        context != null && granted(context, Manifest.permission.ACCESS_BACKGROUND_LOCATION)

    /** The device's location setting is on. */
    @JvmStatic
    fun isLocationEnabled(context: Context?): Boolean {
        val manager = context?.getSystemService(Context.LOCATION_SERVICE) as LocationManager? ?: return false
        return LocationManagerCompat.isLocationEnabled(manager)
    }

    @JvmStatic
    fun isGpsEnabled(context: Context?): Boolean = isLocationEnabled(context)

    private fun granted(context: Context, permission: String): Boolean =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
}
