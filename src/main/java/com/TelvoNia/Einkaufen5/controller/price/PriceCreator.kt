/*
 * Builds and stores price documents for one document channel through CouchbaseDocuments. addPrice
 * and restorePriceBackup build a document name from a short hash of the item name plus a random or
 * backed-up id, and check that name with checkDocumentState. They then obtain a Document object,
 * fill a DsPrice with buildPrice or buildBackupPrice, and hand both to savePriceItem. addPrice
 * reports each outcome as an EnumReturnValue, while restorePriceBackup returns nothing and stops
 * silently on the failures it checks. recreatePricesOfItem rewrites the item id and name on the
 * given prices, makes one new document per price and passes both lists to
 * couchHelper.deletePrices.
 */
package com.TelvoNia.Einkaufen5.controller.price

import android.content.Context
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.controller.allItems.ItemControllerFactory
import com.TelvoNia.Einkaufen5.model.datastructures.DsBackupPrice
import com.TelvoNia.Einkaufen5.model.datastructures.DsPrice
import com.TelvoNia.Einkaufen5.model.datastructures.DsPriceItem
import com.TelvoNia.Einkaufen5.model.datastructures.DsPriceShop
import com.TelvoNia.Einkaufen5.model.datastructures.EnumItemType
import com.TelvoNia.Einkaufen5.model.datastructures.EnumReturnValue
import com.TelvoNia.Einkaufen5.util.AlarmTimeCalculator
import com.TelvoNia.Einkaufen5.util.UtilHash
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseDocuments
import com.TelvoNia.Einkaufen5.util.couchbase.QueryCache
import com.couchbase.lite.Document
import extensions.defaultString

class PriceCreator(private val couchHelper: CouchbaseDocuments, private val documentChannel: String, private val context: Context) {

    //Functions
    //Documents
    @Throws(Exception::class)
    private fun createPriceDocument(shortHash: String, randomId: String): Document {
        //Document name
        val documentName = createDocumentName(shortHash, randomId)
        //Check document state
        val state = checkDocumentState(documentName)

        // ERROR and EXISTS_ALREADY are thrown with the enum name as the message, which addPrice
        // turns back into the same enum through valueOf. Any other state goes on to create the
        // document object.
        if (state == EnumReturnValue.ERROR || state == EnumReturnValue.EXISTS_ALREADY) {
            throw Exception(state.name)
        }
        return getDocument(documentName)
    }

    private fun getDocument(documentName: String): Document{
        val doc = couchHelper.createDocumentObject(documentName)
        return doc
    }
    private fun createDocumentName(shortHash: String, randomId: String): String{
        //String purpose, String id, String sharedChannelId, String type
        val doc_id = couchHelper.createItemPriceDocumentId(shortHash,randomId, documentChannel, "price")
        return doc_id
    }

    /**
     * The stored id is only the random part, not the full document name built by
     * createDocumentName. The timestamp is taken from AlarmTimeCalculator at build time.
     */
    private fun buildPrice(isDeal: Int, itemId: String, itemName: String, paramShopId: String, paramShopName: String, priceInHundredths: Long, docId: String): DsPrice {
        val result =  DsPrice()
        result.id = docId
        result.isDeal = isDeal
        result.dsPriceItem = DsPriceItem(itemId,itemName)
        result.priceInHundredths = priceInHundredths

        //For "General"-Store
        val shopId: String
        val shopName: String

        // Blank names such as "  " and the localized default label both map to shop id GENERAL,
        // with String.defaultString() as the name. The shop id passed in is ignored for them.
        if (paramShopName.trim().isEmpty() || paramShopName == context.getString(R.string.default_name_shop)){
            shopName = String.defaultString()
            shopId = "GENERAL"
        }else{
            shopName = paramShopName
            shopId = paramShopId
        }


        result.dsPriceShop = DsPriceShop(shopId, shopName)
        //Timestamp
        result.timestamp = AlarmTimeCalculator.getInstance().currentTimeSeconds()
        //Channels
        result.channels = documentChannel

        return result
    }

    //For backup of price from backup/restore system
    private fun buildBackupPrice(isDeal: Int, itemId: String, itemName: String, paramShopId: String, paramShopName: String?, price: Long, docId: String, timestamp: Long): DsPrice{
        // Works like buildPrice, except that a null shop name also maps to GENERAL and the
        // backup's own timestamp is kept instead of the current time.
        val result = DsPrice()
        result.id = docId
        result.isDeal = isDeal
        result.dsPriceItem = DsPriceItem(itemId,itemName)
        result.priceInHundredths = price

        //For "General"-Store
        val shopId: String
        val shopName: String

        if (paramShopName == null || paramShopName.trim().isEmpty() || paramShopName == context.getString(R.string.default_name_shop)){
            shopName = String.defaultString()
            shopId = "GENERAL"
        }else{
            shopName = paramShopName
            shopId = paramShopId
        }


        result.dsPriceShop = DsPriceShop(shopId, shopName)
        //Timestamp
        result.timestamp = timestamp
        //Channels
        result.channels = documentChannel

        return result
    }

    private fun checkDocumentState(documentName: String):EnumReturnValue{
        val retVal = couchHelper.checkDocumentExists(documentName,context)
        return retVal
    }

    //helper function
    private fun isBlank(price: String): Boolean = price.isBlank()


    /**
     * Only exactly zero is rejected as EMPTY_INPUT. Negative values go on to storage.
     */
    fun addPrice(isDeal: Int, itemId: String, itemName: String, priceInHundredths: Long, shopId: String, shopName: String): EnumReturnValue {

        //check if inputs are usable
        if (priceInHundredths == 0L) {
            return EnumReturnValue.EMPTY_INPUT
        }

        //Variables
        val random_id:String
        val shortHash: String?
        val document: Document

        //Generate random number
        val randomIdVal =  UtilHash.generateRandomId()
        // A null random id or a null short hash ends the call with ERROR before any document is
        // touched.
        if (randomIdVal != null){
            random_id =  randomIdVal
        }else{
            //error
            return EnumReturnValue.ERROR
        }

        try {
            //Shorten hash of product name
            val tempShortHash =  UtilHash.toShortId(itemName)
            if (tempShortHash != null){
                shortHash = tempShortHash
            }else{
                //error
                return EnumReturnValue.ERROR
            }


            document = createPriceDocument(shortHash,random_id)
        }catch (e: Exception){
            // The message is the enum name thrown by createPriceDocument. For example, a name
            // already in use yields EXISTS_ALREADY.
            return EnumReturnValue.valueOf(e.message!!)
        }

        //Create Object of price
        val price = buildPrice(isDeal,itemId,itemName,shopId,shopName,priceInHundredths,random_id)
        // The status from savePriceItem becomes the result of the whole call.
        return couchHelper.savePriceItem(price,document,context)
    }
    

    //Backup price
    fun restorePriceBackup(dsBackupPrice: DsBackupPrice){
        //Variables
        val random_id = dsBackupPrice.id
        // The backup's id is reused as the random part of the document name instead of a new
        // random id. An ERROR or EXISTS_ALREADY state ends the call without saving.
        val shortHash: String?
        val document: Document
        try {
            //Shorten hash of product name
            val tempShortHash =  UtilHash.toShortId(dsBackupPrice.dsPriceItem.name)
            if (tempShortHash != null){
                shortHash = tempShortHash
            }else{
                //error
                return
            }

            document = createPriceDocument(shortHash,random_id)
        }catch (e: Exception){
            return
        }

        //Does Item of price still exist?
        val allItems = ItemControllerFactory.createController(EnumItemType.ITEM, documentChannel, context)
        allItems.initializeLists()
        if (allItems.findItemByName(dsBackupPrice.dsPriceItem.name) == null) {
            return
        }

        //Create Object of price
        val price = buildBackupPrice(dsBackupPrice.isDeal, dsBackupPrice.dsPriceItem.id,dsBackupPrice.dsPriceItem.name, dsBackupPrice.dsPriceShop.id, dsBackupPrice.dsPriceShop.name,dsBackupPrice.priceInHundredths,dsBackupPrice.id, dsBackupPrice.timestamp)
        // The save result is discarded, so callers get no status.
        couchHelper.savePriceItem(price,document,context)
    }

    //Make all prices belong to the item with the given name
    fun recreatePricesOfItem(paramItemName: String, pricesOfOriginalItem: List<DsPrice>) {
        // Blank names end the call. All other names are trimmed before the item lookup.
        if (isBlank(paramItemName)) {
            return
        }

        //Trim whitescapes
        val itemName = paramItemName.trim()


        //get item, we need item id for foreign key
        val qCacheInst = QueryCache.instance
        // The item comes from QueryCache. A missing item or a null id leaves the prices untouched.
        val item = qCacheInst.getItem(itemName, documentChannel,context)

        item?.let {
            //unpack item data
            val item_id = it.id ?: return
            //Still exists an item name with this value, assign prices
            //Prices
            val newPrices = MutableList(pricesOfOriginalItem.size,{pricesOfOriginalItem[it]})
            //Apply new name and new id to item inside prices
            for ((index,_) in newPrices.withIndex()){
                // newPrices is a new list holding the same DsPrice objects, so these writes change
                // the caller's prices too.
                newPrices[index].dsPriceItem.id = item_id
                newPrices[index].dsPriceItem.name = itemName
            }

            //Create Documents
            val documents = MutableList(newPrices.size,{
                //Shorten hash of product name
                val hash = UtilHash.toShortId(itemName)!!
                //Generate random number
                val randomId =  UtilHash.generateRandomId()!!

                // A fresh random id for each price gives each one its own document name. The
                // toShortId and generateRandomId results are asserted with !!, so a null throws
                // NullPointerException instead of returning.
                val docId = couchHelper.createItemPriceDocumentId(hash,randomId, documentChannel,  "price")
                val doc = couchHelper.createDocumentObject(docId)

                doc
            })

            // newPrices and documents have the same size and are matched by index, price i with
            // document i.
            couchHelper.deletePrices(newPrices,documents,context)
        }

    }

}
