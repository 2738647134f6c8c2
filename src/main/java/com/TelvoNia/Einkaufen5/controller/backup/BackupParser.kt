/*
 * Reads a backup JSON document token by token through a Jackson streaming parser, turns it into a
 * DsBackup and hands that to a BackupImporter. readBackup walks the top-level keys in one fixed
 * order. For each array it calls a matching parse method once per element and appends the result
 * to one of the class's lists, while nested objects go to small helpers such as parseItemCategory
 * or parsePriceShop. Every parse method relies on fields arriving in exactly the order its code
 * reads them, and on a fixed split of which brace tokens the caller consumes and which the callee
 * consumes. Pictures embedded as Base64 are decoded and sent out through the FileUploadCallback as
 * they are met, and status strings go to the same listener after each section.
 */
package com.TelvoNia.Einkaufen5.controller.backup

import android.content.Context
import android.util.Base64
import com.TelvoNia.Einkaufen5.model.datastructures.DsBackup
import com.TelvoNia.Einkaufen5.model.datastructures.DsBackupBarcode
import com.TelvoNia.Einkaufen5.model.datastructures.DsBackupCategory
import com.TelvoNia.Einkaufen5.model.datastructures.DsBackupDirection
import com.TelvoNia.Einkaufen5.model.datastructures.DsBackupIngredient
import com.TelvoNia.Einkaufen5.model.datastructures.DsBackupItem
import com.TelvoNia.Einkaufen5.model.datastructures.DsBackupOverviewShoppingList
import com.TelvoNia.Einkaufen5.model.datastructures.DsBackupPrice
import com.TelvoNia.Einkaufen5.model.datastructures.DsBackupRecipe
import com.TelvoNia.Einkaufen5.model.datastructures.DsBackupShop
import com.TelvoNia.Einkaufen5.model.datastructures.DsBackupShoppingListItem
import com.TelvoNia.Einkaufen5.model.datastructures.DsBackupTask
import com.TelvoNia.Einkaufen5.model.datastructures.DsBackupTaskList
import com.TelvoNia.Einkaufen5.model.datastructures.DsBackupUnit
import com.TelvoNia.Einkaufen5.model.datastructures.DsBarcodeItem
import com.TelvoNia.Einkaufen5.model.datastructures.DsItemCategory
import com.TelvoNia.Einkaufen5.model.datastructures.DsItemUnit
import com.TelvoNia.Einkaufen5.model.datastructures.DsOverviewShoppingListProgress
import com.TelvoNia.Einkaufen5.model.datastructures.DsOverviewShoppingListShop
import com.TelvoNia.Einkaufen5.model.datastructures.DsPriceItem
import com.TelvoNia.Einkaufen5.model.datastructures.DsPriceShop
import com.TelvoNia.Einkaufen5.model.datastructures.DsShopCategory
import com.TelvoNia.Einkaufen5.model.datastructures.DsShoppingListItemCategory
import com.TelvoNia.Einkaufen5.model.datastructures.DsShoppingListItemUnit
import com.TelvoNia.Einkaufen5.model.datastructures.DsTaskListProgress
import com.TelvoNia.Einkaufen5.model.datastructures.EnumShoppingListItemSortVariant2
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken
import callbacks.FileUploadCallback
import callbacks.TextInputCallback
import java.util.ArrayList
import java.util.UUID

/**
 * This Class iterates over the json input stream and uses other parse methods to
 * build a [DsBackup] object.
 */
class BackupParser(
    private val listener: FileUploadCallback,
    private val parser: JsonParser,
    private val context: Context
) {
    // #########################################################################################
    // Lists to hold the data from the backup file.
    // #########################################################################################

    private val dsBackupBarcodeList: MutableList<DsBackupBarcode> = ArrayList()
    /**
     * One list per backup section. readBackup appends one entry per array element, clearLists
     * empties them at the start of each run, and the same list instances are passed into the
     * DsBackup built at the end.
     */
    private val dsBackupCategoryList: MutableList<DsBackupCategory> = ArrayList()
    private val dsBackupDirectionList: MutableList<DsBackupDirection> = ArrayList()
    private val dsBackupIngredientList: MutableList<DsBackupIngredient> = ArrayList()
    private val dsBackupItemList: MutableList<DsBackupItem> = ArrayList()
    private val dsBackupPriceList: MutableList<DsBackupPrice> = ArrayList()
    private val dsBackupRecipeList: MutableList<DsBackupRecipe> = ArrayList()
    private val dsBackupShoppingListItemList: MutableList<DsBackupShoppingListItem> = ArrayList()
    private val dsBackupOverviewShoppingListList: MutableList<DsBackupOverviewShoppingList> = ArrayList()
    private val dsBackupShopList: MutableList<DsBackupShop> = ArrayList()
    private val dsBackupTaskList: MutableList<DsBackupTask> = ArrayList()
    private val dsBackupTaskListList: MutableList<DsBackupTaskList> = ArrayList()
    private val dsBackupUnitList: MutableList<DsBackupUnit> = ArrayList()
    /**
     * Set from the trailing version key. It stays 0 when that key does not match, and it is passed
     * to DsBackup as the last argument.
     */
    private var backupVersion: Int = 0
    /**
     * Running count of decoded pictures across both items and recipes, reported through
     * onNumberSelected. For example, an item with two pictures followed by a recipe with one gives
     * calls with 1, 2 and 3. clearLists resets it to 0, so each run starts again at 1.
     */
    private var pictureCounter = 0

    /**
     * This function iterates thru a dsBackupBarcode and return a [DsBackupBarcode] object.
     * @param[parser] JsonParser. It should be pointing to the start of a dsBackupBarcode.
     * @return [DsBackupBarcode] object.
     */
    private fun parseBarcode(parser: JsonParser): DsBackupBarcode {
        // Locals are lateinit so the conditional blocks below can fill them. The constructor call
        // at the end reads them, and one that was never assigned throws
        // UninitializedPropertyAccessException at that point.
        lateinit var barcode: String
        lateinit var barcodeId: String
        lateinit var itemId: String
        lateinit var name: String


        // Each check pulls the next token, so a field is read only if it sits at exactly this
        // position. The && chain short-circuits: when the name does not match, the value token is
        // not consumed, and the next check sees that value instead of a field name, so every later
        // read is shifted.
        if (parser.nextToken() == JsonToken.FIELD_NAME
            && parser.currentName.equals("barcode")
            && parser.nextToken() == JsonToken.VALUE_STRING
        ) {
            barcode = parser.text
        }

        if (parser.nextToken() == JsonToken.FIELD_NAME
            && parser.currentName.equals("id")
            && parser.nextToken() == JsonToken.VALUE_STRING
        ) {
            barcodeId = parser.text
        }

        // Worked walk for {"barcode":"b","id":"x","item":{"id":"i","name":"n"}}. The caller has
        // already consumed the outer START_OBJECT. This method reads barcode and id, then the item
        // FIELD_NAME and its START_OBJECT, then id and name inside item.
        if (parser.nextToken() == JsonToken.FIELD_NAME
            && parser.currentName.equals("item")
            && parser.nextToken() == JsonToken.START_OBJECT
        ) {
            // Only id and name are read inside item. The nested object is entered here directly,
            // not through a helper, because the START_OBJECT check is part of this condition.
            if (parser.nextToken() == JsonToken.FIELD_NAME
                && parser.currentName.equals("id")
                && parser.nextToken() == JsonToken.VALUE_STRING
            ) {
                itemId = parser.text
            }


            if (parser.nextToken() == JsonToken.FIELD_NAME
                && parser.currentName.equals("name")
                && parser.nextToken() == JsonToken.VALUE_STRING
            ) {
                name = parser.text
            }
        }

        // The parser now sits on the nested name value, with two END_OBJECT tokens still pending.
        // readBackup skips both of them after this call returns.
        val dsBarcodeItem = DsBarcodeItem(itemId, name)

        return DsBackupBarcode(barcode, barcodeId, dsBarcodeItem)
    }


    /**
     * This function iterates thru a dsCategory and return a [DsBackupCategory] object.
     * @param[parser] JsonParser. It should be pointing to the start of a dsCategory.
     * @return [DsBackupCategory] object.
     */
    private fun parseCategory(parser: JsonParser): DsBackupCategory {
        lateinit var id: String
        lateinit var name: String


        // Entered with the parser already past the START_OBJECT, which the while loop in
        // readBackup consumed. For {"id":"c1","name":"Fruit"} it reads FIELD_NAME and VALUE_STRING
        // twice and returns on the name value, leaving END_OBJECT for the caller to skip.
        if (parser.nextToken() == JsonToken.FIELD_NAME
            && parser.currentName.equals("id")
            && parser.nextToken() == JsonToken.VALUE_STRING
        ) {
            id = parser.text
        }

        if (parser.nextToken() == JsonToken.FIELD_NAME
            && parser.currentName.equals("name")
            && parser.nextToken() == JsonToken.VALUE_STRING
        ) {
            name = parser.text
        }


        return DsBackupCategory(id, name)
    }

    /**
     * This function iterates thru a dsItemCategory and return a [DsItemCategory] object.
     * @param[parser] JsonParser. It should be pointing to the start of a dsItemCategory.
     * @return [DsItemCategory] object.
     */
    private fun parseItemCategory(parser: JsonParser): DsItemCategory {
        lateinit var id: String
        lateinit var name: String


        // Unlike parseCategory, this helper is called while the parser sits on the category
        // FIELD_NAME. The first token fetched is therefore the nested START_OBJECT, and it is
        // discarded here.
        parser.nextToken() //skip start

        if (parser.nextToken() == JsonToken.FIELD_NAME
            && parser.currentName.equals("id")
            && parser.nextToken() == JsonToken.VALUE_STRING
        ) {
            id = parser.text
        }

        if (parser.nextToken() == JsonToken.FIELD_NAME
            && parser.currentName.equals("name")
            && parser.nextToken() == JsonToken.VALUE_STRING
        ) {
            name = parser.text
        }


        // Returns with the parser on the name value. parseItem consumes the nested END_OBJECT
        // right after this call.
        return DsItemCategory(id, name)
    }

    /**
     * This function iterates thru a dsShopCategory and return a [DsShopCategory] object.
     * @param[parser] JsonParser. It should be pointing to the start of a dsShopCategory.
     * @return [DsShopCategory] object.
     */
    private fun parseShopCategory(parser: JsonParser): DsShopCategory {
        lateinit var id: String
        lateinit var name: String


        // No START_OBJECT skip here, because parseShop's while condition has already read it and
        // the first token is the id field name. parseShop discards the END_OBJECT after this
        // returns.
        if (parser.nextToken() == JsonToken.FIELD_NAME
            && parser.currentName.equals("id")
            && parser.nextToken() == JsonToken.VALUE_STRING
        ) {
            id = parser.text
        }

        if (parser.nextToken() == JsonToken.FIELD_NAME
            && parser.currentName.equals("name")
            && parser.nextToken() == JsonToken.VALUE_STRING
        ) {
            name = parser.text
        }


        return DsShopCategory(id, name)
    }

    /**
     * This function iterates thru a dsShoppingListItemCategory and return a [DsShoppingListItemCategory] object.
     * @param[parser] JsonParser. It should be pointing to the start of a dsShoppingListItemCategory.
     * @return [DsShoppingListItemCategory] object.
     */
    private fun parseShoppingListItemCategory(parser: JsonParser): DsShoppingListItemCategory {
        lateinit var id: String
        lateinit var name: String
        var sortOrder = 0


        // Called from parseShoppingListItem while the parser is on the category FIELD_NAME, so
        // this discards the object's START_OBJECT. The END_OBJECT after sortOrder is left for the
        // caller.
        parser.nextToken() //skip start

        if (parser.nextToken() == JsonToken.FIELD_NAME
            && parser.currentName.equals("id")
            && parser.nextToken() == JsonToken.VALUE_STRING
        ) {
            id = parser.text
        }

        if (parser.nextToken() == JsonToken.FIELD_NAME
            && parser.currentName.equals("name")
            && parser.nextToken() == JsonToken.VALUE_STRING
        ) {
            name = parser.text
        }

        // sortOrder must be an integer token: "sortOrder": 3 yields 3. A value of any other token
        // type is consumed but leaves the default 0.
        if (parser.nextToken() == JsonToken.FIELD_NAME
            && parser.currentName.equals("sortOrder")
            && parser.nextToken() == JsonToken.VALUE_NUMBER_INT
        ) {
            sortOrder = parser.intValue
        }


        return DsShoppingListItemCategory(id, name, sortOrder)
    }

    /**
     * This function iterates thru a dsDirection and return a [DsBackupDirection] object.
     * @param[parser] JsonParser. It should be pointing to the start of a dsDirection.
     * @return [DsBackupDirection] object.
     */
    private fun parseDirection(parser: JsonParser): DsBackupDirection {
        lateinit var id: String
        lateinit var name: String
        lateinit var recipeId: String
        var sortOrder = 0

        // Reads id, name, recipeId and sortOrder in that order, from an object whose START_OBJECT
        // the readBackup loop has already consumed. sortOrder stays 0 when its value is not an
        // integer token.
        if (parser.nextToken() == JsonToken.FIELD_NAME
            && parser.currentName.equals("id")
            && parser.nextToken() == JsonToken.VALUE_STRING
        ) {
            id = parser.text
        }

        if (parser.nextToken() == JsonToken.FIELD_NAME
            && parser.currentName.equals("name")
            && parser.nextToken() == JsonToken.VALUE_STRING
        ) {
            name = parser.text
        }

        if (parser.nextToken() == JsonToken.FIELD_NAME
            && parser.currentName.equals("recipeId")
            && parser.nextToken() == JsonToken.VALUE_STRING
        ) {
            recipeId = parser.text
        }

        if (parser.nextToken() == JsonToken.FIELD_NAME
            && parser.currentName.equals("sortOrder")
            && parser.nextToken() == JsonToken.VALUE_NUMBER_INT
        ) {
            sortOrder = parser.intValue
        }


        return DsBackupDirection(id, name, recipeId, sortOrder)
    }

    /**
     * This function iterates thru a dsIngredient and return a [DsBackupIngredient] object.
     * @param[parser] JsonParser. It should be pointing to the start of a dsIngredient.
     * @return [DsBackupIngredient] object.
     */
    private fun parseIngredient(parser: JsonParser): DsBackupIngredient {
        lateinit var id: String
        lateinit var name: String
        // qtyInThousandths is read with longValue into a Long, with no scaling applied here. It
        // defaults to 0.
        var qtyInThousandths = 0L
        lateinit var recipeId: String
        var sortOrder = 0
        lateinit var unit: String

        if (parser.nextToken() == JsonToken.FIELD_NAME
            && parser.currentName.equals("id")
            && parser.nextToken() == JsonToken.VALUE_STRING
        ) {
            id = parser.text
        }

        if (parser.nextToken() == JsonToken.FIELD_NAME
            && parser.currentName.equals("name")
            && parser.nextToken() == JsonToken.VALUE_STRING
        ) {
            name = parser.text
        }

        // Key order is id, name, qtyInThousandths, recipeId, sortOrder, unit. The quantity must be
        // an integer token; a decimal such as 1.5 is a VALUE_NUMBER_FLOAT, fails this check and
        // leaves 0.
        if (parser.nextToken() == JsonToken.FIELD_NAME
            && parser.currentName.equals("qtyInThousandths")
            && parser.nextToken() == JsonToken.VALUE_NUMBER_INT
        ) {
            qtyInThousandths = parser.longValue
        }

        if (parser.nextToken() == JsonToken.FIELD_NAME
            && parser.currentName.equals("recipeId")
            && parser.nextToken() == JsonToken.VALUE_STRING
        ) {
            recipeId = parser.text
        }

        if (parser.nextToken() == JsonToken.FIELD_NAME
            && parser.currentName.equals("sortOrder")
            && parser.nextToken() == JsonToken.VALUE_NUMBER_INT
        ) {
            sortOrder = parser.intValue
        }

        if (parser.nextToken() == JsonToken.FIELD_NAME
            && parser.currentName.equals("unit")
            && parser.nextToken() == JsonToken.VALUE_STRING
        ) {
            unit = parser.text
        }

        // Returns with the parser on the unit value, and readBackup skips the ingredient's
        // END_OBJECT.
        return DsBackupIngredient(
            id,
            name,
            qtyInThousandths,
            recipeId,
            sortOrder,
            unit
        )
    }

    /**
     * This function iterates thru a dsItem and return a [DsBackupItem] object.
     * @param[parser] JsonParser. It should be pointing to the start of a dsItem.
     * @return [DsBackupItem] object.
     */
    private fun parseItem(parser: JsonParser): DsBackupItem {
        // barcode and pictures start as empty lists, so an item with empty arrays still gets empty
        // lists rather than unset values.
        val barcode = ArrayList<String>()
        val pictures = ArrayList<String>()
        lateinit var dsItemCategory: DsItemCategory
        lateinit var id: String
        lateinit var name: String
        lateinit var dsItemUnit: DsItemUnit

        // Read barcodes.
        if (parser.nextToken() == JsonToken.FIELD_NAME
            && parser.currentName.equals("barcodes")
            && parser.nextToken() == JsonToken.START_ARRAY
        ) {
            // The loop stops on the first non-string token, normally END_ARRAY. Because the loop
            // condition has consumed that token, the next check starts at the following field
            // name.
            while (parser.nextToken() == JsonToken.VALUE_STRING) {
                val temp = parser.text
                barcode.add(temp)
            }
        }

        // Read category.
        if (parser.nextToken() == JsonToken.FIELD_NAME
            && parser.currentName.equals("category")
        ) {

            // parseItemCategory starts on the category FIELD_NAME and stops on the category's name
            // value. The bare nextToken below then discards that nested END_OBJECT before id is
            // checked.
            dsItemCategory = parseItemCategory(parser)
        }

        // Skip end.
        parser.nextToken()


        // Read id.
        if (parser.nextToken() == JsonToken.FIELD_NAME
            && parser.currentName.equals("id")
            && parser.nextToken() == JsonToken.VALUE_STRING
        ) {
            id = parser.text
        }

        // Read name.
        if (parser.nextToken() == JsonToken.FIELD_NAME
            && parser.currentName.equals("name")
            && parser.nextToken() == JsonToken.VALUE_STRING
        ) {
            name = parser.text
        }


        // Each picture arrives as a Base64 string. It is decoded and uploaded straight away while
        // parsing continues, and only the generated id is kept in the item.
        if (parser.nextToken() == JsonToken.FIELD_NAME
            && parser.currentName.equals("pictures")
            && parser.nextToken() == JsonToken.START_ARRAY
        ) {
            while (parser.nextToken() == JsonToken.VALUE_STRING) {
                // Pre-increment makes the first reported number 1. The counter is shared with
                // parseRecipe, so numbering continues across sections.
                listener.onNumberSelected(++pictureCounter)
                val temp = parser.text
                // Base64.DEFAULT accepts standard Base64, including line breaks. Malformed input
                // makes decode throw IllegalArgumentException, which propagates out of this method
                // and out of readBackup.
                val tempArray = Base64.decode(temp, Base64.DEFAULT)
                // A random UUID behind a fixed prefix names the uploaded file, so two identical
                // pictures still get different ids.
                val resId = "Lister" + UUID.randomUUID().toString()
                pictures.add(resId)
                // The id is added to pictures before the upload call, so the list keeps the order
                // in which pictures appear in the array.
                listener.uploadFile(resId, tempArray)
            }
        }

        // Read unit.
        if (parser.nextToken() == JsonToken.FIELD_NAME
            && parser.currentName.equals("unit")

        ) {
            // parseItemUnit skips the unit's START_OBJECT and stops on its name value. The
            // nextToken after this block discards the unit's END_OBJECT, which leaves the item's
            // own END_OBJECT for readBackup.
            dsItemUnit = parseItemUnit(parser)
        }

        // Skip end.
        parser.nextToken()

        return DsBackupItem(
            barcode,
            dsItemCategory,
            id,
            name,
            pictures,
            dsItemUnit
        )
    }

    /**
     * This function iterates thru a dsPriceItem and return a [DsPriceItem] object.
     * @param[parser] JsonParser. It should be pointing to the start of a dsPriceItem.
     * @return [DsPriceItem] object.
     */
    private fun parsePriceItem(parser: JsonParser): DsPriceItem {
        lateinit var id: String
        lateinit var name: String

        // Entered on the item FIELD_NAME of a price, so the nested START_OBJECT is discarded
        // first. parsePrice skips the END_OBJECT after this returns.
        parser.nextToken() //skip start

        if (parser.nextToken() == JsonToken.FIELD_NAME
            && parser.currentName.equals("id")
            && parser.nextToken() == JsonToken.VALUE_STRING
        ) {
            id = parser.text
        }

        if (parser.nextToken() == JsonToken.FIELD_NAME
            && parser.currentName.equals("name")
            && parser.nextToken() == JsonToken.VALUE_STRING
        ) {
            name = parser.text
        }


        return DsPriceItem(id, name)
    }

    /**
     * This function iterates thru a dsPrice and return a [DsBackupPrice] object.
     * @param[parser] JsonParser. It should be pointing to the start of a dsPrice.
     * @return [DsBackupPrice] object.
     */
    private fun parsePrice(parser: JsonParser): DsBackupPrice {
        lateinit var id: String
        // isDeal is kept as the Int read from the stream, and no conversion happens here. It
        // defaults to 0.
        var isDeal = 0
        lateinit var dsPriceItem: DsPriceItem
        var priceInHundredths: Long = 0
        lateinit var dsPriceShop: DsPriceShop
        var timeStamp: Long = 0

        // Read id.
        if (parser.nextToken() == JsonToken.FIELD_NAME
            && parser.currentName.equals("id")
            && parser.nextToken() == JsonToken.VALUE_STRING
        ) {
            id = parser.text
        }

        // Read isDeal.
        if (parser.nextToken() == JsonToken.FIELD_NAME
            && parser.currentName.equals("isDeal")
            && parser.nextToken() == JsonToken.VALUE_NUMBER_INT
        ) {
            isDeal = parser.intValue
        }

        // Read item.
        if (parser.nextToken() == JsonToken.FIELD_NAME
            && parser.currentName.equals("item")
        ) {
            // The nested item object is parsed, and its END_OBJECT is consumed before
            // priceInHundredths is checked. That skip is what keeps the following check aligned on
            // a field name.
            dsPriceItem = parsePriceItem(parser)
            parser.nextToken() // Skip end.
        }

        // Read priceInHundredths.
        if (parser.nextToken() == JsonToken.FIELD_NAME
            && parser.currentName.equals("priceInHundredths")
            && parser.nextToken() == JsonToken.VALUE_NUMBER_INT
        ) {
            priceInHundredths = parser.longValue
        }


        // Read shop.
        if (parser.nextToken() == JsonToken.FIELD_NAME
            && parser.currentName.equals("shop")
        ) {
            // Same shape as item: parsePriceShop reads id and name, then the closing brace is
            // skipped here so that timestamp is the next field name seen.
            dsPriceShop = parsePriceShop(parser)
            parser.nextToken() // Skip end.
        }

        // Read timestamp.
        if (parser.nextToken() == JsonToken.FIELD_NAME
            && parser.currentName.equals("timestamp")
            && parser.nextToken() == JsonToken.VALUE_NUMBER_INT
        ) {
            timeStamp = parser.longValue
        }

        // Returns with the parser on the timestamp value, and readBackup discards the price's
        // END_OBJECT.
        return DsBackupPrice(
            id,
            isDeal,
            dsPriceItem,
            priceInHundredths,
            dsPriceShop,
            timeStamp
        )
    }

    /**
     * Reads the progress object of a shopping list. It is called on the progress FIELD_NAME, so it
     * first discards the START_OBJECT, then reads noAllItems, noCheckedOffItems and preview in
     * that order and stops on the preview value.
     */
    private fun parseOverviewShoppingListProgress(parser: JsonParser): DsOverviewShoppingListProgress {
        var noAllItems = 0
        var noCheckedOffItems = 0
        lateinit var preview: String

        parser.nextToken() //skip object start

        if (parser.nextToken() == JsonToken.FIELD_NAME
            && parser.currentName.equals("noAllItems")
            && parser.nextToken() == JsonToken.VALUE_NUMBER_INT
        ) {
            noAllItems = parser.intValue
        }

        if (parser.nextToken() == JsonToken.FIELD_NAME
            && parser.currentName.equals("noCheckedOffItems")
            && parser.nextToken() == JsonToken.VALUE_NUMBER_INT
        ) {
            noCheckedOffItems = parser.intValue
        }

        if (parser.nextToken() == JsonToken.FIELD_NAME
            && parser.currentName.equals("preview")
            && parser.nextToken() == JsonToken.VALUE_STRING
        ) {
            preview = parser.text
        }

        // The backup key noCheckedOffItems goes into the constructor's noCrossedOffItems
        // parameter. For example, {"noAllItems":5,"noCheckedOffItems":2,"preview":"..."} gives
        // noAllItems = 5 and noCrossedOffItems = 2.
        return DsOverviewShoppingListProgress(
            noAllItems = noAllItems,
            noCrossedOffItems = noCheckedOffItems,
            preview = preview
        )
    }

    /**
     * Same token walk as parseOverviewShoppingListProgress, but it builds a DsTaskListProgress for
     * a to-do list. parseTaskList skips its END_OBJECT afterwards.
     */
    private fun parseTaskListProgress(parser: JsonParser): DsTaskListProgress {
        var noAllItems = 0
        var noCheckedOffItems = 0
        lateinit var preview: String

        parser.nextToken() //skip object start

        if (parser.nextToken() == JsonToken.FIELD_NAME
            && parser.currentName.equals("noAllItems")
            && parser.nextToken() == JsonToken.VALUE_NUMBER_INT
        ) {
            noAllItems = parser.intValue
        }

        if (parser.nextToken() == JsonToken.FIELD_NAME
            && parser.currentName.equals("noCheckedOffItems")
            && parser.nextToken() == JsonToken.VALUE_NUMBER_INT
        ) {
            noCheckedOffItems = parser.intValue
        }

        if (parser.nextToken() == JsonToken.FIELD_NAME
            && parser.currentName.equals("preview")
            && parser.nextToken() == JsonToken.VALUE_STRING
        ) {
            preview = parser.text
        }

        return DsTaskListProgress(
            noAllItems = noAllItems,
            noCrossedOffItems = noCheckedOffItems,
            preview = preview
        )
    }

    /**
     * This function iterates thru a dsRecipe and return a [DsBackupRecipe] object.
     * @param[parser] JsonParser. It should be pointing to the start of a dsRecipe.
     * @return [DsBackupRecipe] object.
     */
    private fun parseRecipe(parser: JsonParser): DsBackupRecipe {
        // Keys are read in the order cookTime, id, name, noOfServings, pictures, preparationTime,
        // sortOrder. cookTime and preparationTime are taken as strings, not numbers, and
        // noOfServings and sortOrder default to 0.
        lateinit var cookTime: String
        lateinit var id: String
        lateinit var name: String
        var noOfServings = 0
        val pictures = ArrayList<String>()
        lateinit var preparationTime: String
        var sortOrder = 0

        // Read cookTime.
        if (parser.nextToken() == JsonToken.FIELD_NAME
            && parser.currentName.equals("cookTime")
            && parser.nextToken() == JsonToken.VALUE_STRING
        ) {
            cookTime = parser.text
        }

        // Read id.
        if (parser.nextToken() == JsonToken.FIELD_NAME
            && parser.currentName.equals("id")
            && parser.nextToken() == JsonToken.VALUE_STRING
        ) {
            id = parser.text
        }

        // Read name.
        if (parser.nextToken() == JsonToken.FIELD_NAME
            && parser.currentName.equals("name")
            && parser.nextToken() == JsonToken.VALUE_STRING
        ) {
            name = parser.text
        }

        // Read noOfServings.
        if (parser.nextToken() == JsonToken.FIELD_NAME
            && parser.currentName.equals("noOfServings")
            && parser.nextToken() == JsonToken.VALUE_NUMBER_INT
        ) {
            noOfServings = parser.intValue
        }

        // Read pictures.
        if (parser.nextToken() == JsonToken.FIELD_NAME
            && parser.currentName.equals("pictures")
            && parser.nextToken() == JsonToken.START_ARRAY
        ) {
            // Recipe pictures go through the same decode-and-upload path as item pictures and keep
            // advancing pictureCounter. The progress numbers therefore continue from where the
            // items section stopped.
            while (parser.nextToken() == JsonToken.VALUE_STRING) {
                listener.onNumberSelected(++pictureCounter)
                val temp = parser.text
                val picture = Base64.decode(temp, Base64.DEFAULT)
                val resId = "Lister" + UUID.randomUUID().toString()
                pictures.add(resId)
                listener.uploadFile(resId, picture)
            }
        }

        // Read preparationTime.
        if (parser.nextToken() == JsonToken.FIELD_NAME
            && parser.currentName.equals("preparationTime")
            && parser.nextToken() == JsonToken.VALUE_STRING
        ) {
            preparationTime = parser.text
        }

        // Read sortOrder.
        if (parser.nextToken() == JsonToken.FIELD_NAME
            && parser.currentName.equals("sortOrder")
            && parser.nextToken() == JsonToken.VALUE_NUMBER_INT
        ) {
            sortOrder = parser.intValue
        }

        return DsBackupRecipe(
            cookTime,
            id,
            name,
            noOfServings,
            pictures,
            preparationTime,
            sortOrder
        )
    }

    /**
     * This function iterates thru a dsShop and return a [DsBackupShop] object.
     * @param[parser] JsonParser. It should be pointing to the start of a dsShop.
     * @return [DsBackupShop] object.
     */
    private fun parseShop(parser: JsonParser): DsBackupShop {
        // categories starts empty, so a shop with an empty categories array keeps an empty list.
        val categories = ArrayList<DsShopCategory>()
        lateinit var id: String
        lateinit var name: String


        // Read categories.
        if (parser.nextToken() == JsonToken.FIELD_NAME
            && parser.currentName.equals("categories")
            && parser.nextToken() == JsonToken.START_ARRAY
        ) {
            // Each START_OBJECT read by the loop condition is consumed before parseShopCategory
            // runs, and the nextToken that follows discards that category's END_OBJECT. The loop
            // ends on END_ARRAY.
            while (parser.nextToken() == JsonToken.START_OBJECT) {
                categories.add(parseShopCategory(parser))
                // Skipp end.
                parser.nextToken()
            }
        }

        // Read id.
        if (parser.nextToken() == JsonToken.FIELD_NAME
            && parser.currentName.equals("id")
            && parser.nextToken() == JsonToken.VALUE_STRING
        ) {
            id = parser.text
        }

        // Read name.
        if (parser.nextToken() == JsonToken.FIELD_NAME
            && parser.currentName.equals("name")
            && parser.nextToken() == JsonToken.VALUE_STRING
        ) {
            name = parser.text
        }

        // Returns on the name value, and readBackup skips the shop's END_OBJECT.
        return DsBackupShop(categories, id, name)
    }

    /**
     * This function iterates thru a dsPriceShop and return a [DsPriceShop] object.
     * @param[parser] JsonParser. It should be pointing to the start of a dsPriceShop.
     * @return [DsPriceShop] object.
     */
    private fun parsePriceShop(parser: JsonParser): DsPriceShop {
        lateinit var id: String
        lateinit var name: String

        // Called on the shop FIELD_NAME of a price, so the START_OBJECT is discarded before id is
        // read.
        parser.nextToken() //skip start

        if (parser.nextToken() == JsonToken.FIELD_NAME
            && parser.currentName.equals("id")
            && parser.nextToken() == JsonToken.VALUE_STRING
        ) {
            id = parser.text
        }

        if (parser.nextToken() == JsonToken.FIELD_NAME
            && parser.currentName.equals("name")
            && parser.nextToken() == JsonToken.VALUE_STRING
        ) {
            name = parser.text
        }


        return DsPriceShop(id, name)
    }

    /**
     * This function iterates thru a dsOverviewShoppingListShop and return a [DsOverviewShoppingListShop] object.
     * @param[parser] JsonParser. It should be pointing to the start of a dsOverviewShoppingListShop.
     * @return [DsOverviewShoppingListShop] object.
     */
    private fun parseOverviewShoppingListShop(parser: JsonParser): DsOverviewShoppingListShop {
        lateinit var id: String
        lateinit var name: String

        // Called on the shop FIELD_NAME of a shopping list. It skips the START_OBJECT and leaves
        // the END_OBJECT for parseOverviewShoppingList.
        parser.nextToken() //skip start

        if (parser.nextToken() == JsonToken.FIELD_NAME
            && parser.currentName.equals("id")
            && parser.nextToken() == JsonToken.VALUE_STRING
        ) {
            id = parser.text
        }

        if (parser.nextToken() == JsonToken.FIELD_NAME
            && parser.currentName.equals("name")
            && parser.nextToken() == JsonToken.VALUE_STRING
        ) {
            name = parser.text
        }


        return DsOverviewShoppingListShop(id, name)
    }

    /**
     * This function iterates thru a dsOverviewShoppingList and return a [DsBackupOverviewShoppingList] object.
     * @param[parser] JsonParser. It should be pointing to the start of a dsOverviewShoppingList.
     * @return [DsBackupOverviewShoppingList] object.
     */
    private fun parseOverviewShoppingList(parser: JsonParser): DsBackupOverviewShoppingList {
        // Unlike the other element parsers, this one consumes its own END_OBJECT on both
        // sortVariant2 paths. That is why the shoppingLists loop in readBackup calls no extra
        // nextToken.
        lateinit var id: String
        lateinit var name: String
        lateinit var dsOverviewShoppingListProgress: DsOverviewShoppingListProgress
        lateinit var dsOverviewShoppingListShop: DsOverviewShoppingListShop
        var sortOrder = 0
        lateinit var sortVariant: String
        var sortVariant2 = 0

        // Read id.
        if (parser.nextToken() == JsonToken.FIELD_NAME
            && parser.currentName.equals("id")
            && parser.nextToken() == JsonToken.VALUE_STRING
        ) {
            id = parser.text
        }

        // Read name.
        if (parser.nextToken() == JsonToken.FIELD_NAME
            && parser.currentName.equals("name")
            && parser.nextToken() == JsonToken.VALUE_STRING
        ) {
            name = parser.text
        }

        // Read progress.
        if (parser.nextToken() == JsonToken.FIELD_NAME
            && parser.currentName.equals("progress")
        ) {
            // parseOverviewShoppingListProgress returns on the preview value, and the following
            // nextToken drops the progress object's END_OBJECT.
            dsOverviewShoppingListProgress = parseOverviewShoppingListProgress(parser)
            // Skip end object.
            parser.nextToken()
        }

        // Read shop.
        if (parser.nextToken() == JsonToken.FIELD_NAME
            && parser.currentName.equals("shop")
        ) {
            // parseOverviewShoppingListShop returns on the shop's name value, and the nextToken
            // below drops the shop's END_OBJECT so that sortOrder is the next field name.
            dsOverviewShoppingListShop = parseOverviewShoppingListShop(parser)
            // Skip end object.
            parser.nextToken()
        }

        // Read sortOrder.
        if (parser.nextToken() == JsonToken.FIELD_NAME
            && parser.currentName.equals("sortOrder")
            && parser.nextToken() == JsonToken.VALUE_NUMBER_INT
        ) {
            sortOrder = parser.intValue
        }

        // Read sortVariant.
        if (parser.nextToken() == JsonToken.FIELD_NAME
            && parser.currentName.equals("sortVariant")
            && parser.nextToken() == JsonToken.VALUE_STRING
        ) {
            // sortVariant is the string form of the sort setting. It is kept in the result and
            // also drives the fallback below when sortVariant2 is not present.
            sortVariant = parser.text
        }

        // Read sortVariant2.
        val temp = parser.nextToken()
        // The token after sortVariant decides the format. A sortVariant2 field means a numeric
        // flag value follows. An END_OBJECT means the object ended without that key, and the flags
        // are derived from sortVariant instead.
        if (temp == JsonToken.FIELD_NAME
            && parser.currentName.equals("sortVariant2")
        ) {
            // An integer value is stored as read, with no check against the
            // EnumShoppingListItemSortVariant2 flags.
            if (parser.nextToken() == JsonToken.VALUE_NUMBER_INT) {
                sortVariant2 = parser.intValue

                // Consumes the list's END_OBJECT. The fallback path has already consumed it
                // through temp, so both paths leave the parser just past the object.
                parser.nextToken() // End object.
            }
        } else if (temp == JsonToken.END_OBJECT) {
            // Backup doesn't contain this key yet. Read old key and assign values to this key.
            sortVariant2 = when (sortVariant) {
                "alphabet" -> {
                    (EnumShoppingListItemSortVariant2.AZ.flag
                            or EnumShoppingListItemSortVariant2.MOVE_ITEMS_TO_END.flag)
                }

                "alphabetNoCheckedOffSort" -> {
                    (EnumShoppingListItemSortVariant2.AZ.flag
                            or EnumShoppingListItemSortVariant2.KEEP_ITEMS_IN_PLACE.flag)
                }

                "category" -> {
                    (EnumShoppingListItemSortVariant2.CATEGORY.flag
                            or EnumShoppingListItemSortVariant2.MOVE_ITEMS_TO_END.flag)
                }

                "categoryNoCheckedOffSort" -> {
                    (EnumShoppingListItemSortVariant2.CATEGORY.flag
                            or EnumShoppingListItemSortVariant2.KEEP_ITEMS_IN_PLACE.flag)
                }

                "sortOrder" -> {
                    (EnumShoppingListItemSortVariant2.MANUAL.flag
                            or EnumShoppingListItemSortVariant2.KEEP_ITEMS_IN_PLACE.flag
                            or EnumShoppingListItemSortVariant2.APPEND_NEW_ITEM.flag)
                }

                "checkedOffToEndAndSortOrder" -> {
                    (EnumShoppingListItemSortVariant2.MANUAL.flag
                            or EnumShoppingListItemSortVariant2.MOVE_ITEMS_TO_END.flag
                            or EnumShoppingListItemSortVariant2.APPEND_NEW_ITEM.flag)
                }

                "categoryCheckedOffSortOwnCategory" -> {
                    (EnumShoppingListItemSortVariant2.CATEGORY.flag
                            or EnumShoppingListItemSortVariant2.MOVE_ITEMS_TO_END_OF_CATEGORY.flag)
                }

                else -> {
                    (EnumShoppingListItemSortVariant2.CATEGORY.flag
                            or EnumShoppingListItemSortVariant2.MOVE_ITEMS_TO_END.flag)
                }
            }
        }

        // Worked fallback: if sortVariant is "categoryNoCheckedOffSort" and sortVariant2 is
        // absent, sortVariant2 becomes CATEGORY.flag or KEEP_ITEMS_IN_PLACE.flag. Any string not
        // listed in the when falls to CATEGORY or MOVE_ITEMS_TO_END, the same result as
        // "category".
        return DsBackupOverviewShoppingList(
            id,
            name,
            dsOverviewShoppingListProgress,
            dsOverviewShoppingListShop,
            sortOrder,
            sortVariant,
            sortVariant2
        )
    }

    /**
     * This function iterates thru a dsShoppingListItem and return a [DsBackupShoppingListItem] object.
     * @param[parser] JsonParser. It should be pointing to the start of a dsShoppingListItem.
     * @return [DsBackupShoppingListItem] object.
     */
    private fun parseShoppingListItem(parser: JsonParser): DsBackupShoppingListItem {
        // Reads fourteen fields in a fixed order, starting with category and ending with unit.
        // Helpers parse the two nested objects, and their closing braces are skipped here.
        lateinit var dsShoppingListItemCategory: DsShoppingListItemCategory
        var hasPicture = 0
        lateinit var id: String
        var isCheckedOff = 0
        var isDeal = 0
        var isImportant = 0
        lateinit var name: String
        lateinit var note: String
        var qtyInThousandths = 0L
        var priceInHundredths = 0L
        val recipeInfo = ArrayList<String>()
        lateinit var shoppingListId: String
        var sortOrder = 0
        lateinit var dsShoppingListItemUnit: DsShoppingListItemUnit

        // Read category.
        if (parser.nextToken() == JsonToken.FIELD_NAME
            && parser.currentName.equals("category")
        ) {
            // parseShoppingListItemCategory returns on the sortOrder value. The following
            // nextToken drops the category's END_OBJECT, so hasPicture is the next field name.
            dsShoppingListItemCategory = parseShoppingListItemCategory(parser)
            // Skip end object
            parser.nextToken()
        }

        // Read hasPicture.
        if (parser.nextToken() == JsonToken.FIELD_NAME
            && parser.currentName.equals("hasPicture")
            && parser.nextToken() == JsonToken.VALUE_NUMBER_INT
        ) {
            // hasPicture, isCheckedOff, isDeal and isImportant are read as Ints, default to 0 and
            // are passed on unchanged.
            hasPicture = parser.intValue
        }

        // Read id.
        if (parser.nextToken() == JsonToken.FIELD_NAME
            && parser.currentName.equals("id")
            && parser.nextToken() == JsonToken.VALUE_STRING
        ) {
            id = parser.text
        }

        // Read isCheckedOff.
        if (parser.nextToken() == JsonToken.FIELD_NAME
            && parser.currentName.equals("isCheckedOff")
            && parser.nextToken() == JsonToken.VALUE_NUMBER_INT
        ) {
            isCheckedOff = parser.intValue
        }

        // Read isDeal.
        if (parser.nextToken() == JsonToken.FIELD_NAME
            && parser.currentName.equals("isDeal")
            && parser.nextToken() == JsonToken.VALUE_NUMBER_INT
        ) {
            isDeal = parser.intValue
        }

        // Read isImportant.
        if (parser.nextToken() == JsonToken.FIELD_NAME
            && parser.currentName.equals("isImportant")
            && parser.nextToken() == JsonToken.VALUE_NUMBER_INT
        ) {
            isImportant = parser.intValue
        }

        // Read name.
        if (parser.nextToken() == JsonToken.FIELD_NAME
            && parser.currentName.equals("name")
            && parser.nextToken() == JsonToken.VALUE_STRING
        ) {
            name = parser.text
        }

        // Read note.
        if (parser.nextToken() == JsonToken.FIELD_NAME
            && parser.currentName.equals("note")
            && parser.nextToken() == JsonToken.VALUE_STRING
        ) {
            note = parser.text
        }

        // Read priceInHundredths.
        if (parser.nextToken() == JsonToken.FIELD_NAME
            && parser.currentName.equals("priceInHundredths")
            && parser.nextToken() == JsonToken.VALUE_NUMBER_INT
        ) {
            // priceInHundredths comes before qtyInThousandths in the stream. Both are Longs taken
            // with longValue and default to 0.
            priceInHundredths = parser.longValue
        }

        // Read qtyInThousandths.
        if (parser.nextToken() == JsonToken.FIELD_NAME
            && parser.currentName.equals("qtyInThousandths")
            && parser.nextToken() == JsonToken.VALUE_NUMBER_INT
        ) {
            qtyInThousandths = parser.longValue
        }

        // Read recipeInfo.
        if (parser.nextToken() == JsonToken.FIELD_NAME
            && parser.currentName.equals("recipeInfo")
            && parser.nextToken() == JsonToken.START_ARRAY
        ) {
            // recipeInfo collects plain strings until END_ARRAY, and an empty array leaves the
            // list empty.
            while (parser.nextToken() == JsonToken.VALUE_STRING) {
                val temp = parser.text
                recipeInfo.add(temp)
            }
        }

        // Read shoppingListId.
        if (parser.nextToken() == JsonToken.FIELD_NAME
            && parser.currentName.equals("shoppingListId")
            && parser.nextToken() == JsonToken.VALUE_STRING
        ) {
            shoppingListId = parser.text
        }

        // Read sortOrder.
        if (parser.nextToken() == JsonToken.FIELD_NAME
            && parser.currentName.equals("sortOrder")
            && parser.nextToken() == JsonToken.VALUE_NUMBER_INT
        ) {
            sortOrder = parser.intValue
        }

        // Read unit.
        if (parser.nextToken() == JsonToken.FIELD_NAME
            && parser.currentName.equals("unit")
        ) {
            // parseShoppingListItemUnit stops on the unit's name value, and the nextToken after it
            // drops that object's END_OBJECT. readBackup skips the item's own END_OBJECT.
            dsShoppingListItemUnit = parseShoppingListItemUnit(parser)
            // Skip end object
            parser.nextToken()
        }

        return DsBackupShoppingListItem(
            dsShoppingListItemCategory,
            hasPicture,
            id,
            isCheckedOff,
            isDeal,
            isImportant,
            name,
            note,
            priceInHundredths,
            qtyInThousandths,
            recipeInfo,
            shoppingListId,
            sortOrder,
            dsShoppingListItemUnit
        )
    }

    /**
     * This function iterates thru a dsTask and return a [DsBackupTask] object.
     * @param[parser] JsonParser. It should be pointing to the start of a dsTask.
     * @return [DsBackupTask] object.
     */
    private fun parseTask(parser: JsonParser): DsBackupTask {
        lateinit var id: String
        var isCheckedOff = 0
        lateinit var name: String
        // sortOrder is a val that is assigned once on each branch: the integer from the stream, or
        // 0 otherwise.
        val sortOrder: Int
        lateinit var toDoListId: String

        if (parser.nextToken() == JsonToken.FIELD_NAME
            && parser.currentName.equals("id")
            && parser.nextToken() == JsonToken.VALUE_STRING
        ) {
            id = parser.text
        }

        if (parser.nextToken() == JsonToken.FIELD_NAME
            && parser.currentName.equals("isCheckedOff")
            && parser.nextToken() == JsonToken.VALUE_NUMBER_INT
        ) {
            isCheckedOff = parser.intValue
        }

        if (parser.nextToken() == JsonToken.FIELD_NAME
            && parser.currentName.equals("name")
            && parser.nextToken() == JsonToken.VALUE_STRING
        ) {
            name = parser.text
        }

        if (parser.nextToken() == JsonToken.FIELD_NAME
            && parser.currentName.equals("sortOrder")
            && parser.nextToken() == JsonToken.VALUE_NUMBER_INT
        ) {
            sortOrder = parser.intValue
        } else sortOrder = 0

        if (parser.nextToken() == JsonToken.FIELD_NAME
            && parser.currentName.equals("toDoListId")
            && parser.nextToken() == JsonToken.VALUE_STRING
        ) {
            toDoListId = parser.text
        }

        return DsBackupTask(id, isCheckedOff, 0, name, sortOrder, toDoListId)
    }

    /**
     * This function iterates thru a dsTaskList and return a [DsBackupTaskList] object.
     * @param[parser] JsonParser. It should be pointing to the start of a dsTaskList.
     * @return [DsBackupTaskList] object.
     */
    private fun parseTaskList(parser: JsonParser): DsBackupTaskList {
        lateinit var id: String
        lateinit var name: String
        lateinit var dsTaskListProgress: DsTaskListProgress
        var sortOrder = 0
        // sortVariant here is an integer token, unlike the string sortVariant of shopping lists.
        // It defaults to 0.
        var sortVariant = 0

        // Read id.
        if (parser.nextToken() == JsonToken.FIELD_NAME
            && parser.currentName.equals("id")
            && parser.nextToken() == JsonToken.VALUE_STRING
        ) {
            id = parser.text
        }

        // Read name.
        if (parser.nextToken() == JsonToken.FIELD_NAME
            && parser.currentName.equals("name")
            && parser.nextToken() == JsonToken.VALUE_STRING
        ) {
            name = parser.text
        }

        // Read progress.
        if (parser.nextToken() == JsonToken.FIELD_NAME
            && parser.currentName.equals("progress")
        ) {
            // parseTaskListProgress returns on the preview value, and the nextToken below drops
            // the progress END_OBJECT.
            dsTaskListProgress = parseTaskListProgress(parser)
            // Skip end object.
            parser.nextToken()
        }

        // Read sortOrder.
        if (parser.nextToken() == JsonToken.FIELD_NAME
            && parser.currentName.equals("sortOrder")
            && parser.nextToken() == JsonToken.VALUE_NUMBER_INT
        ) {
            sortOrder = parser.intValue
        }

        // Read sortVariant.
        if (parser.nextToken() == JsonToken.FIELD_NAME
            && parser.currentName.equals("sortVariant")
            && parser.nextToken() == JsonToken.VALUE_NUMBER_INT
        ) {
            sortVariant = parser.intValue
        }

        // Returns on the sortVariant value, and readBackup skips the task list's END_OBJECT.
        return DsBackupTaskList(id, name, dsTaskListProgress, sortOrder, sortVariant)
    }

    /**
     * This function iterates thru a dsUnit and return a [DsBackupUnit] object.
     * @param[parser] JsonParser. It should be pointing to the start of a dsUnit.
     * @return [DsBackupUnit] object.
     */
    private fun parseUnit(parser: JsonParser): DsBackupUnit {
        // Top-level unit objects are entered already past their START_OBJECT, unlike
        // parseItemUnit, which starts on a field name.
        lateinit var id: String
        lateinit var name: String

        if (parser.nextToken() == JsonToken.FIELD_NAME
            && parser.currentName.equals("id")
            && parser.nextToken() == JsonToken.VALUE_STRING
        ) {
            id = parser.text
        }

        if (parser.nextToken() == JsonToken.FIELD_NAME
            && parser.currentName.equals("name")
            && parser.nextToken() == JsonToken.VALUE_STRING
        ) {
            name = parser.text
        }

        return DsBackupUnit(id, name)
    }

    /**
     * This function iterates thru a dsItemUnit and return a [DsItemUnit] object.
     * @param[parser] JsonParser. It should be pointing to the start of a dsItemUnit.
     * @return [DsItemUnit] object.
     */
    private fun parseItemUnit(parser: JsonParser): DsItemUnit {
        lateinit var id: String
        lateinit var name: String

        // Called on the unit FIELD_NAME of an item, so this discards the nested START_OBJECT
        // before reading id.
        parser.nextToken() //skip start
        if (parser.nextToken() == JsonToken.FIELD_NAME
            && parser.currentName.equals("id")
            && parser.nextToken() == JsonToken.VALUE_STRING
        ) {
            id = parser.text
        }

        if (parser.nextToken() == JsonToken.FIELD_NAME
            && parser.currentName.equals("name")
            && parser.nextToken() == JsonToken.VALUE_STRING
        ) {
            name = parser.text
        }


        return DsItemUnit(id, name)
    }

    /**
     * This function iterates thru a dsShoppingListItemUnit and return a [DsShoppingListItemUnit] object.
     * @param[parser] JsonParser. It should be pointing to the start of a dsShoppingListItemUnit.
     * @return [DsShoppingListItemUnit] object.
     */
    private fun parseShoppingListItemUnit(parser: JsonParser): DsShoppingListItemUnit {
        lateinit var id: String
        lateinit var name: String


        // Called on the unit FIELD_NAME of a shopping list item, so this discards the nested
        // START_OBJECT. The END_OBJECT is left for parseShoppingListItem.
        parser.nextToken() //skip start
        if (parser.nextToken() == JsonToken.FIELD_NAME
            && parser.currentName.equals("id")
            && parser.nextToken() == JsonToken.VALUE_STRING
        ) {
            id = parser.text
        }

        if (parser.nextToken() == JsonToken.FIELD_NAME
            && parser.currentName.equals("name")
            && parser.nextToken() == JsonToken.VALUE_STRING
        ) {
            name = parser.text
        }


        return DsShoppingListItemUnit(id, name)
    }


    /**
     * This function just clears all lists containing backup data from the previous run and
     * resets some variables.
     */
    private fun clearLists() {
        // readBackup calls this first, so a second run on the same instance starts from empty
        // lists instead of appending to the previous result.
        dsBackupBarcodeList.clear()
        dsBackupCategoryList.clear()
        dsBackupDirectionList.clear()
        dsBackupIngredientList.clear()
        dsBackupItemList.clear()
        dsBackupPriceList.clear()
        dsBackupRecipeList.clear()
        dsBackupShoppingListItemList.clear()
        dsBackupOverviewShoppingListList.clear()
        dsBackupShopList.clear()
        dsBackupTaskList.clear()
        dsBackupTaskListList.clear()
        dsBackupUnitList.clear()
        // backupVersion stays 0 if the version key does not match, and picture numbering restarts
        // at 1.
        backupVersion = 0
        pictureCounter = 0
    }

    suspend fun readBackup() {
        clearLists()

        // Expect start of object.
        if (parser.nextToken() != JsonToken.START_OBJECT) {
            // Any first token other than an opening brace stops the run before any section is
            // read. The lists have already been cleared at this point.
            throw RuntimeException("Expected data to start with an Object")
        }

        // Parsing fields of the parent object - DsBackup.
        if (parser.nextToken() == JsonToken.FIELD_NAME
            && parser.currentName.equals("barcodes")
            && parser.nextToken() == JsonToken.START_ARRAY
        ) {
            // Each loop condition consumes the element's START_OBJECT, which is why element
            // parsers start on a field name. The loop ends when it reads the array's END_ARRAY.
            while (parser.nextToken() == JsonToken.START_OBJECT) {
                dsBackupBarcodeList.add(parseBarcode(parser))
                // Skip end object and start object.
                parser.nextToken()
                // parseBarcode returns on the nested item's name value, so two tokens remain: the
                // item's END_OBJECT and the barcode's own END_OBJECT. Both are skipped before the
                // loop condition looks for the next START_OBJECT.
                parser.nextToken()
            }
        }
        // After each section a fixed status string goes to onTextEntered, whether or not the
        // section key matched.
        listener.onTextEntered("barcodes read")

        // Sections must appear in exactly this order. The checks do not search for a key; they
        // only test the next token.
        if (parser.nextToken() == JsonToken.FIELD_NAME
            && parser.currentName.equals("categories")
            && parser.nextToken() == JsonToken.START_ARRAY
        ) {
            while (parser.nextToken() == JsonToken.START_OBJECT) {
                dsBackupCategoryList.add(parseCategory(parser))
                // Skip end object.
                parser.nextToken()
            }
        }
        listener.onTextEntered("categories read")

        if (parser.nextToken() == JsonToken.FIELD_NAME
            && parser.currentName.equals("directions")
            && parser.nextToken() == JsonToken.START_ARRAY
        ) {
            while (parser.nextToken() == JsonToken.START_OBJECT) {
                // Directions are read as flat objects, so one END_OBJECT skip per element is
                // enough.
                dsBackupDirectionList.add(parseDirection(parser))
                // Skip end object.
                parser.nextToken()
            }
        }
        listener.onTextEntered("directions read")

        if (parser.nextToken() == JsonToken.FIELD_NAME
            && parser.currentName.equals("ingredients")
            && parser.nextToken() == JsonToken.START_ARRAY
        ) {
            while (parser.nextToken() == JsonToken.START_OBJECT) {
                dsBackupIngredientList.add(parseIngredient(parser))
                // Skip end object.
                parser.nextToken()
            }
        }
        listener.onTextEntered("ingredients read")

        if (parser.nextToken() == JsonToken.FIELD_NAME
            && parser.currentName.equals("items")
            && parser.nextToken() == JsonToken.START_ARRAY
        ) {
            // Loop until end array.
            while (parser.nextToken() == JsonToken.START_OBJECT) {
                // Items can take the longest, because parseItem decodes and uploads every embedded
                // picture before the next item is read.
                dsBackupItemList.add(parseItem(parser))
                // Skip end object.
                parser.nextToken()
            }
        }
        listener.onTextEntered("items read")

        if (parser.nextToken() == JsonToken.FIELD_NAME
            && parser.currentName.equals("prices")
            && parser.nextToken() == JsonToken.START_ARRAY
        ) {
            // Loop until end array.
            while (parser.nextToken() == JsonToken.START_OBJECT) {
                dsBackupPriceList.add(parsePrice(parser))
                // Skip end object.
                parser.nextToken()
            }
        }
        listener.onTextEntered("prices read")

        if (parser.nextToken() == JsonToken.FIELD_NAME
            && parser.currentName.equals("recipes")
            && parser.nextToken() == JsonToken.START_ARRAY
        ) {
            while (parser.nextToken() == JsonToken.START_OBJECT) {
                // Recipes, like items, upload their pictures while this loop runs, so
                // onNumberSelected calls are interleaved with the section messages.
                dsBackupRecipeList.add(parseRecipe(parser))
                // Skip end object.
                parser.nextToken()
            }
        }
        listener.onTextEntered("recipes read")

        if (parser.nextToken() == JsonToken.FIELD_NAME
            && parser.currentName.equals("shoppingListItems")
            && parser.nextToken() == JsonToken.START_ARRAY
        ) {
            while (parser.nextToken() == JsonToken.START_OBJECT) {
                // parseShoppingListItem has already skipped its nested category and unit closers,
                // so only the item's own END_OBJECT is left for this skip.
                dsBackupShoppingListItemList.add(parseShoppingListItem(parser))
                // Skip end object.
                parser.nextToken()
            }
        }
        listener.onTextEntered("shoppingListItems read")

        if (parser.nextToken() == JsonToken.FIELD_NAME
            && parser.currentName.equals("shoppingLists")
            && parser.nextToken() == JsonToken.START_ARRAY
        ) {


            // No nextToken after the call, because parseOverviewShoppingList has already consumed
            // the list's END_OBJECT.
            while (parser.nextToken() == JsonToken.START_OBJECT) {
                dsBackupOverviewShoppingListList.add(parseOverviewShoppingList(parser))
            }
        }
        listener.onTextEntered("shoppingLists read")

        if (parser.nextToken() == JsonToken.FIELD_NAME
            && parser.currentName.equals("shops")
            && parser.nextToken() == JsonToken.START_ARRAY
        ) {

            while (parser.nextToken() == JsonToken.START_OBJECT) {
                // parseShop returns on the shop's name value after consuming its category array,
                // so a single skip closes the shop object.
                dsBackupShopList.add(parseShop(parser))
                // Skip End object.
                parser.nextToken()
            }
        }
        listener.onTextEntered("shops read")

        if (parser.nextToken() == JsonToken.FIELD_NAME
            && parser.currentName.equals("toDoListItems")
            && parser.nextToken() == JsonToken.START_ARRAY
        ) {

            while (parser.nextToken() == JsonToken.START_OBJECT) {
                dsBackupTaskList.add(parseTask(parser))
                // Skip End object.
                parser.nextToken()
            }
        }
        listener.onTextEntered("tasks read")

        if (parser.nextToken() == JsonToken.FIELD_NAME
            && parser.currentName.equals("toDoLists")
            && parser.nextToken() == JsonToken.START_ARRAY
        ) {

            while (parser.nextToken() == JsonToken.START_OBJECT) {
                dsBackupTaskListList.add(parseTaskList(parser))
                // Skip End object.
                parser.nextToken()
            }
        }
        listener.onTextEntered("taskLists read")

        if (parser.nextToken() == JsonToken.FIELD_NAME
            && parser.currentName.equals("units")
            && parser.nextToken() == JsonToken.START_ARRAY
        ) {

            while (parser.nextToken() == JsonToken.START_OBJECT) {
                // Units are flat id and name objects, so one END_OBJECT skip per element keeps the
                // loop aligned.
                dsBackupUnitList.add(parseUnit(parser))
                // Skip End object.
                parser.nextToken()
            }
        }
        listener.onTextEntered("units read")

        // Get version number.
        if (parser.nextToken() == JsonToken.FIELD_NAME
            && parser.currentName.equals("version")
        ) {
            // The version value token is fetched and read with intValue. Version is expected to be
            // the last field of the top-level object, and the closing brace is not read.
            parser.nextToken()
            backupVersion = parser.intValue
        }

        // All objects read. Fire importer.
        val dsBackup = DsBackup(
            dsBackupBarcodeList,
            dsBackupCategoryList,
            dsBackupDirectionList,
            dsBackupIngredientList,
            dsBackupItemList,
            dsBackupPriceList,
            dsBackupRecipeList,
            dsBackupShoppingListItemList,
            dsBackupOverviewShoppingListList,
            dsBackupShopList,
            dsBackupTaskListList,
            dsBackupTaskList,
            dsBackupUnitList,
            backupVersion
        )
        // DsBackup takes the lists in the order shown above, with task lists passed before tasks.
        // The importer reports back through a TextInputCallback whose methods are forwarded to the
        // same FileUploadCallback used during parsing.
        val importer =
            BackupImporter(context, true, object : TextInputCallback {
                override fun onDone() {
                    // Completion of the import is reported as onReset on the listener.
                    listener.onReset()
                }

                override fun onSubmit(text: String) {
                    // Status text from the importer reaches the same onTextEntered channel used
                    // for the parse messages.
                    listener.onTextEntered(text)
                }

                override fun onSearchChanged(text: String) {
                }

                override fun onNameChanged(name: String?) {
                    // A null name is turned into an empty string before onSearch, since the
                    // listener call takes a non-null String.
                    listener.onSearch(name ?: "")
                }

                override fun onCancel() {
                }

                override fun onInputClear() {
                }
            })

        // The import starts only after every section has been parsed, so the whole backup is held
        // in these lists by then.
        importer.start(dsBackup)
    }
}
