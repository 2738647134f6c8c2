package com.TelvoNia.Einkaufen5.model.datastructures

/**
 * Enum used to determine what logic should be used in the UtilStringFormatter3 class for the pass in string.
 */
enum class EnumUtilStringFormatter {

    /**
     * Used when a number should be formated for showing to the user.
     */
    QUANTITY_TO_DISPLAY,

    /**
     * Used when a number should be formated for showing to the user. With dot.
     */
    QUANTITY_TO_DISPLAY_WITH_DOT,

    /**
     * Used when a number should be formated for storing to the database.
     */
    QUANTITY_TO_STORE,

    /**
     * Used when a price (in form of an int) should be formated to be nicely shown to the user.
     */
    PRICE_TO_DISPLAY,

    /**
     * Used when a price (in form of an int) should be formated to be nicely shown to the user. With dot.
     */
    PRICE_TO_DISPLAY_WITH_DOT,

    /**
     * Used when a price (in form of a String) should be formated to be stored into the database.
     */
    PRICE_TO_STORE,

    /**
     * Used when a precipitation should be formated for showing to the user.
     */
    PRECIPITATION,

    /**
     * Used when a temperature should be formated for showing to the user.
     */
    TEMPERATURE;
}
