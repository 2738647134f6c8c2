/*
 * Holds an auction's outcome: the renderable, its auction id and markup config.
 */
package com.chartboost.sdk.impl

internal class AuctionResult(
    val multiRenderable: Renderable,
    val auctionId: String,
    val adMarkupConfig: AdMarkupConfig,
)
