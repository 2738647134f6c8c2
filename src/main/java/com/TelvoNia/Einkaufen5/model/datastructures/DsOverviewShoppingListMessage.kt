/*
 * Models a message entry that sits in the overview list beside shopping lists, built on
 * DsOverviewShoppingList and mapped to JSON by Jackson. Callers pick the secondary constructor
 * that matches the optional fields they need. Each constructor first runs the no-argument
 * constructor, so every field starts at its default, then overwrites only the values passed in.
 * The companion object holds the messageType strings the code names.
 */
package com.TelvoNia.Einkaufen5.model.datastructures

import com.fasterxml.jackson.annotation.JsonProperty
import extensions.empty

class DsOverviewShoppingListMessage() : DsOverviewShoppingList() {

    /**
     * Overridden so Jackson writes it under "sortOrder". It stays 0 unless the (String, String,
     * Int) constructor or a caller sets it.
     */
    @JsonProperty("sortOrder")
    override var sortOrder: Int = 0

    /**
     * Starts as String.empty(), but every secondary constructor sets it. Only objects built with
     * the no-argument constructor keep that default.
     */
    @JsonProperty("messageType")
    var messageType: String = String.empty()

    /**
     * Starts as the literal "messageType", but each secondary constructor replaces it with its
     * type argument. In JSON it appears under the key "overviewShoppingListMessage", not "type".
     */
    @JsonProperty("overviewShoppingListMessage")
    override var type = "messageType"

    /**
     * Only the (messageType, type, utcDateTime) constructor sets this; otherwise it keeps its
     * String.empty() default.
     */
    @JsonProperty("utcDateTime")
    var utcDateTime: String = String.empty()

    /**
     * Only the four- and five-argument constructors set this, and they always set it together with
     * endDateTime.
     */
    @JsonProperty("startDateTime")
    var startDateTime: String = String.empty()

    @JsonProperty("endDateTime")
    var endDateTime: String = String.empty()

    @JsonProperty("tagline")
    var tagline: String = String.empty()

    constructor(messageType: String, type: String) : this() {
        this.messageType = messageType
        this.type = type
    }

    /**
     * Kotlin picks this overload or the next by the type of the third argument. Passing an Int
     * such as 3 gives sortOrder = 3, while passing a String sets utcDateTime and leaves sortOrder
     * at 0.
     */
    constructor(messageType: String, type: String, sortOrder: Int) : this() {
        this.messageType = messageType
        this.type = type
        this.sortOrder = sortOrder
    }

    constructor(messageType: String, type: String, utcDateTime: String) : this() {
        this.messageType = messageType
        this.type = type
        this.utcDateTime = utcDateTime
    }

    constructor(messageType: String, type: String, startDateTime: String, endDateTime: String) : this() {
        this.messageType = messageType
        this.type = type
        this.startDateTime = startDateTime
        this.endDateTime = endDateTime
    }

    /**
     * Works like the four-argument form and also sets tagline; utcDateTime and sortOrder keep
     * their defaults.
     */
    constructor(
        messageType: String, type: String, startDateTime: String, endDateTime: String,
        tagline: String
    ) : this() {
        this.messageType = messageType
        this.type = type
        this.startDateTime = startDateTime
        this.endDateTime = endDateTime
        this.tagline = tagline
    }

    override fun toString(): String {
        return "DsOverviewShoppingListMessage(messageType='$messageType', type='$type', utcDateTime='$utcDateTime', " +
                "startDateTime='$startDateTime', endDateTime='$endDateTime', tagline='$tagline', sortOrder=$sortOrder)"
    }

    /**
     * Named string values for messageType. They are compile-time constants, so code can compare
     * against them without an instance.
     */
    companion object {
        const val MESSAGE_TYPE_VALUE_HAPPY_NEW_YEAR_2026 = "happyNewYear2026"

        const val MESSAGE_TYPE_VALUE_HAPPY_NEW_YEAR_2025 = "happyNewYear2025"

        const val MESSAGE_TYPE_VALUE_ENABLE_CHRISTMAS_THEME_2024 = "enableChristmasTheme2024"

        const val MESSAGE_TYPE_VALUE_DISABLE_CHRISTMAS_THEME_2024_A = "disableChristmasTheme2024A"

        const val MESSAGE_TYPE_VALUE_DISABLE_CHRISTMAS_THEME_2024_B = "disableChristmasTheme2024B"

        const val MESSAGE_TYPE_VALUE_KEY_CHAIN_ORDER = "keychainOrder"

        const val MESSAGE_TYPE_VALUE_ENABLE_CHRISTMAS_THEME_2025 = "enableChristmasTheme2025"

        const val MESSAGE_TYPE_VALUE_DISABLE_CHRISTMAS_THEME_2025_A = "disableChristmasTheme2025A"

        const val MESSAGE_TYPE_VALUE_DISABLE_CHRISTMAS_THEME_2025_B = "disableChristmasTheme2025B"


        const val MESSAGE_TYPE_VALUE_LATEST_NEWS = "latestNews"

        const val MESSAGE_TYPE_VALUE_WEEKLY_REMINDER = "weeklyReminder"

        const val MESSAGE_TYPE_VALUE_WHATSAPP_TOS = "whatsAppToS"

        const val MESSAGE_TYPE_VALUE_EASTER_2023 = "easter2023"

        const val MESSAGE_TYPE_VALUE_SHOW_ALL_CHRISTMAS_ANIMATIONS_2023 = "showAllChristmasAnimations2023"

        const val MESSAGE_TYPE_VALUE_ENABLE_CHRISTMAS_THEME_2023 = "enableChristmasTheme2023"

        const val MESSAGE_TYPE_VALUE_DISABLE_CHRISTMAS_THEME_2023_A = "disableChristmasTheme2023A"

        const val MESSAGE_TYPE_VALUE_DISABLE_CHRISTMAS_THEME_2023_B = "disableChristmasTheme2023B"

        const val MESSAGE_TYPE_VALUE_PRICE_JUNGLE_2023_NOVEMBER = "priceJungle2023November"

        const val MESSAGE_TYPE_VALUE_SUBSCRIPTION_SALE_2024_JAN = "subscriptionSale2024Jan"

        const val MESSAGE_TYPE_VALUE_SUBSCRIPTION_SALE_2024_FEB = "subscriptionSale2024Feb"

        const val MESSAGE_TYPE_VALUE_SUBSCRIPTION_SALE_2024_APR = "subscriptionSale2024Apr"

        const val MESSAGE_TYPE_VALUE_SUBSCRIPTION_SALE_2024_MAR = "subscriptionSale2024Mar"

        const val MESSAGE_TYPE_VALUE_CHRISTMAS_ANNOUNCEMENT_2022 = "christmasAnnouncement2022"

        const val MESSAGE_TYPE_VALUE_HAPPY_NEW_YEAR_2024 = "happyNewYear2024"

        const val MESSAGE_TYPE_VALUE_SERVER_MAINTENANCE = "serverMaintenance"

        const val MESSAGE_TYPE_VALUE_SERVER_MAINTENANCE_HEADS_UP = "serverMaintenanceHeadsUp"

        const val MESSAGE_TYPE_VALUE_GUIDE_SAVE_TIME = "guideSaveTime"

        const val MESSAGE_TYPE_VALUE_BACKUP_UPLOAD = "backupUpload"

        const val MESSAGE_TYPE_VALUE_TENTH_ANNIVERSARY = "tenthAnniversary"

        const val MESSAGE_TYPE_VALUE_ELEVENTH_ANNIVERSARY_OVERVIEW = "eleventhAnniversaryOverview"

        const val MESSAGE_TYPE_VALUE_SALE_50 = "sale50"
    }
}
