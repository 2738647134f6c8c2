/*
 * Reads a backup JSON stream once, front to back, and counts the strings in the pictures arrays of
 * items and recipes without building a tree. readPictureCount looks for the top-level keys in one
 * fixed order, steps into each array and passes every object to a skip helper. Most helpers
 * advance a fixed number of tokens, so they depend on each entry having exactly the field layout
 * those counts match. Only skipItemEntry and skipRecipeEntry change pictureCount, and version,
 * read from the last key, decides whether that count or -1 is returned.
 */
package com.TelvoNia.Einkaufen5.controller.backup

import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken

import java.io.IOException

/**
 * Walks a backup JSON document token by token and counts the picture entries of items and recipes.
 * Returns -1 if the document does not start with an object or its version is not 1.
 */
class PictureCountParser(private val parser: JsonParser) {
    /**
     * Number of picture strings seen since the last resetCount; each string token in an item's or
     * recipe's pictures array adds one.
     */
    private var pictureCount = 0
    /**
     * Stays 0 unless a version key is read, so a backup without that key yields -1.
     */
    private var version = 0

    /**
     * Consumes ten tokens; for a flat object that is five field names with scalar values.
     */
    private fun skipBarcodeEntry(parser: JsonParser) {
        // ignore barcode {}
        (0..9).forEach { _ ->
            parser.nextToken()
        }
    }

    private fun skipCategoryEntry(parser: JsonParser) {
        // ignore category {}
        (0..3).forEach { _ ->
            parser.nextToken()
        }
    }

    /**
     * Takes five tokens because it starts before the category value, not inside the object, so its
     * count includes the value's opening token.
     */
    private fun skipCategory(parser: JsonParser) {
        // ignore category {}
        (0..4).forEach { _ ->
            parser.nextToken()
        }
    }

    private fun skipShopCategory(parser: JsonParser) {
        // ignore shop category {}
        (0..3).forEach { _ ->
            parser.nextToken()
        }
    }

    private fun skipShoppingListItemCategory(parser: JsonParser) {
        // ignore shopping list item category {}
        (0..6).forEach { _ ->
            parser.nextToken()
        }

    }

    private fun skipDirectionEntry(parser: JsonParser) {
        // ignore direction {}
        (0..7).forEach { _ ->
            parser.nextToken()
        }
    }

    private fun skipIngredientEntry(parser: JsonParser) {
        // ignore ingredient {} {}
        (0..11).forEach { _ ->
            parser.nextToken()
        }
    }

    /**
     * Walks one item object field by field; every FIELD_NAME check consumes its token even when
     * the name does not match, so an absent optional field shifts each later step by one token.
     */
    private fun skipItemEntry(parser: JsonParser) {
        // optional: barcodes, category
        // maybe:    pictures

        if (parser.nextToken() == JsonToken.FIELD_NAME)
            if (parser.currentName() == "barcodes") {
                if (parser.nextToken() == JsonToken.START_ARRAY)
                    // Loops until the first token that is not a string, which for a string array
                    // is END_ARRAY; an empty array reads END_ARRAY at once.
                    while (parser.nextToken() == JsonToken.VALUE_STRING) {
                        // do nothing
                    }
            }

        if (parser.nextToken() == JsonToken.FIELD_NAME)
            if (parser.currentName() == "category") {
                skipCategory(parser)
            }

        (0..4).forEach { _ ->
            parser.nextToken()
        }

        // The five tokens before this check are skipped whether or not a category was found.
        if (parser.nextToken() == JsonToken.FIELD_NAME)
            if (parser.currentName() == "pictures") {
                if (parser.nextToken() == JsonToken.START_ARRAY)
                    // Each string in pictures counts as one picture, so ["x","y"] adds 2.
                    while (parser.nextToken() == JsonToken.VALUE_STRING) {
                        pictureCount += 1
                    }
            }


        if (parser.nextToken() == JsonToken.FIELD_NAME)
            if (parser.currentName() == "unit") {
                skipItemUnit(parser)
            }

        // item
        parser.nextToken()

    }

    private fun skipPriceItem(parser: JsonParser) {
        // ignore the price's item {}
        (0..4).forEach { _ ->
            parser.nextToken()
        }
    }

    /**
     * Reads four tokens, the optional item object, two tokens, the optional shop object and two
     * final tokens; the single read after each nested skip closes that nested object.
     */
    private fun skipPriceEntry(parser: JsonParser) {
        // ignore the price fields around the optional item and shop objects
        (0..3).forEach { _ ->
            parser.nextToken()
        }

        if (parser.nextToken() == JsonToken.FIELD_NAME)
            if (parser.currentName() == "item") {
                skipPriceItem(parser)

                // item
                parser.nextToken()
            }

        (0..1).forEach { _ ->
            parser.nextToken()
        }

        if (parser.nextToken() == JsonToken.FIELD_NAME)
            if (parser.currentName() == "shop") {
                skipPriceShop(parser)

                // shop
                parser.nextToken()
            }

        (0..1).forEach { _ ->
            parser.nextToken()
        }
    }

    private fun skipShoppingListProgress(parser: JsonParser) {
        // ignore: progress {}
        (0..6).forEach { _ ->
            parser.nextToken()
        }
    }

    private fun skipToDoListProgress(parser: JsonParser) {
        // ignore: progress {}
        (0..6).forEach { _ ->
            parser.nextToken()
        }
    }

    /**
     * No optional field is handled before pictures, so the eight fixed tokens must always be
     * present for the pictures check to land on its field name.
     */
    private fun skipRecipeEntry(parser: JsonParser) {
        // ignore the recipe fields before the pictures

        (0..7).forEach { _ ->
            parser.nextToken()
        }

        if (parser.nextToken() == JsonToken.FIELD_NAME)
            if (parser.currentName() == "pictures") {
                if (parser.nextToken() == JsonToken.START_ARRAY)
                    while (parser.nextToken() == JsonToken.VALUE_STRING) {
                        pictureCount += 1
                    }
            }

        // ignore the recipe fields after the pictures
        (0..3).forEach { _ ->
            parser.nextToken()
        }
    }

    /**
     * Each shop category object is skipped as four tokens plus its closing token; four fixed
     * tokens for the remaining shop fields follow the array.
     */
    private fun skipShopEntry(parser: JsonParser) {
        // ~~~ ignore categories {}
        if (parser.nextToken() == JsonToken.FIELD_NAME)
            if (parser.currentName() == "categories") {
                if (parser.nextToken() == JsonToken.START_ARRAY)
                    while (parser.nextToken() == JsonToken.START_OBJECT) {
                        skipShopCategory(parser)

                        // end shop category object
                        parser.nextToken()
                    }
            }

        // ignore the remaining shop fields
        (0..3).forEach { _ ->
            parser.nextToken()
        }
    }

    private fun skipPriceShop(parser: JsonParser) {
        // ignore the price's shop {}
        (0..4).forEach { _ ->
            parser.nextToken()
        }
    }

    private fun skipShoppingListShop(parser: JsonParser) {
        // ignore the shopping list's shop {}
        (0..4).forEach { _ ->
            parser.nextToken()
        }
    }

    private fun skipShoppingListEntry(parser: JsonParser) {
        // ignore the shopping list fields around the optional progress and shop objects
        (0..3).forEach { _ ->
            parser.nextToken()
        }

        if (parser.nextToken() == JsonToken.FIELD_NAME)
            if (parser.currentName() == "progress") {
                skipShoppingListProgress(parser)

                // progress
                parser.nextToken()
            }

        if (parser.nextToken() == JsonToken.FIELD_NAME)
            if (parser.currentName() == "shop") {
                skipShoppingListShop(parser)

                // shop
                parser.nextToken()
            }

        (0..3).forEach { _ ->
            parser.nextToken()
        }

        // optional sortVariant2
        if (parser.nextToken() == JsonToken.FIELD_NAME)
            // When sortVariant2 is absent, the token read by the check above is taken as the
            // entry's end; when present, the read after its integer value takes that place, so the
            // shoppingLists loop needs no closing read of its own.
            if (parser.currentName() == "sortVariant2") {
                if (parser.nextToken() == JsonToken.VALUE_NUMBER_INT) {
                    parser.nextToken()
                }
            }
    }

    /**
     * Optional category first, then eighteen fixed tokens, an optional recipeInfo string array,
     * four more tokens and an optional unit object closed by one extra read.
     */
    private fun skipShoppingListItemEntry(parser: JsonParser) {
        // ~~~ ignore: category
        if (parser.nextToken() == JsonToken.FIELD_NAME)
            if (parser.currentName() == "category") {
                skipShoppingListItemCategory(parser)

                // category
                parser.nextToken()
            }

        // ignore the shopping list item fields before the recipe info

        (0..17).forEach { _ ->
            parser.nextToken()
        }

        if (parser.nextToken() == JsonToken.FIELD_NAME)
            if (parser.currentName() == "recipeInfo") {
                if (parser.nextToken() == JsonToken.START_ARRAY)
                    // The empty loop body only drains the recipeInfo strings up to END_ARRAY.
                    while (parser.nextToken() == JsonToken.VALUE_STRING) {}
            }

        // ignore the shopping list item fields after the recipe info
        (0..3).forEach { _ ->
            parser.nextToken()
        }

        if (parser.nextToken() == JsonToken.FIELD_NAME)
            if (parser.currentName() == "unit") {
                skipShoppingListItemUnit(parser)

                // unit
                parser.nextToken()
            }
    }

    private fun skipToDoListItemEntry(parser: JsonParser) {
        // ignore to do list item {}
        (0..9).forEach { _ ->
            parser.nextToken()
        }
    }

    private fun skipToDoListEntry(parser: JsonParser) {
        // ignore the to do list fields around the optional progress object

        (0..3).forEach { _ ->
            parser.nextToken()
        }

        if (parser.nextToken() == JsonToken.FIELD_NAME)
            if (parser.currentName() == "progress") {
                skipToDoListProgress(parser)

                // progress
                parser.nextToken()
            }

        (0..3).forEach { _ ->
            parser.nextToken()
        }
    }

    private fun skipUnitEntry(parser: JsonParser) {
        // ignore unit

        (0..3).forEach { _ ->
            parser.nextToken()
        }
    }

    /**
     * Item units and shopping list item units are both skipped as five tokens, starting before the
     * unit value.
     */
    private fun skipItemUnit(parser: JsonParser) {
        (0..4).forEach { _ ->
            parser.nextToken()
        }
    }

    private fun skipShoppingListItemUnit(parser: JsonParser) {
        (0..4).forEach { _ ->
            parser.nextToken()
        }
    }

    /**
     * Clears only pictureCount; version is set only by the version key.
     */
    private fun resetCount() {
        pictureCount = 0
    }

    /**
     * Expects a parser positioned before the root object; a Jackson parser only reads forward, so
     * one call consumes the stream. Malformed input makes the parser throw IOException.
     */
    @Throws(IOException::class)
    fun readPictureCount() : Int {
        resetCount()

        // An empty stream, where nextToken returns null, also returns -1 here.
        if (parser.nextToken() != JsonToken.START_OBJECT) {
            return -1
        }

        // Each top-level key is checked in this fixed order and its token is consumed whether or
        // not the name matches, so a missing or reordered key makes every later check read the
        // wrong token.
        if (parser.nextToken() == JsonToken.FIELD_NAME)
            if (parser.currentName() == "barcodes") {
                if (parser.nextToken() == JsonToken.START_ARRAY)

                    while (parser.nextToken() == JsonToken.START_OBJECT) {
                        skipBarcodeEntry(parser)

                        // end barcode object
                        parser.nextToken()
                        // This second read after the closing one appears only in the barcode loop,
                        // so each barcode entry spans thirteen tokens from its START_OBJECT: 1 +
                        // 10 + 2.
                        parser.nextToken()
                    }
            }

        if (parser.nextToken() == JsonToken.FIELD_NAME)
            if (parser.currentName() == "categories") {
                if (parser.nextToken() == JsonToken.START_ARRAY)
                    // Each loop ends when the token after an entry is not START_OBJECT, normally
                    // the array's END_ARRAY, which is consumed so the next key check starts on a
                    // FIELD_NAME.
                    while (parser.nextToken() == JsonToken.START_OBJECT) {
                        skipCategoryEntry(parser)

                        // end category object
                        parser.nextToken()
                    }
            }

        if (parser.nextToken() == JsonToken.FIELD_NAME)
            if (parser.currentName() == "directions") {
                if (parser.nextToken() == JsonToken.START_ARRAY) {
                    while (parser.nextToken() == JsonToken.START_OBJECT) {
                        skipDirectionEntry(parser)

                        // end direction object
                        parser.nextToken()
                    }
                }
            }

        if (parser.nextToken() == JsonToken.FIELD_NAME)
            if (parser.currentName() == "ingredients") {
                if (parser.nextToken() == JsonToken.START_ARRAY)
                    while (parser.nextToken() == JsonToken.START_OBJECT) {
                        skipIngredientEntry(parser)

                        // end ingredient object
                        parser.nextToken()
                    }
            }

        if (parser.nextToken() == JsonToken.FIELD_NAME)
            if (parser.currentName() == "items") {
                if (parser.nextToken() == JsonToken.START_ARRAY)
                    // Example: two items whose pictures arrays hold 2 and 1 strings raise
                    // pictureCount by 3.
                    while (parser.nextToken() == JsonToken.START_OBJECT) {
                        skipItemEntry(parser)
                        // end item object
                        parser.nextToken()
                    }
            }

        if (parser.nextToken() == JsonToken.FIELD_NAME)
            if (parser.currentName() == "prices") {
                if (parser.nextToken() == JsonToken.START_ARRAY)
                    while (parser.nextToken() == JsonToken.START_OBJECT) {
                        skipPriceEntry(parser)

                        // end price object
                        parser.nextToken()
                    }
            }

        if (parser.nextToken() == JsonToken.FIELD_NAME)
            if (parser.currentName() == "recipes") {
                if (parser.nextToken() == JsonToken.START_ARRAY)
                    while (parser.nextToken() == JsonToken.START_OBJECT) {
                        skipRecipeEntry(parser)

                        // end recipe object
                        parser.nextToken()
                    }
            }

        if (parser.nextToken() == JsonToken.FIELD_NAME)
            if (parser.currentName() == "shoppingListItems") {
                if (parser.nextToken() == JsonToken.START_ARRAY)
                    while (parser.nextToken() == JsonToken.START_OBJECT) {
                        skipShoppingListItemEntry(parser)

                        // end shopping list item entry
                        parser.nextToken()
                    }
            }

        if (parser.nextToken() == JsonToken.FIELD_NAME)
            if (parser.currentName() == "shoppingLists") {
                if (parser.nextToken() == JsonToken.START_ARRAY) {
                    while (parser.nextToken() == JsonToken.START_OBJECT) {
                        // No closing read here, since skipShoppingListEntry already consumes the
                        // entry's last token.
                        skipShoppingListEntry(parser)
                    }
                }
            }

        if (parser.nextToken() == JsonToken.FIELD_NAME)
            if (parser.currentName() == "shops") {
                if (parser.nextToken() == JsonToken.START_ARRAY)
                    while (parser.nextToken() == JsonToken.START_OBJECT) {
                        skipShopEntry(parser)

                        // end shop entry
                        parser.nextToken()
                    }
            }

        if (parser.nextToken() == JsonToken.FIELD_NAME)
            if (parser.currentName() == "toDoListItems") {
                if (parser.nextToken() == JsonToken.START_ARRAY)
                    while (parser.nextToken() == JsonToken.START_OBJECT) {
                        skipToDoListItemEntry(parser)

                        // end to do list item entry
                        parser.nextToken()
                    }
            }

        if (parser.nextToken() == JsonToken.FIELD_NAME)
            if (parser.currentName() == "toDoLists") {
                if (parser.nextToken() == JsonToken.START_ARRAY)
                    while (parser.nextToken() == JsonToken.START_OBJECT) {
                        skipToDoListEntry(parser)

                        // end to do list entry
                        parser.nextToken()
                    }
            }

        if (parser.nextToken() == JsonToken.FIELD_NAME)
            if (parser.currentName() == "units") {
                if (parser.nextToken() == JsonToken.START_ARRAY)
                    while (parser.nextToken() == JsonToken.START_OBJECT) {
                        skipUnitEntry(parser)

                        // end unit entry
                        parser.nextToken()
                    }
            }

        // version is the last key looked for; intValue throws if the token after it is not
        // numeric.
        if (parser.nextToken() == JsonToken.FIELD_NAME)
            if (parser.currentName() == "version") {
                // version value
                parser.nextToken()

                version = parser.intValue

            }

        // Example: version 1 with 3 pictures returns 3; version 2 or no version key returns -1
        // even though pictures were counted.
        if (version != 1) {
            return -1
        }

        return pictureCount
    }
}
