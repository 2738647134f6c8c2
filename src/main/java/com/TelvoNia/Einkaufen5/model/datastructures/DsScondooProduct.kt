/*
 * Holds the product nested inside a deal, bound from JSON by Jackson. detail_images arrives as a
 * list of strings, while list_image is a single string.
 */
package com.TelvoNia.Einkaufen5.model.datastructures

import com.fasterxml.jackson.annotation.JsonProperty

data class DsScondooProduct(
    @JsonProperty("description") val description: String,
    @JsonProperty("detail_images") val detailImages: List<String>,
    @JsonProperty("id") val id: String,
    @JsonProperty("list_image") val listImage: String,
    @JsonProperty("name") val name: String,
    @JsonProperty("tagline") val tagline: String)
