/*
 * Settings list entry for a user's profile image bytes and display name, both mapped by Jackson
 * and null until assigned.
 */
package com.TelvoNia.Einkaufen5.model.datastructures

import com.fasterxml.jackson.annotation.JsonProperty

class DsSettingsItemUserAccount(): DsSettingsParent() {
    @JsonProperty("userProfileImage")
    var userProfileImage: ByteArray? = null

    @JsonProperty("userProfileName")
    var userProfileName: String? = null

    constructor(
        userProfileImage: ByteArray,
        userProfileName: String?,
    ) : this() {
        this.userProfileImage = userProfileImage
        this.userProfileName = userProfileName
    }

    override fun toString(): String {
        // contentToString lists the bytes themselves instead of the array's identity, and a null
        // image prints as null.
        return "DsSettingsItemUserAccount(userProfileImage=${userProfileImage?.contentToString()}, userProfileName=$userProfileName)"
    }
}
