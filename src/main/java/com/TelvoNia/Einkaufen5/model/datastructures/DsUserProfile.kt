/*
 * Maps a user profile JSON object onto fields through Jackson, where location and searchOrderDays
 * default to null when absent. Equality and hashing are written by hand because searchOrderDays is
 * an array, and generated data-class equality would compare it by reference. Both methods cover
 * all nine properties, so equal profiles give equal hashes.
 */
package com.TelvoNia.Einkaufen5.model.datastructures

import com.fasterxml.jackson.annotation.JsonProperty

data class DsUserProfile(
    @JsonProperty("email") val email: String,
    @JsonProperty("id") val id: String,
    @JsonProperty("isUserAccountDeleted") val isUserAccountDeleted: Boolean,
    @JsonProperty("location") val location: DsUserProfileLocation? = null,
    @JsonProperty("name") var name: String,
    @JsonProperty("password") var password: String,
    @JsonProperty("searchOrderDays") val searchOrderDays: Array<String>? = null,
    @JsonProperty("type") val type: String,
    @JsonProperty("channels") val channels: String,
) {
    // The search order days are compared by content, not by reference.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DsUserProfile) return false
        if (email != other.email) return false
        if (id != other.id) return false
        if (isUserAccountDeleted != other.isUserAccountDeleted) return false
        if (location != other.location) return false
        if (name != other.name) return false
        if (password != other.password) return false
        // contentEquals on nullable arrays treats two nulls as equal, and null against a non-null
        // array as unequal.
        if (!searchOrderDays.contentEquals(other.searchOrderDays)) return false
        if (type != other.type) return false
        if (channels != other.channels) return false
        return true
    }

    override fun hashCode(): Int {
        var result = email.hashCode()
        result = 31 * result + id.hashCode()
        result = 31 * result + isUserAccountDeleted.hashCode()
        // A null location adds 0, so the chain goes on instead of throwing.
        result = 31 * result + (location?.hashCode() ?: 0)
        result = 31 * result + name.hashCode()
        result = 31 * result + password.hashCode()
        // A null array hashes to 0 here, which matches equals treating two nulls as equal.
        result = 31 * result + searchOrderDays.contentHashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + channels.hashCode()
        return result
    }
}
