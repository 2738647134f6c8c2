package com.moloco.sdk.common_adapter_internal

/**
 * Data class holding screen information
 * @property widthPx screen width in pixels
 * @property heightPx screen height in pixels
 * @property widthDp screen width in density-independent pixels
 * @property heightDp screen height in density-independent pixels
 * @property dpi screen dots per inch density
 * @property pxRatio pixel ratio for density-independent pixel conversions
 */
data class ScreenData(
    val widthPx: Int,
    val heightPx: Int,
    val widthDp: Float,
    val heightDp: Float,
    val dpi: Int,
    val pxRatio: Float,
)
