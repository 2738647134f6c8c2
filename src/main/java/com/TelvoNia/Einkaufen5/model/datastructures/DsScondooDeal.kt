/*
 * Holds one deal record that Jackson binds from JSON. Each @JsonProperty maps a snake_case key
 * onto a camelCase property, dates stay as unparsed strings, and the nested product becomes a
 * DsScondooProduct.
 */
package com.TelvoNia.Einkaufen5.model.datastructures

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The key text_for_lottery binds to lotteryText, so a renamed property must keep its annotation.
 * As a data class, equality and copy cover all seventeen properties.
 */
data class DsScondooDeal(
    @JsonProperty("category") val category: String,
    @JsonProperty("deal_type") val dealType: String,
    @JsonProperty("from_date") val fromDate: String,
    @JsonProperty("id") val id: String,
    @JsonProperty("limited") val limited: Boolean,
    @JsonProperty("max") val max: Int,
    @JsonProperty("open_upload") val openUpload: String,
    @JsonProperty("ow_redeemable") val owRedeemable: Boolean,
    @JsonProperty("percentage_value") val percentageValue: Int,
    @JsonProperty("position") val position: Int,
    @JsonProperty("product") val product: DsScondooProduct,
    @JsonProperty("sco_redeemable") val scoRedeemable: Boolean,
    @JsonProperty("state") val state: String,
    @JsonProperty("text_for_lottery") val lotteryText: String,
    @JsonProperty("to_date") val toDate: String,
    @JsonProperty("type_of_value") val typeOfValue: String,
    @JsonProperty("value") val value: Int)
