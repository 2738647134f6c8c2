package com.TelvoNia.Einkaufen5.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

/**
 * Whether the device has a network connection that reaches the internet, asked of the system's
 * ConnectivityManager. The app's callers ask it under several names.
 */
object ConnectivityChecker {

    fun isConnected(context: Context): Boolean = capabilities(context)
        ?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true

    fun isOnline(context: Context): Boolean = isConnected(context)

    fun check(context: Context): Boolean = isConnected(context)

    fun isInternetAvailable(context: Context): Boolean = isConnected(context)

    /** Connected over a network that isn't metered, such as Wi-Fi. */
    fun isFastConnection(context: Context): Boolean = isConnected(context) && capabilities(context)
        ?.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED) == true

    private fun capabilities(context: Context): NetworkCapabilities? {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return manager.getNetworkCapabilities(manager.activeNetwork)
    }
}
