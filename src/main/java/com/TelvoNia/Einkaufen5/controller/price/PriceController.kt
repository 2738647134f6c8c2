/*
 * Gives callers one entry point for creating, restoring, relinking, deleting, updating and
 * querying price documents in one document channel. initialize must run first, because it sets the
 * lateinit couchHelper that every create, restore, relink, delete, update and recreate path hands
 * to its worker. Most calls build a fresh PriceCreator, PriceDeleter, PriceUpdater or PriceQuery.
 * Only the creator used by createPrice, the deleter from deleteAllPrices and the PriceRemover are
 * kept in fields. recreatePrices reads the deleted lists held by the deleter from the last
 * deleteAllPrices call, so that call has to come first on the same instance.
 */
package com.TelvoNia.Einkaufen5.controller.price

import android.content.Context
import com.TelvoNia.Einkaufen5.model.datastructures.DsBackupPrice
import com.TelvoNia.Einkaufen5.model.datastructures.DsPrice
import com.TelvoNia.Einkaufen5.model.datastructures.EnumReturnValue
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseDocuments
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseManager

/*
Compine all public price functions into this class.
 */
class PriceController(private val documentChannel: String, private val context: Context) {

    private lateinit var couchHelper: CouchbaseDocuments

    /**
     * Assigned only by deleteAllPrices, and kept so that recreatePrices can read its
     * deletedPriceLists afterwards.
     */
    private lateinit var ctrPriceDeleter: PriceDeleter
    private lateinit var ctrPriceRecreater: PriceRemover
    private lateinit var ctrPriceCreater: PriceCreator

    private var prices: MutableList<DsPrice>? = null            //helper list



    fun createPrice(isDeal: Int, itemId: String, itemName: String, priceInHundredths: Long, shopId: String, shopName: String): EnumReturnValue {
        //Create processing object
         if (!::ctrPriceCreater.isInitialized){
             // The creator is made on first use and reused by later createPrice calls on this
             // controller.
             ctrPriceCreater = PriceCreator(couchHelper, documentChannel, context)
         }

        //Start creation process
        return ctrPriceCreater.addPrice(isDeal, itemId, itemName, priceInHundredths, shopId, shopName)

    }

    //Restore deleted price with backup
    fun restorePrice(dsBackupPrice: DsBackupPrice){
        //Create processing object and start creation process
        PriceCreator(couchHelper,documentChannel,context).restorePriceBackup(dsBackupPrice)
    }

    //Relinks the given prices to the item with the given name
    fun relinkPrices(itemName: String, pricesOfOriginalItem: List<DsPrice>){
        //Create processing object and start creation process
        PriceCreator(couchHelper,documentChannel,context).recreatePricesOfItem(itemName, pricesOfOriginalItem)
    }


    fun deletePrice(dsPrice: DsPrice): EnumReturnValue {
        //Delete selected price
        val deleter = PriceDeleter(couchHelper, documentChannel,  context)
        return deleter.deletePrice(dsPrice)
    }


    /**
     * Each call replaces the stored deleter, so recreatePrices only sees the lists from the latest
     * call.
     */
    fun deleteAllPrices(priceLists: List<List<DsPrice>>){
        //Delete prices
        ctrPriceDeleter = PriceDeleter(couchHelper,documentChannel,context)
        ctrPriceDeleter.deletePriceLists(priceLists)
    }

    fun deletePriceList(prices: List<DsPrice>){
        //Delete all price documents
        var deleterSecondary = PriceDeleter(couchHelper, documentChannel,  context)
        deleterSecondary.deletePrices(prices)
    }

    /**
     * A linear scan returns the index of the first price equal to the given hundredths value, or
     * -1 when none matches. For 250 in [199, 250, 250] it returns 1.
     */
    fun indexOfPrice(price: Long, prices: List<DsPrice>): Int{
        for ((index,value) in prices.withIndex()){
            if (price == value.priceInHundredths){
                return index
            }
        }
        return -1
    }


    /**
     * The query methods need no couchHelper. Each builds its own PriceQuery from the channel and
     * the context.
     */
    fun getPriceStats(itemName: String?, shopId: String): Map<String, Any?> {
        return PriceQuery(documentChannel,context).getLatestPriceInfo(itemName,shopId)
    }

    fun getPricesOfItem(itemId: String?): List<DsPrice> {
        return PriceQuery(documentChannel,context).getPricesForItem(itemId)
    }

    fun getPricesOfItemFiltered(itemId: String, isDistinct: Boolean): MutableList<DsPrice> {
        return PriceQuery(documentChannel,context).getPrices(itemId,isDistinct)
    }

    fun getPricesOfShop(shopId: String): List<DsPrice> {
        return PriceQuery(documentChannel,context).getPricesForShop(shopId)
    }

    fun getAllPrices(): List<DsPrice>{
        return PriceQuery(documentChannel,context).allPrices
    }


    fun recreatePrices() {
        // The remover is built once and reused on later calls.
        if (!::ctrPriceRecreater.isInitialized){
            ctrPriceRecreater = PriceRemover(couchHelper,documentChannel ,context)
        }

        // ctrPriceDeleter is lateinit and set only in deleteAllPrices, so calling this first
        // throws UninitializedPropertyAccessException.
        ctrPriceRecreater.removeDeletedPriceLists(ctrPriceDeleter.deletedPriceLists)
    }

    //Getting db handler
    fun initialize() {
        // Must run before any method that uses couchHelper, because reading the lateinit field
        // before it is set throws.
        couchHelper = CouchbaseManager.getInstance(context).couchHelper
        prices = mutableListOf()
    }

    //Updates a price document with a new price
    fun updatePrice(dsPrice: DsPrice, newPrice: String): EnumReturnValue {
        // Each update uses a new PriceUpdater and returns its status unchanged.
        val updater =  PriceUpdater(couchHelper,documentChannel,context)
        return updater.updatePrice(dsPrice,newPrice)
    }

    fun updatePriceShop(dsPrice: DsPrice, shopName: String): EnumReturnValue {
        val updater =  PriceUpdater(couchHelper, documentChannel, context)
        return updater.updateShop(dsPrice, shopName)
    }

    fun updatePriceTimestamp(dsPrice: DsPrice, timestamp: Long): EnumReturnValue {
        val updater =  PriceUpdater(couchHelper, documentChannel, context)
        return updater.updateTimestamp(dsPrice, timestamp)
    }






}
