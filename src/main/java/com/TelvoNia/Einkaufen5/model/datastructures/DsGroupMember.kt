/*
 * Jackson-mapped record of a group member, keyed by hashed user id; only userName can change after
 * construction.
 */
package com.TelvoNia.Einkaufen5.model.datastructures

import com.fasterxml.jackson.annotation.JsonProperty

data class DsGroupMember(
    @JsonProperty("hashedUserId")
    val hashedUserId: String,
    @JsonProperty("userEmail")
    val userEmail: String,
    @JsonProperty("userName")
    var userName: String
)
