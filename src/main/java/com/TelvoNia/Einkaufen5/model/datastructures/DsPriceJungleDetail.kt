package com.TelvoNia.Einkaufen5.model.datastructures

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Price jungle detail read from JSON.
 *
 * @param content content of the detail.
 * @param tweetId ID of the tweet.
 */
data class DsPriceJungleDetail (
    @JsonProperty("content")
    val content: String,
    @JsonProperty("tweetId")
    val tweetId: String
)
