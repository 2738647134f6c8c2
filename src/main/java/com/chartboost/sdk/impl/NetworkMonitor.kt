/*
 * Tracks whether the device has an internet-capable network and reports changes to one optional
 * listener. Call register before relying on isConnected, and call unregister to stop callbacks.
 * Both register and the system callback write the same isConnected flag.
 */
package com.chartboost.sdk.impl

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest

internal class NetworkMonitor(context: Context) {
    private val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    /**
     * Stays false until register runs. After that it is rewritten on every availability or loss
     * event.
     */
    var isConnected: Boolean = false
        private set
    private var listener: NetworkListener? = null
    
    /**
     * Clearing the listener also drops the reference held by this monitor.
     */
    fun unregister() {
        connectivityManager.unregisterNetworkCallback(networkCallback)
        listener = null
    }
    
    /**
     * Replaces any earlier listener and starts system callbacks. It then seeds isConnected from
     * the active network, so a connection that already exists is reported at once.
     */
    fun register(listener: NetworkListener? = null) {
        this.listener = listener
        
        val networkRequest = NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .build()
        
        connectivityManager.registerNetworkCallback(networkRequest, networkCallback)
        
        // Check initial connectivity state
        val activeNetwork = connectivityManager.activeNetwork
        val capabilities = connectivityManager.getNetworkCapabilities(activeNetwork)
        // A null active network yields null capabilities, so the state falls back to disconnected.
        val hasInternet = capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) ?: false
        isConnected = hasInternet
        
        // Notify listener if already connected
        if (isConnected) {
            listener?.onNetworkAvailable()
        }
    }
    
    /**
     * The same callback instance is passed to both register and unregister.
     */
    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            val capabilities = connectivityManager.getNetworkCapabilities(network)
            val hasInternet = capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) ?: false
            isConnected = hasInternet
            
            // A network lacking the internet capability sets the flag false without notifying the
            // listener.
            if (isConnected) {
                listener?.onNetworkAvailable()
            }
        }
        
        override fun onLost(network: Network) {
            // Any lost network clears the flag and notifies the listener, even if another network
            // is still up.
            isConnected = false
            listener?.onNetworkLost()
        }
    }
    
    interface NetworkListener {
        fun onNetworkAvailable()
        fun onNetworkLost()
    }
}
