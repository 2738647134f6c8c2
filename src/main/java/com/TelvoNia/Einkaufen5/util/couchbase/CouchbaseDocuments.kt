/*
 * Maps the app's data objects onto Couchbase Lite documents in the database that
 * CouchbaseManager.Companion.get(context) returns. Callers first build a document id with one of
 * the create...DocumentId helpers, then fetch or create the document, then pass it with a data
 * object to a save or update method. Most of those methods pass their arguments straight on to a
 * per-type store or writer object, which does the actual write. Only the id builders, lookups,
 * attachment readers and the delete and purge methods do their own work here, and they read and
 * change only the database's default collection.
 */
package com.TelvoNia.Einkaufen5.util.couchbase

import android.content.Context
import android.graphics.Bitmap

import androidx.core.util.Pair

import com.TelvoNia.Einkaufen5.model.datastructures.DsOfferistaFavoritedCompany
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.model.DsOfferistaSearchOrder
import com.TelvoNia.Einkaufen5.model.datastructures.DsAchievement
import com.TelvoNia.Einkaufen5.model.datastructures.DsBarcode
import com.TelvoNia.Einkaufen5.model.datastructures.DsCategory
import com.TelvoNia.Einkaufen5.model.datastructures.DsChatMessage
import com.TelvoNia.Einkaufen5.model.datastructures.DsDirection
import com.TelvoNia.Einkaufen5.model.datastructures.DsFcm
import com.TelvoNia.Einkaufen5.model.datastructures.DsGroup
import com.TelvoNia.Einkaufen5.model.datastructures.DsIngredient
import com.TelvoNia.Einkaufen5.model.datastructures.DsItem
import com.TelvoNia.Einkaufen5.model.datastructures.DsOverviewShoppingList
import com.TelvoNia.Einkaufen5.model.datastructures.DsOverviewShoppingListMessage
import com.TelvoNia.Einkaufen5.model.datastructures.DsPrice
import com.TelvoNia.Einkaufen5.model.datastructures.DsRecipe
import com.TelvoNia.Einkaufen5.model.datastructures.DsSavingsTarget
import com.TelvoNia.Einkaufen5.model.datastructures.DsShop
import com.TelvoNia.Einkaufen5.model.datastructures.DsShopCategory
import com.TelvoNia.Einkaufen5.model.datastructures.DsShoppingListItem
import com.TelvoNia.Einkaufen5.model.datastructures.DsTask
import com.TelvoNia.Einkaufen5.model.datastructures.DsTaskList
import com.TelvoNia.Einkaufen5.model.datastructures.DsUnit
import com.TelvoNia.Einkaufen5.model.datastructures.DsUserProfile
import com.TelvoNia.Einkaufen5.model.datastructures.EnumReturnValue
import com.couchbase.lite.Blob
import com.couchbase.lite.CouchbaseLiteException
import com.couchbase.lite.Dictionary
import com.couchbase.lite.Document
import com.couchbase.lite.MutableDocument
import com.google.firebase.crashlytics.FirebaseCrashlytics

import app.couchbase.shoppinglist.AchievementStore
import app.couchbase.shoppinglist.ChatMessageStore
import app.couchbase.shoppinglist.CouchBarcode
import app.couchbase.shoppinglist.CouchCategory
import app.couchbase.shoppinglist.CouchGroupMembership
import app.couchbase.shoppinglist.CouchShop
import app.couchbase.shoppinglist.CouchUserProfile
import app.couchbase.shoppinglist.DirectionDocumentWriter
import app.couchbase.shoppinglist.FavoritedCompanyStore
import app.couchbase.shoppinglist.FcmDocumentStore
import app.couchbase.shoppinglist.GroupDocumentWriter
import app.couchbase.shoppinglist.IngredientDocumentWriter
import app.couchbase.shoppinglist.ItemStore
import app.couchbase.shoppinglist.OverviewMessageStore
import app.couchbase.shoppinglist.PriceStore
import app.couchbase.shoppinglist.RecipeStore
import app.couchbase.shoppinglist.SavingsTargetStore
import app.couchbase.shoppinglist.SearchOrderStore
import app.couchbase.shoppinglist.ShoppingListDocumentWriter
import app.couchbase.shoppinglist.ShoppingListStore
import app.couchbase.shoppinglist.TaskListStore
import app.couchbase.shoppinglist.TaskStore
import app.couchbase.shoppinglist.UnitStore

/**
 * Has no fields and keeps no state between calls. Every database access asks CouchbaseManager for
 * the database again using the given Context, so instances can be created freely. Many methods are
 * aliases: several names point to the same implementation.
 */
class CouchbaseDocuments {
    /**
     * Returns whatever EnumReturnValue AchievementStore.saveAchievement produces; saveAchievement
     * below is the same call under another name.
     */
    fun upsertAchievement(dsAchievement: DsAchievement, document: Document, context: Context): EnumReturnValue {
        return AchievementStore.saveAchievement(dsAchievement, document, context)
    }

    fun saveAchievement(dsAchievement: DsAchievement, document: Document, context: Context) = upsertAchievement(dsAchievement, document, context)

    /**
     * Unlike upsertAchievement, this discards any result: it calls saveAchievementSilently and
     * returns Unit, so the caller cannot tell whether the write succeeded.
     */
    fun updateAchievement(dsAchievement: DsAchievement, document: Document, context: Context) {
        AchievementStore.saveAchievementSilently(dsAchievement, document, context)
    }

    /**
     * Builds "channel::type::hash", for example ("abc", "ch1", "item") gives "ch1::item::abc". It
     * returns null when hashInput or docChannel is empty or whitespace only. docType is not
     * checked, so an empty type still gives an id such as "ch1::::abc". Callers must handle the
     * null before using the result as a document id.
     */
    fun createHashDocumentId(hashInput: String, docChannel: String, docType: String): String? {
        return if (hashInput.isBlank() || docChannel.isBlank()) null else docChannel + "::" + docType + "::" + hashInput
    }

    /**
     * Id format is "channel::type::taskListId::taskId", for example "ch1::task::L1::T7". It
     * returns null if either id or the channel is blank. type is not checked, matching the rule in
     * createHashDocumentId.
     */
    fun createTaskDocumentId(taskListId: String, taskId: String, documentChannel: String, type: String): String? {
        return if (taskListId.isBlank() || taskId.isBlank() || documentChannel.isBlank()) null else documentChannel + "::" + type + "::" + taskListId + "::" + taskId
    }

    /**
     * Same pattern as the task id, with the recipe id as the parent segment. For example ("R1",
     * "D2", "ch1", "dir") gives "ch1::dir::R1::D2". It returns null when recipeId, directionId or
     * documentChannel is blank.
     */
    fun createRecipeDirectionDocumentId(
        recipeId: String,
        directionId: String,
        documentChannel: String,
        type: String
    ): String? {
        return if (recipeId.isBlank() || directionId.isBlank() || documentChannel.isBlank()) null else documentChannel + "::" + type + "::" + recipeId + "::" + directionId
    }

    /**
     * Same shape and null rule as createRecipeDirectionDocumentId. Only the child segment differs,
     * so direction and ingredient ids for one recipe are kept apart by their type segment.
     */
    fun createRecipeIngredientDocumentId(
        recipeId: String,
        ingredientId: String,
        documentChannel: String,
        type: String
    ): String? {
        return if (recipeId.isBlank() || ingredientId.isBlank() || documentChannel.isBlank()) null else documentChannel + "::" + type + "::" + recipeId + "::" + ingredientId
    }

    /**
     * Has no channel segment. It uses the fixed prefix "localOnly", so ("h1", "cache") gives
     * "localOnly::cache::h1". It returns null only for a blank hash.
     */
    fun createLocalOnlyDocumentId(hash: String, type: String): String? {
        return if (hash.isBlank()) null else "localOnly::" + type + "::" + hash
    }

    /**
     * Looks the id up in the default collection and returns null when no document has that id. No
     * exception is caught here, so any error from the lookup reaches the caller.
     */
    fun getDocument(documentName: String, context: Context): Document? {
        return CouchbaseManager.Companion.get(context).database.defaultCollection.getDocument(documentName)
    }

    /**
     * Creates only an in-memory MutableDocument with the given id; nothing is written to the
     * database by this call. If a document with that id already exists, a later save of this new
     * object replaces the stored one rather than merging with it.
     */
    fun createDocumentObject(documentName: String): MutableDocument {
        return MutableDocument(documentName)
    }

    /**
     * Alias of createDocumentObject.
     */
    fun createDocument(documentName: String) = createDocumentObject(documentName)

    /**
     * Performs its own lookup instead of calling getDocument. It maps a null result to EXISTS_NOT
     * and any found document to EXISTS_ALREADY; it never returns other enum values.
     */
    fun checkDocumentExists(documentName: String, context: Context): EnumReturnValue {
        val document: Document? = CouchbaseManager.Companion.get(context).database.defaultCollection.getDocument(documentName)
        val enumReturnValue: EnumReturnValue = if (document == null) EnumReturnValue.EXISTS_NOT else EnumReturnValue.EXISTS_ALREADY

        return enumReturnValue
    }

    /**
     * Returns null if the key is missing or its value is not a blob.
     */
    fun getBlob(doc: Document, blobKey: String): Blob? {
        return doc.getBlob(blobKey)
    }

    /**
     * Reads only blobs nested under the "_attachments" dictionary, in the order the dictionary's
     * keys are iterated. It returns an empty list when that dictionary is absent. Blobs stored at
     * the document's top level are not found here; getAllAttachments covers those.
     */
    fun getAttachments(doc: Document): List<Pair<String, Blob>> {
        val attachments: MutableList<Pair<String, Blob>> = ArrayList()
        // The dictionary is optional, hence the null check; each of its keys becomes the first
        // element of a pair.
        val _attachments: Dictionary? = doc.getDictionary("_attachments")
        if (_attachments != null) {
            for (key: String in _attachments.keys) {
                attachments.add(Pair(key, _attachments.getBlob(key)))
            }
        }
        return attachments
    }

    /**
     * Scans only the document's top-level keys and keeps those whose value reads as a Blob;
     * everything else is skipped. For a document {name: "Milk", image: <blob>} the result is
     * [("image", blob)]. Blobs nested inside "_attachments" are not included, because that key's
     * value is a dictionary, not a blob.
     */
    fun getAllAttachments(doc: Document): List<Pair<String, Blob>> {
        val attachments: MutableList<Pair<String, Blob>> = ArrayList()
        for (key: String in doc.keys) {
            val value: Blob? = doc.getBlob(key)
            if (value != null) {
                attachments.add(Pair(key, value))
            }
        }
        return attachments
    }

    /**
     * Deletes every given document from the default collection inside one inBatch call, so the
     * changes are grouped into a single batch. deleteDocuments and saveDocumentsQuietly are
     * aliases of this method, so all three names delete. An empty list runs an empty batch.
     */
    fun saveDocuments(
        documents: List<Document>,
        context: Context
    ) {
        try {
            CouchbaseManager.Companion.get(context).database.inBatch {
                for (i in documents.indices) {
                    // Each delete has its own catch. One failing document is recorded to
                    // Crashlytics and the loop goes on with the rest instead of aborting the whole
                    // batch.
                    try {
                        CouchbaseManager.Companion.get(context).database.defaultCollection.delete(documents.get(i))
                    } catch (e: CouchbaseLiteException) {
                        FirebaseCrashlytics.getInstance().recordException(e)
                        e.printStackTrace()
                    }
                }
            }
        } catch (e: CouchbaseLiteException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }
    }

    /**
     * Alias of saveDocuments, so it deletes the documents in one batch.
     */
    fun deleteDocuments(documents: List<Document>, context: Context) = saveDocuments(documents, context)

    /**
     * Alias of saveDocuments; it also deletes. The only "quiet" part is that errors are logged
     * rather than thrown, as in the original.
     */
    fun saveDocumentsQuietly(documents: List<Document>, context: Context) = saveDocuments(documents, context)

    /**
     * Returns the same "channel::type::hash" id, or null, as createHashDocumentId. Note the
     * argument order (hash, channel, type).
     */
    fun getDocumentName(hash: String, documentChannel: String, type: String) = createHashDocumentId(hash, documentChannel, type)

    /**
     * Alias of getAllAttachments, so it reads top-level blobs.
     */
    fun getLegacyAttachments(doc: Document) = getAllAttachments(doc)

    /**
     * This alias and the next three all call getAttachments, so they read only the nested
     * "_attachments" dictionary.
     */
    fun getImageCaches(doc: Document) = getAttachments(doc)

    fun listAttachments(doc: Document) = getAttachments(doc)

    fun getFileAttachments(doc: Document) = getAttachments(doc)

    fun getBlobPairs(doc: Document) = getAttachments(doc)

    /**
     * This alias and the four that follow all call getAllAttachments, so they read top-level
     * blobs, not the "_attachments" dictionary.
     */
    fun listAttachmentsAlt(doc: Document) = getAllAttachments(doc)

    fun getAdditionalAttachments(doc: Document) = getAllAttachments(doc)

    fun getImageAttachments(doc: Document) = getAllAttachments(doc)

    fun getPictureAttachments(doc: Document) = getAllAttachments(doc)

    fun getThumbnailPairs(doc: Document) = getAllAttachments(doc)

    /**
     * Same result as checkDocumentExists: EXISTS_ALREADY or EXISTS_NOT.
     */
    fun documentExists(documentName: String, context: Context) = checkDocumentExists(documentName, context)

    /**
     * Same id rules and null cases as createHashDocumentId.
     */
    fun findDocumentId(hash: String, documentChannel: String, type: String) = createHashDocumentId(hash, documentChannel, type)

    /**
     * Purge removes the document from the local database without leaving a deletion tombstone.
     * Unlike deleteDocument, the removal is therefore not replicated as a delete. Failures are
     * logged and swallowed, and there is no return value to report them.
     */
    fun purgeDocument(document: Document, context: Context) {
        try {
            CouchbaseManager.Companion.get(context).database.defaultCollection.purge(document)
        } catch (e: CouchbaseLiteException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }
    }

    /**
     * Deletes through the default collection, which leaves a tombstone. It returns SUCCESS if
     * delete returned normally, and ERROR after logging a CouchbaseLiteException. Other exception
     * types are not caught.
     */
    fun deleteDocument(document: Document, context: Context): EnumReturnValue {
        var enumReturnValue: EnumReturnValue
        try {
            CouchbaseManager.Companion.get(context).database.defaultCollection.delete(document)
            enumReturnValue = EnumReturnValue.SUCCESS
        } catch (e: CouchbaseLiteException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
            enumReturnValue = EnumReturnValue.ERROR
        }
        return enumReturnValue
    }

    /**
     * Forwards the deal id to ShoppingListDocumentWriter.setPromotion; no result is returned.
     */
    fun updateDealId(scondooDealId: String, document: Document, context: Context) {
        ShoppingListDocumentWriter.setPromotion(scondooDealId, document, context)
    }

    /**
     * The crossed-off flag is an Int, not a Boolean, and is passed unchanged to setCheckedOff.
     */
    fun updateCrossedOff(isCrossedOff: Int, document: Document, context: Context) {
        ShoppingListDocumentWriter.setCheckedOff(isCrossedOff, document, context)
    }

    fun updateHasPicture(hasPicture: Int, document: Document, context: Context) {
        ShoppingListDocumentWriter.setHasPicture(hasPicture, document, context)
    }

    /**
     * Like most list methods below, it passes the documents and items lists to the writer as two
     * separate lists. Any pairing of entries between them is left to the writer.
     */
    fun refreshShoppingListItems(
        documents: List<Document>,
        shoppingListItems: List<DsShoppingListItem>,
        context: Context
    ) {
        ShoppingListDocumentWriter.setPriceAndQty(documents, shoppingListItems, context)
    }

    /**
     * Returns the writer's EnumReturnValue from updateFromItemInManualMerge unchanged.
     */
    fun updateShoppingListItem(document: Document, dsShoppingListItem: DsShoppingListItem, context: Context): EnumReturnValue {
        return ShoppingListDocumentWriter.updateFromItemInManualMerge(document, dsShoppingListItem, context)
    }

    /**
     * Declared to throw Exception so that Java callers must handle it; exceptions from
     * setSortOrder pass through without being caught.
     */
    @Throws(Exception::class)
    fun updateShoppingListItemList(
        documents: List<Document>,
        shoppingListItems: List<DsShoppingListItem>,
        context: Context
    ) {
        ShoppingListDocumentWriter.setSortOrder(documents, shoppingListItems, context)
    }

    fun updateUnitsByName(
        documents: List<Document>,
        unitId: String,
        unitName: String,
        context: Context
    ) {
        ShoppingListDocumentWriter.setUnit(documents, unitId, unitName, context)
    }

    /**
     * Calls setCategoryFromItems with null as its last argument. resetShoppingListItems makes the
     * same call with "dummy" instead, and that argument is the only difference between the two
     * methods.
     */
    fun updateShoppingListItemCategories(
        documents: List<Document>,
        shoppingListItems: List<DsShoppingListItem>,
        context: Context
    ) {
        ShoppingListDocumentWriter.setCategoryFromItems(documents, shoppingListItems, context, null)
    }

    fun updateShoppingListItemStates(
        documents: List<Document>,
        shoppingListItems: List<DsShoppingListItem>,
        context: Context
    ) {
        ShoppingListDocumentWriter.setDealAndPrice(documents, shoppingListItems, context)
    }

    /**
     * Same writer call as updateShoppingListItemCategories, but its fourth argument is the string
     * "dummy" rather than null.
     */
    fun resetShoppingListItems(
        documents: List<Document>,
        shoppingListItems: List<DsShoppingListItem>,
        context: Context
    ) {
        ShoppingListDocumentWriter.setCategoryFromItems(documents, shoppingListItems, context, "dummy")
    }

    fun updateShoppingListItemDetails(
        documents: List<Document>,
        shoppingListItems: List<DsShoppingListItem>,
        context: Context
    ) {
        ShoppingListDocumentWriter.updateItemsAfterMoving(documents, shoppingListItems, context)
    }

    /**
     * toMutableList copies catSortOrderList, so the writer gets its own mutable list and the
     * caller's list is never changed through this call.
     */
    fun updateCategorySortOrders(
        documents: List<Document>,
        categoryId: String,
        categoryName: String,
        catSortOrderList: List<Int>,
        context: Context
    ) {
        ShoppingListDocumentWriter.setCategoryWithSortOrders(documents, categoryId, categoryName, catSortOrderList.toMutableList(), context)
    }

    fun updateCategoryWithSortOrder(
        documents: List<Document>,
        categoryId: String,
        categoryName: String,
        catSortOrder: Int,
        context: Context
    ) {
        ShoppingListDocumentWriter.setCategory(documents, categoryId, categoryName, catSortOrder, context)
    }

    /**
     * Converts the caller's list to a new mutable copy before handing it over, as in
     * updateCategorySortOrders.
     */
    fun updateSortOrders(documents: List<Document>, catSortOrderList: List<Int>, context: Context) {
        ShoppingListDocumentWriter.setCategorySortOrders(documents, catSortOrderList.toMutableList(), context)
    }

    /**
     * Unlike updateCategory further down, this takes many documents and goes through
     * ItemStore.updateItemsCategory. It is declared to throw Exception.
     */
    @Throws(Exception::class)
    fun updateCategories(documents: List<Document>, categoryId: String, categoryName: String, context: Context) {
        ItemStore.updateItemsCategory(documents, categoryId, categoryName, context)
    }

    /**
     * The multi-document counterpart of updateUnit; exceptions from ItemStore.updateItemsUnit pass
     * through.
     */
    @Throws(Exception::class)
    fun updateUnits(documents: List<Document>, unitId: String, unitName: String, context: Context) {
        ItemStore.updateItemsUnit(documents, unitId, unitName, context)
    }

    /**
     * The crossed-off values are copied into a mutable list before being passed, along with the
     * documents, to setCheckedOffAll.
     */
    fun updateCrossedOffValues(crossedOffValues: List<Int>, documents: List<Document>, context: Context) {
        ShoppingListDocumentWriter.setCheckedOffAll(crossedOffValues.toMutableList(), documents, context)
    }

    /**
     * Passes a preview string, a total count and a crossed-off count to
     * ShoppingListStore.saveProgress. updateTaskProgress takes the same parameters for a task
     * list.
     */
    fun updateProgress(
        progressPreview: String,
        noAll: Int,
        noCrossedOff: Int,
        document: Document,
        context: Context
    ) {
        ShoppingListStore.saveProgress(progressPreview, noAll, noCrossedOff, document, context)
    }

    fun updateTaskProgress(
        progressPreview: String,
        noAll: Int,
        noCrossedOff: Int,
        document: Document,
        context: Context
    ) {
        TaskListStore.updateTaskListProgress(progressPreview, noAll, noCrossedOff, document, context)
    }

    /**
     * Task counterpart of updateCrossedOff; the flag is also an Int here.
     */
    fun updateTaskCrossedOff(isCrossedOff: Int, document: Document, context: Context) {
        TaskStore.updateTaskCrossedOff(isCrossedOff, document, context)
    }

    fun updateTaskCrossedOffValues(crossedOffValues: List<Int>, documents: List<Document>, context: Context) {
        TaskStore.updateTaskCrossedOffValues(crossedOffValues, documents, context)
    }

    /**
     * Writes the shop to the list document through ShoppingListStore. updateShopName, just below,
     * takes the same parameters but writes through PriceStore instead.
     */
    fun updateShopNameInList(document: Document, shopId: String, shopName: String, context: Context): EnumReturnValue {
        return ShoppingListStore.saveShop(document, shopId, shopName, context)
    }

    /**
     * Same signature as updateShopNameInList but goes to PriceStore.updatePriceShop. Choose by
     * which document kind is passed in.
     */
    fun updateShopName(
        document: Document,
        shopId: String,
        shopName: String,
        context: Context
    ): EnumReturnValue {
        return PriceStore.updatePriceShop(document, shopId, shopName, context)
    }

    fun updateOverviewShoppingLists(documents: List<Document>, shoppingLists: List<DsOverviewShoppingList>, context: Context) {
        ShoppingListStore.updateSortOrders(documents, shoppingLists, context)
    }

    fun updateDirections(documents: List<Document>, directions: List<DsDirection>, context: Context) {
        DirectionDocumentWriter.updateSortOrders(documents, directions, context)
    }

    /**
     * Forwards to updateSortOrdersInTransaction; any transaction handling is done in RecipeStore,
     * not here.
     */
    fun updateRecipes(documents: List<Document>, recipes: List<DsRecipe>, context: Context) {
        RecipeStore.updateSortOrdersInTransaction(documents, recipes, context)
    }

    fun updateTasks(documents: List<Document>, tasks: List<DsTask>, context: Context) {
        TaskStore.updateTasks(documents, tasks, context)
    }

    fun updateTaskList(dsTaskList: DsTaskList, document: Document, context: Context): EnumReturnValue {
        return TaskListStore.renameTaskList(dsTaskList, document, context)
    }

    fun updateOverviewShoppingList(
        dsOverviewShoppingList: DsOverviewShoppingList,
        document: Document,
        context: Context
    ): EnumReturnValue {
        return ShoppingListStore.saveShoppingListDetails(dsOverviewShoppingList, document, context)
    }

    fun updateTaskLists(documents: List<Document>, taskLists: List<DsTaskList>, context: Context) {
        TaskListStore.batchUpdateSortOrders(documents, taskLists, context)
    }

    fun updateIngredients(documents: List<Document>, ingredients: List<DsIngredient>, context: Context) {
        IngredientDocumentWriter.updateQuantities(documents, ingredients, context)
    }

    /**
     * Forwards to IngredientDocumentWriter.updateSortOrders, the same writer that
     * updateIngredients uses with updateQuantities.
     */
    fun unlinkIngredients(documents: List<Document>, ingredients: List<DsIngredient>, context: Context) {
        IngredientDocumentWriter.updateSortOrders(documents, ingredients, context)
    }

    fun updateCategory(document: Document, categoryId: String, categoryName: String, context: Context) {
        ItemStore.setCategory(document, categoryId, categoryName, context)
    }

    /**
     * Alias of updateUnit.
     */
    fun updateUnitName(document: Document, unitId: String, unitName: String, context: Context) = updateUnit(document, unitId, unitName, context)

    /**
     * Single-document version; it calls ItemStore.setUnit.
     */
    fun updateUnit(document: Document, unitId: String, unitName: String, context: Context) {
        ItemStore.setUnit(document, unitId, unitName, context)
    }

    /**
     * Forwards the item id, the item name and the documents to CouchBarcode.attachItemToDocuments;
     * nothing is deleted in this class.
     */
    fun deleteItemById(itemId: String, itemName: String, documents: List<Document>, context: Context) {
        CouchBarcode.attachItemToDocuments(itemId, itemName, documents, context)
    }

    /**
     * The bitmap may be null; the null case is passed as-is to CouchUserProfile.saveAvatar.
     */
    fun saveProfilePicture(bitmap: Bitmap?, userId: String, document: Document, context: Context): EnumReturnValue {
        return CouchUserProfile.saveAvatar(bitmap, userId, document, context)
    }

    fun updateUserProfile(profile: DsUserProfile, document: Document, context: Context) {
        CouchUserProfile.updateCredentials(profile, document, context)
    }

    fun saveUserProfile(profile: DsUserProfile, document: Document, context: Context): EnumReturnValue {
        return CouchUserProfile.saveUserProfile(profile, document, context)
    }

    /**
     * Returns the result of CouchUserProfile.markAccountDeleted; the document itself is not
     * deleted or purged here.
     */
    fun clearUserProfile(document: Document, context: Context): EnumReturnValue {
        return CouchUserProfile.markAccountDeleted(document, context)
    }

    fun saveLocation(lat: Double, lon: Double, document: Document, context: Context) {
        CouchUserProfile.saveLocation(lat, lon, document, context)
    }

    /**
     * The days array is passed unchanged to saveSearchOrderDays.
     */
    fun saveDays(days: Array<String>, document: Document, context: Context) {
        CouchUserProfile.saveSearchOrderDays(days, document, context)
    }

    /**
     * Forwards the items and documents to ItemStore.saveItemsWithoutAttachments; this method
     * deletes nothing itself.
     */
    fun deleteSelectedItems(selectedItems: List<DsItem>, documents: List<Document>, context: Context) {
        ItemStore.saveItemsWithoutAttachments(selectedItems, documents, context)
    }

    fun deleteIngredients(deletedIngredients: List<DsIngredient>, documents: List<Document>, context: Context) {
        IngredientDocumentWriter.saveIngredients(deletedIngredients, documents, context)
    }

    /**
     * Forwards to CouchGroupMembership.clearGroupIds; the document stays in the database.
     */
    fun removeUserDocument(userId: String, document: Document, context: Context) {
        CouchGroupMembership.clearGroupIds(userId, document, context)
    }

    fun deleteDirections(deletedDirections: List<DsDirection>, documents: List<Document>, context: Context) {
        DirectionDocumentWriter.saveDirections(deletedDirections, documents, context)
    }

    /**
     * Accepts a null document and passes it on to RecipeStore.updatePictureTimestamp.
     */
    fun deleteRecipeDocument(doc: Document?, context: Context) {
        RecipeStore.updatePictureTimestamp(doc, context)
    }

    /**
     * deletePriceEntries and deletePrices are the same call to PriceStore.updatePrices.
     */
    fun deletePriceEntries(prices: List<DsPrice>, documents: List<Document>, context: Context) {
        PriceStore.updatePrices(prices, documents, context)
    }

    fun deletePrices(prices: List<DsPrice>, documents: List<Document>, context: Context) {
        PriceStore.updatePrices(prices, documents, context)
    }

    fun deleteBarcodes(deletedBarcodes: List<DsBarcode>, documents: List<Document>, context: Context) {
        CouchBarcode.uploadBarcodes(deletedBarcodes, documents, context)
    }

    /**
     * Forwards to ShoppingListDocumentWriter.createShoppingListItems with the items first and the
     * documents second.
     */
    fun deleteShoppingListItems(shoppingListItems: List<DsShoppingListItem>, documents: List<Document>, context: Context) {
        ShoppingListDocumentWriter.createShoppingListItems(shoppingListItems, documents, context)
    }

    fun deleteCategories(deletedCategories: List<DsCategory>, documents: List<Document>, context: Context) {
        CouchCategory.saveCategories(deletedCategories, documents, context)
    }

    /**
     * deleteShops and updateShops both end in CouchShop.saveShops, and their own parameters come
     * in opposite orders. updateShops swaps its arguments so both pass (shops, documents).
     */
    fun deleteShops(deletedShops: List<DsShop>, documents: List<Document>, context: Context) {
        CouchShop.saveShops(deletedShops, documents, context)
    }

    fun updateShops(documents: List<Document>, shops: List<DsShop>, context: Context) {
        CouchShop.saveShops(shops, documents, context)
    }

    fun deleteTasks(deletedTasks: List<DsTask>, documents: List<Document>, context: Context) {
        TaskStore.deleteTasks(deletedTasks, documents, context)
    }

    fun deleteUnits(deletedUnits: List<DsUnit>, documents: List<Document>, context: Context) {
        UnitStore.saveUnits(deletedUnits, documents, context)
    }

    /**
     * Each inner attachment list is copied into a mutable list, keeping the outer order, before
     * ItemStore.saveItems receives them.
     */
    fun deleteItems(deletedItems: List<DsItem>, attachmentLists: List<List<Pair<String, Blob>>>, documents: List<Document>, context: Context) {
        ItemStore.saveItems(deletedItems, attachmentLists.map { it.toMutableList() }, documents, context)
    }

    fun saveFavoritedCompany(dsFavoritedCompany: DsOfferistaFavoritedCompany, document: Document, context: Context): EnumReturnValue {
        return FavoritedCompanyStore.updateFavoritedCompany(dsFavoritedCompany, document, context)
    }

    /**
     * The company id is an Int and is looked up inside the given channel; the method returns null
     * when the store returns null.
     */
    fun getFavoritedCompany(companyId: Int, documentChannel: String, context: Context): DsOfferistaFavoritedCompany? {
        return FavoritedCompanyStore.findFavoritedCompany(companyId, documentChannel, context)
    }

    fun getFavoritedCompanies(documentChannel: String, context: Context): List<DsOfferistaFavoritedCompany> {
        return FavoritedCompanyStore.getFavoritedCompanies(documentChannel, context)
    }

    /**
     * Removal is by company id and channel; no Document is needed from the caller.
     */
    fun deleteFavoritedCompany(companyId: Int, documentChannel: String, context: Context) {
        FavoritedCompanyStore.removeFavoritedCompany(companyId, documentChannel, context)
    }

    fun saveSearchOrder(dsOfferistaSearchOrder: DsOfferistaSearchOrder, document: Document, context: Context): EnumReturnValue {
        return SearchOrderStore.updateSearchOrder(dsOfferistaSearchOrder, document, context)
    }

    fun getSearchOrder(name: String, documentChannel: String, context: Context): DsOfferistaSearchOrder? {
        return SearchOrderStore.findSearchOrder(name, documentChannel, context)
    }

    fun upsertFcmToken(dsFcmRegId: DsFcm, document: Document, context: Context): EnumReturnValue {
        return FcmDocumentStore.writeFcm(dsFcmRegId, document, context)
    }

    /**
     * Lookup by registration token within a channel; the method may return null.
     */
    fun getFcmToken(regToken: String, documentChannel: String, context: Context): DsFcm? {
        return FcmDocumentStore.findFcm(regToken, documentChannel, context)
    }

    /**
     * Chat messages may carry an optional bitmap, which is passed on unchanged with the message.
     */
    fun saveChatMessage(
        dsChatMessage: DsChatMessage,
        bitmap: Bitmap?,
        document: Document,
        context: Context
    ): EnumReturnValue {
        return ChatMessageStore.saveChatMessage(dsChatMessage, bitmap, document, context)
    }

    fun saveOverviewShoppingListMessage(message: DsOverviewShoppingListMessage, document: Document, context: Context): EnumReturnValue {
        return OverviewMessageStore.updateOverviewShoppingListMessage(message, document, context)
    }

    fun saveTask(dsTask: DsTask, document: Document, context: Context): EnumReturnValue {
        return TaskStore.saveTask(dsTask, document, context)
    }

    fun saveTaskList(dsTaskList: DsTaskList, document: Document, context: Context): EnumReturnValue {
        return TaskListStore.saveTaskList(dsTaskList, document, context)
    }

    fun saveDirection(dsDirection: DsDirection, document: Document, context: Context): EnumReturnValue {
        return DirectionDocumentWriter.writeDirection(dsDirection, document, context)
    }

    fun saveRecipe(dsRecipe: DsRecipe, document: Document, context: Context): EnumReturnValue {
        return RecipeStore.saveRecipe(dsRecipe, document, context)
    }

    /**
     * saveRecipe and saveRecipeRecord take the same parameters. They call different RecipeStore
     * methods, saveRecipe and updateRecipeFields.
     */
    fun saveRecipeRecord(dsRecipe: DsRecipe, document: Document, context: Context): EnumReturnValue {
        return RecipeStore.updateRecipeFields(dsRecipe, document, context)
    }

    /**
     * The raw bytes are passed unchanged to RecipeStore.saveRecipeImage.
     */
    fun upsertRecipeByteArray(bytes: ByteArray, doc: Document, context: Context): EnumReturnValue {
        return RecipeStore.saveRecipeImage(bytes, doc, context)
    }

    fun saveIngredient(dsIngredient: DsIngredient, document: Document, context: Context): EnumReturnValue {
        return IngredientDocumentWriter.writeIngredient(dsIngredient, document, context)
    }

    /**
     * Forwards the attachment name and a nullable document to RecipeStore.deleteAttachment.
     */
    fun upsertRecipeFileAttachment(attachmentName: String, doc: Document?, context: Context): EnumReturnValue {
        return RecipeStore.deleteAttachment(attachmentName, doc, context)
    }

    /**
     * Passes an optional small profile picture along with the group data to
     * GroupDocumentWriter.writeGroup.
     */
    fun upsertGroupDocument(
        dsGroup: DsGroup,
        document: Document,
        smallProfilePicture: Bitmap?,
        context: Context
    ): EnumReturnValue {
        return GroupDocumentWriter.writeGroup(dsGroup, document, smallProfilePicture, context)
    }

    fun saveBarcode(dsBarcode: DsBarcode, document: Document, context: Context): EnumReturnValue {
        return CouchBarcode.saveBarcode(dsBarcode, document, context)
    }

    fun saveCategory(dsCategory: DsCategory, document: Document, context: Context): EnumReturnValue {
        return CouchCategory.saveCategory(dsCategory, document, context)
    }

    fun saveSavingsTarget(dsSavingsTarget: DsSavingsTarget, document: Document, context: Context)
      : EnumReturnValue {
        return SavingsTargetStore.saveSavingsTarget(dsSavingsTarget, document, context)
    }

    fun saveShop(dsShop: DsShop, document: Document, context: Context): EnumReturnValue {
        return CouchShop.saveShop(dsShop, document, context)
    }

    fun saveUnit(dsUnit: DsUnit, document: Document, context: Context): EnumReturnValue {
        return UnitStore.saveUnit(dsUnit, document, context)
    }

    /**
     * Unlike the other save methods, this returns a List<Any?> built by
     * ShoppingListStore.saveShoppingList. Its contents are defined there, not here.
     */
    fun upsertOverviewShoppingList(dsOverviewShoppingList: DsOverviewShoppingList, document: Document, context: Context): List<Any?> {
        return ShoppingListStore.saveShoppingList(dsOverviewShoppingList, document, context)
    }

    fun saveTimestamp(document: Document, timestamp: Long, context: Context): EnumReturnValue {
        return PriceStore.updatePriceTimestamp(document, timestamp, context)
    }

    /**
     * The price is an Int in hundredths of the currency unit, so 1.99 is passed as 199.
     */
    fun savePrice(document: Document, priceInHundredths: Int, context: Context): EnumReturnValue {
        return PriceStore.updatePriceInHundredths(document, priceInHundredths, context)
    }

    fun saveShoppingListItem(dsShoppingListItem: DsShoppingListItem, document: Document, context: Context): EnumReturnValue {
        return ShoppingListDocumentWriter.createShoppingListItem(dsShoppingListItem, document, context)
    }

    fun savePriceItem(dsPrice: DsPrice, document: Document, context: Context): EnumReturnValue {
        return PriceStore.updatePriceDocument(dsPrice, document, context)
    }

    /**
     * The bytes are passed unchanged to ItemStore.saveImageAttachment.
     */
    fun saveBytes(bytes: ByteArray, document: Document, context: Context): EnumReturnValue {
        return ItemStore.saveImageAttachment(bytes, document, context)
    }

    fun removeAttachment(attachmentName: String, doc: Document, context: Context): EnumReturnValue {
        return ItemStore.removeAttachment(attachmentName, doc, context)
    }

    /**
     * The caller's list is copied to a new mutable list before ItemStore.replaceAttachments
     * receives it.
     */
    fun saveAttachments(newAttachments: List<Pair<String, Blob>>, document: Document, context: Context): EnumReturnValue {
        return ItemStore.replaceAttachments(newAttachments.toMutableList(), document, context)
    }

    fun saveBitmap(bitmap: Bitmap, document: Document, context: Context): EnumReturnValue {
        return ItemStore.saveItemPicture(bitmap, document, context)
    }

    fun saveItem(dsItem: DsItem, document: Document, context: Context): EnumReturnValue {
        return ItemStore.saveItem(dsItem, document, context)
    }

    /**
     * Forwards to ItemStore.saveItemDirect, while saveItem above goes through ItemStore.saveItem.
     */
    fun saveItemDetails(item: DsItem, itemsDocument: Document, context: Context): EnumReturnValue {
        return ItemStore.saveItemDirect(item, itemsDocument, context)
    }

    /**
     * Unlike the other id builders, this one checks no input and never returns null. ("I1", "P2",
     * "ch1", "price") gives "ch1::price::I1::P2", and empty arguments simply produce empty
     * segments.
     */
    fun createItemPriceDocumentId(itemId: String, priceId: String, documentChannel: String, type: String): String {
        return documentChannel + "::" + type + "::" + itemId + "::" + priceId
    }

    /**
     * shoppingListItemId is the only nullable id parameter among these builders. A null or blank
     * value, like a blank list id or channel, makes the method return null. The type segment is
     * not checked.
     */
    fun createShoppingListItemDocumentId(
        shoppingListId: String,
        shoppingListItemId: String?,
        documentChannel: String,
        type: String
    ): String? {
        return if (shoppingListId.isBlank() || shoppingListItemId.isNullOrBlank() || documentChannel.isBlank()) {
            // Before returning null, the three inputs are written as Crashlytics log lines, so the
            // values appear with any later crash report.
            FirebaseCrashlytics.getInstance().log("createDocumentNameForShoppingListItem shoppingListId = $shoppingListId")
            FirebaseCrashlytics.getInstance().log("createDocumentNameForShoppingListItem shoppingListItemId = $shoppingListItemId")
            FirebaseCrashlytics.getInstance().log("createDocumentNameForShoppingListItem documentChannel = $documentChannel")
            null
        } else documentChannel + "::" + type + "::" + shoppingListId + "::" + shoppingListItemId
    }

    fun saveShopCategories(document: Document, categories: List<DsShopCategory>, context: Context): EnumReturnValue {
        return CouchShop.setCategories(document, categories, context)
    }

    /**
     * The bitmap may be null. Any change is made inside GroupDocumentWriter.replaceGroupPicture,
     * and no result is returned.
     */
    fun upsertFcmGroupPicture(userId: String, smallBitmap: Bitmap?, document: Document, context: Context) {
        GroupDocumentWriter.replaceGroupPicture(userId, smallBitmap, document, context)
    }

    fun upsertFcmGroupDocument(dsGroup: DsGroup, document: Document, context: Context): EnumReturnValue {
        return GroupDocumentWriter.writeGroupMembers(dsGroup, document, context)
    }

    /**
     * addUserGroupId and removeUserGroupId pass the same four arguments to matching
     * CouchGroupMembership methods, and neither reports success.
     */
    fun addUserGroupId(groupId: String, userId: String, document: Document, context: Context) {
        CouchGroupMembership.addGroupId(groupId, userId, document, context)
    }

    fun removeUserGroupId(groupId: String, userId: String, document: Document, context: Context) {
        CouchGroupMembership.removeGroupId(groupId, userId, document, context)
    }
}
