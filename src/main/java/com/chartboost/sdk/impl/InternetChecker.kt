package com.chartboost.sdk.impl

import android.content.Context
import com.chartboost.sdk.events.ChartboostError

/**
 * Used for checking the current network connectivity
 */
class InternetChecker constructor(context: Context) {

    /**
     * [connectionManager] Takes care of all connection changes
     */
    private val connectionManager: NetworkMonitor = NetworkMonitor(context).also { it.register() }

    /**
     * Re-registers the network monitor
     */
    fun refresh() {
        // Unregisters the monitor and registers it again, so later checks keep reading the
        // monitor's live state.
        connectionManager.unregister()
        connectionManager.register()
    }

    // region Checking connectivity

    fun successResult() = Result.success(Unit)

    /**
     * Checks the current connectivity
     * @return a failed [Result] if there is no internet connection and a successful one otherwise
     */
    fun checkConnectivity(): Result<Unit> {
        // Reads the monitor's current state, so the result reflects connectivity at the moment of
        // the call.
        return if (connectionManager.isConnected) {
            successResult()
        } else {
            logger("Internet connection is not available.")
            Result.failure(ChartboostError.Connectivity.NoInternet)
        }
    }

    /**
     * Run the synchronous connectivity checks, failing fast if any result posts a failure.
     * @return the first failed [Result], or a successful one if all checks succeed
     */
    fun verifyConnection(): Result<Unit> {
        // successResult() always succeeds, so this step never returns early. Only the connectivity
        // check can fail.
        successResult().let { if (it.isFailure) return it }
        checkConnectivity().let { if (it.isFailure) return it }
        return Result.success(Unit)
    }
}
