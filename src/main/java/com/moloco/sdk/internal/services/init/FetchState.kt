/*
 * Pairs an SDK init outcome, either a response or an InitError, with a fetch type label.
 */
package com.moloco.sdk.internal.services.init

import androidx.compose.runtime.internal.StabilityInferred

import com.moloco.sdk.Init
import com.moloco.sdk.internal.Result

@StabilityInferred(parameters = 1)
data class FetchState(
    val sdkInitResult: Result<Init.SDKInitResponse, InitError>,
    val fetchType: String
)
