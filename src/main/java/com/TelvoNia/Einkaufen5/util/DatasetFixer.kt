/*
 * Scans the stored shopping data of every group and repairs or reports inconsistent categories,
 * units, shopping-list items, catalog items, shops, barcodes, the user profile and the group
 * attachment. DatasetFixerThread walks each group from GroupRepository, reads its data through the
 * controllers, and passes it to private fix methods. Each of those methods either rewrites a
 * broken document to point at the GENERAL category or unit, deletes a duplicate, or only sends an
 * analytics event. The public fix functions run synchronously on the caller's thread. Errors are
 * caught per document or per pass, recorded in Crashlytics and printed. A missing user profile
 * starts an asynchronous Firebase sign-in chain whose token callback saves a new profile.
 */
package com.TelvoNia.Einkaufen5.util

import android.app.Activity
import android.content.Context
import app.barcodes.BarcodeManager
import callbacks.AuthCallback
import app.category.CategoryController
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.controller.allItems.ItemControllerFactory
import com.TelvoNia.Einkaufen5.controller.overview.ShoppingListOverviewController
import com.TelvoNia.Einkaufen5.controller.shoppingListItem.BaseShoppingListItemController
import com.TelvoNia.Einkaufen5.controller.shoppingListItem.ShoppingListItemControllerFactory
import com.TelvoNia.Einkaufen5.model.datastructures.DsCategory
import com.TelvoNia.Einkaufen5.model.datastructures.DsCopyOfShoppingListItem
import com.TelvoNia.Einkaufen5.model.datastructures.DsItem
import com.TelvoNia.Einkaufen5.model.datastructures.DsOverviewShoppingList
import com.TelvoNia.Einkaufen5.model.datastructures.DsShopCategory
import com.TelvoNia.Einkaufen5.model.datastructures.DsShoppingListItem
import com.TelvoNia.Einkaufen5.model.datastructures.DsUnit
import com.TelvoNia.Einkaufen5.model.datastructures.EnumCategoryReceiverChoice
import com.TelvoNia.Einkaufen5.model.datastructures.EnumItemType
import com.TelvoNia.Einkaufen5.model.datastructures.EnumOverviewShoppingListReceiverSortOrder
import com.TelvoNia.Einkaufen5.model.datastructures.EnumReturnValue
import com.TelvoNia.Einkaufen5.model.datastructures.EnumShopReceiverChoice
import com.TelvoNia.Einkaufen5.model.datastructures.EnumUnitReceiverChoice
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseDocuments
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseManager
import com.TelvoNia.Einkaufen5.util.couchbase.ServerUrl
import com.TelvoNia.Einkaufen5.util.singletons.SingletonApp
import com.couchbase.lite.Blob
import com.couchbase.lite.CollectionConfiguration
import com.couchbase.lite.CouchbaseLiteException
import com.couchbase.lite.DataSource
import com.couchbase.lite.Meta
import com.couchbase.lite.QueryBuilder
import com.couchbase.lite.Replicator
import com.couchbase.lite.ReplicatorConfiguration
import com.couchbase.lite.ReplicatorType
import com.couchbase.lite.SelectResult
import com.couchbase.lite.SessionAuthenticator
import com.couchbase.lite.URLEndpoint
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GetTokenResult
import com.google.firebase.crashlytics.FirebaseCrashlytics
import group.GroupRepository
import shop.ShopController
import strings.getString
import app.unit.UnitController
import app.userprofile.CouchbaseProfiles
import java.net.URI

/**
 * Has no fields. Every function takes its Context and builds the controllers it needs, so no state
 * carries over between calls.
 */
object DatasetFixer {


    /**
     * Receives the outcome of the sign-in chain started by fixUserProfile. Only the token stage
     * does work, writing a profile for the signed-in user; the success and failure callbacks are
     * left empty.
     */
    class SignInCallback(private val context: Context): AuthCallback{


        override fun onSignInSuccess(result: AuthResult) {
        }

        override fun onSignInFailure(e: Exception) {
        }

        /**
         * Called by onTokenFetched only after a non-empty ID token has arrived, so result carries
         * the signed-in user whose uid and email are stored.
         */
        override fun onTokenReceived(result: AuthResult, task: Task<GetTokenResult>) {
            storeUserProfile(context, result)
        }

    }


    /**
     * Runs the full per-group repair pass off the calling thread. startFixes creates and starts
     * it.
     */
    class DatasetFixerThread (
        private val context: Context
    ): Thread(){


        /**
         * Per group the order is categories, units, the items of each shopping list, then catalog
         * items. A single try surrounds the whole loop, so an exception thrown outside the
         * per-document catches, for example while fetching, ends the pass for all remaining
         * groups.
         */
        override fun run() {
            try {
                val repository = GroupRepository(context)

                val listGroups = repository.getAllGroups()

                for(group in listGroups){

                    val dsCategories = CategoryController(group.channels, context).fetchCategories(
                        EnumCategoryReceiverChoice.ALL)

                    fixCategoriesOf(dsCategories, group.channels, context)

                    val dsUnits = UnitController(group.channels, context).listUnitsByChoice(EnumUnitReceiverChoice.ALL)

                    fixUnitsOf(dsUnits, group.channels, context)

                    val controller = ShoppingListOverviewController(group.channels, context)

                    controller.initialize()

                    // Lists come back in BY_ORDER order, which only decides which list's items are
                    // repaired first.
                    val shoppingLists = controller.getSortedShoppingLists(EnumOverviewShoppingListReceiverSortOrder.BY_ORDER)

                    for(list in shoppingLists){

                        // A fresh controller is created and initialized for each list and then
                        // handed to fixShoppingListItemsOf, so the reads and the repairs of one
                        // list go through the same controller.
                        val ctrShoppingListItem = ShoppingListItemControllerFactory.createController(EnumItemType.ITEM, group.channels, context)

                        ctrShoppingListItem.initialize()

                        val shoppingListItems = ctrShoppingListItem.getAllItemsOfList(list.id)

                        fixShoppingListItemsOf(shoppingListItems, ctrShoppingListItem, list, group.channels, context)

                    }

                    // Catalog items are handled after all shopping lists of the group.
                    val ctrItem = ItemControllerFactory.createController(EnumItemType.ITEM, group.channels, context)

                    val items = ctrItem.getAllItems()

                    fixItemsOf(items, group.channels, context)

                }

            }catch(e: Exception){
                // Recorded and printed; the thread then ends without retrying.
                FirebaseCrashlytics.getInstance().recordException(e)
                e.printStackTrace()
            }
        }

    }







    /**
     * Initializes the profile store, then saves a profile keyed by the Firebase uid together with
     * the account email. A missing user or email throws NullPointerException, and the callback
     * that calls this does not catch it.
     */
    private fun storeUserProfile(context: Context, result: AuthResult){

        // Create user profile document.
        val user = CouchbaseProfiles(context).also{
            it.init()
        }

        user.saveProfile(result!!.user!!.uid, result!!.user!!.email!!)

    }



    /**
     * Signs in to Firebase with the email and cipher kept in AppSettings. Both must be non-null,
     * or !! throws before any task starts. The completion listener runs later, so this method
     * returns before sign-in finishes.
     */
    private fun signInWithStoredCredentials(context: Context, lstnClientFirebase: AuthCallback) {

        val email = AppSettings.getInstance(context).email

        val password = AppSettings.getInstance(context).cipher

        val task = FirebaseAuth.getInstance().signInWithEmailAndPassword(email!!, password!!)

        task.addOnCompleteListener { authResultTask -> onSignInComplete(lstnClientFirebase, authResultTask) }

    }



    /**
     * Second stage of the chain. A successful sign-in with a user forces a fresh ID token (true)
     * and forwards the result to onTokenFetched. A failed sign-in passes the task exception to
     * onSignInFailure. A successful task with a null result or user reports nothing to the
     * callback.
     */
    private fun onSignInComplete(
        lstnClientFirebase: AuthCallback,
        authResultTask: Task<AuthResult>
    ) {
        if (authResultTask.isSuccessful) {
            // Sign in successful, now fetch the token
            if (authResultTask.result != null && authResultTask.result?.user != null) {
                authResultTask.result!!.user!!.getIdToken(true)?.addOnCompleteListener { tokenTask ->
                    onTokenFetched(
                        lstnClientFirebase,
                        authResultTask,
                        tokenTask
                    )
                }
            }
        } else {
            if(!authResultTask.isSuccessful){
                lstnClientFirebase.onSignInFailure(authResultTask.exception!!)
            }
        }
    }



    private fun onTokenFetched(
        lstnClientFirebase: AuthCallback,
        task: Task<AuthResult>,
        getTokenResultTask: Task<GetTokenResult>
    ) {
        // Success needs both a completed task and a non-empty token. Otherwise the task's
        // exception, or a generic one when there is none, goes to onSignInFailure.
        if (getTokenResultTask.isSuccessful && !getTokenResultTask.result?.token.isNullOrEmpty()) {
            lstnClientFirebase.onTokenReceived(task.result!!, getTokenResultTask)
        } else {
            lstnClientFirebase.onSignInFailure(
                getTokenResultTask.exception
                    ?: Exception("Failed to fetch Firebase auth token"),
            )
        }
    }



    /**
     * Fix issues in category documents.
     */
    private fun fixCategoriesOf(dsCategories: List<DsCategory>, documentChannel: String, context: Context) {
        // A separate controller is used for deletions and is reset before the loop.
        val controller = CategoryController(documentChannel, context)
        controller.reset()

        // Comes from resources, so the comparison uses the string of the current locale.
        val defaultCategoryName = context.getString(R.string.default_name_category)
        for(category in dsCategories){
            try{
                // A category that carries the default name but not the GENERAL id is treated as a
                // duplicate of the general category. It is deleted and two events are sent. For
                // example, a category named with the default name and id "ab12" is deleted.
                if(category.name == defaultCategoryName && category.id != "GENERAL"){
                    controller.deleteCategory(category.id!!)
                    AnalyticsTracker.getInstance()?.sendEvent("Document_issue_10.32.0", "category_fixed")
                    AnalyticsTracker.getInstance()?.sendEvent("Document_issue_10.32.0", "trackIssuesInCategories", category.toString())
                }
                // The reverse mismatch, a GENERAL id with a different name, is only reported.
                if(category.name != defaultCategoryName && category.id == "GENERAL"){
                    AnalyticsTracker.getInstance()?.sendEvent("Document_issue_10.32.0", "trackIssuesInCategories", category.toString())
                }
                // An id that differs from the short hash of the name is only reported. This check
                // also runs for a category that was just deleted above.
                if(UtilHash.toShortId(category.name) != category.id && category.id != "GENERAL"){
                    AnalyticsTracker.getInstance()?.sendEvent("Document_issue_10.32.0", "trackIssuesInCategories", category.toString())
                }
            }catch(e: Exception){
                FirebaseCrashlytics.getInstance().recordException(e)
                e.printStackTrace()
            }
        }

    }



    /**
     * Fix issues in item documents.
     */
    private fun fixItemsOf(dsItems: MutableList<DsItem>, documentChannel: String, context: Context) {

        // Each item has its own try, so one failing item does not stop the others.
        for (item in dsItems){
            try{
                // A category with an empty name but a non-GENERAL id is rewritten to GENERAL with
                // an empty name. The unit id and name are carried over unchanged.
                if(item.dsItemCategory.name.isEmpty() && item.dsItemCategory.id != "GENERAL"){

                    // The document id is derived from the item id, the channel and the "item"
                    // type. A null result throws at !!, is caught below, and the item is skipped.
                    val itemDocumentId = CouchbaseManager.getInstance(context).couchHelper.createHashDocumentId(item.id, documentChannel, "item")!!

                    val ctrItem = ItemControllerFactory.createController(EnumItemType.ITEM, documentChannel, context)

                    // Each repair creates its own controller and loads its lists before updateItem
                    // is called.
                    ctrItem.initializeLists()

                    ctrItem.updateItem(
                        item.id,
                        item.name,
                        DsCategory(
                            "GENERAL",
                            String.getString(),
                            "category",
                            documentChannel
                        ),
                        DsUnit(
                            item.dsItemUnit.id,
                            item.dsItemUnit.name,
                            String.getString(),
                            String.getString(),
                            0
                        ),
                        itemDocumentId, item.barcodes
                    )

                    // One event counts the repair and one records the item as it was before.
                    AnalyticsTracker.getInstance()?.sendEvent("Document_issue_10.32.0", "trackIssuesInItems#cat_fixed")
                    AnalyticsTracker.getInstance()?.sendEvent("Document_issue_10.32.0", "trackIssuesInItems#cat", item.toString())

                }else if(item.dsItemCategory.name.isNotEmpty() && item.dsItemCategory.id == "GENERAL"){
                    AnalyticsTracker.getInstance()?.sendEvent("Document_issue_10.32.0", "trackIssuesInItems#cat", item.toString())
                }

                // A non-GENERAL category id that is not the short hash of its name is reported,
                // including after the rewrite above.
                if(item.dsItemCategory.id != "GENERAL" && UtilHash.toShortId(item.dsItemCategory.name) != item.dsItemCategory.id){
                    AnalyticsTracker.getInstance()?.sendEvent("Document_issue_10.32.0", "trackIssuesInItems#cat", item.toString())
                }


                // This runs after the category repair on the same in-memory item, so if both are
                // broken the second update keeps the GENERAL category written by the first.
                if(item.dsItemUnit.name.isEmpty() && item.dsItemUnit.id != "GENERAL"){

                    // Re-evaluates the exact condition of the category branch. When it fired, the
                    // unit update sends GENERAL again; otherwise it keeps the item's current
                    // category id and name.
                    val categoryWasFixed = item.dsItemCategory.name.isEmpty() && item.dsItemCategory.id != "GENERAL"

                    val itemDocumentId = CouchbaseManager.getInstance(context).couchHelper.createHashDocumentId(item.id, documentChannel, "item")!!

                    val ctrItem = ItemControllerFactory.createController(EnumItemType.ITEM, documentChannel, context)

                    ctrItem.initializeLists()

                    ctrItem.updateItem(
                        item.id,
                        item.name,
                        DsCategory(
                            if (categoryWasFixed) "GENERAL" else item.dsItemCategory.id,
                            if (categoryWasFixed) String.getString() else item.dsItemCategory.name,
                            String.getString(),
                            String.getString(),
                            0
                        ),
                        DsUnit(
                            "GENERAL",
                            String.getString(),
                            "unit",
                            documentChannel
                        ),
                        itemDocumentId, item.barcodes
                    )
                    AnalyticsTracker.getInstance()?.sendEvent("Document_issue_10.32.0", "trackIssuesInItems#unit_fixed")
                    AnalyticsTracker.getInstance()?.sendEvent("Document_issue_10.32.0", "trackIssuesInItems#unit", item.toString())

                }else if(item.dsItemUnit.name.isNotEmpty() && item.dsItemUnit.id == "GENERAL"){
                    AnalyticsTracker.getInstance()?.sendEvent("Document_issue_10.32.0", "trackIssuesInItems#unit", item.toString())
                }

            }catch(e: Exception){
                FirebaseCrashlytics.getInstance().recordException(e)
                e.printStackTrace()
            }
        }

    }



    /**
     * Fix issues in shoppingListItem documents.
     */
    private fun fixShoppingListItemsOf(dsShoppingListItems: List<DsShoppingListItem>, ctrShoppingListItem: BaseShoppingListItemController, dsOverviewShoppingList: DsOverviewShoppingList, documentChannel: String, context: Context){

        // Each shopping-list item has its own try.
        for(item in dsShoppingListItems){
            try{
                // For shopping-list items, an empty category name with a non-GENERAL id is only
                // reported. Catalog items with the same problem are rewritten.
                if(item.dsShoppingListItemCategory.name.isEmpty() && item.dsShoppingListItemCategory.id != "GENERAL"){
                    AnalyticsTracker.getInstance()?.sendEvent("Document_issue_10.32.0", "trackIssuesInShoppingListItems#cat", item.dsShoppingListItemCategory.toString())
                }

                // A GENERAL id with a non-empty name is rewritten: the category becomes GENERAL
                // with an empty name, every other field is copied from the item, and
                // DsCopyOfShoppingListItem(item) passes the state before the change.
                if(item.dsShoppingListItemCategory.name.isNotEmpty() && item.dsShoppingListItemCategory.id == "GENERAL"){

                    // Built from the list id, the item id, the channel and the "shoppingListItem"
                    // type; a null result throws and the item is skipped.
                    val shoppingListItemDocumentId = CouchbaseManager.getInstance(context).couchHelper.createShoppingListItemDocumentId(dsOverviewShoppingList.id, item.id, documentChannel, "shoppingListItem")!!

                    ctrShoppingListItem.updateItem(
                        dsCategory = DsCategory(
                            "GENERAL",
                            String.getString(),
                            "category",
                            documentChannel
                        ),
                        hasPicture = item.hasPicture,
                        isDeal = item.isDeal,
                        isImportant = item.isImportant,
                        note = item.note!!,
                        priceInHundredths = item.priceInHundredths,
                        qtyInThousandths = item.qtyInThousandths,
                        dsUnit = DsUnit(
                            item.dsShoppingListItemUnit.id,
                            item.dsShoppingListItemUnit.name,
                            String.getString(),
                            String.getString(),
                            0
                        ),
                        originalShoppingListItem = DsCopyOfShoppingListItem(item),
                        shopId = dsOverviewShoppingList.dsOverviewShoppingListShop.id,
                        documentName = shoppingListItemDocumentId
                    )

                    // After the rewrite, a crossed-off item is un-crossed through a separate state
                    // update. The in-memory flag is set to 0 first so that the update carries the
                    // new state.
                    if(item.isCrossedOff == 1) {
                        item.isCrossedOff = 0
                        ctrShoppingListItem.updateShoppingListItemState(item)
                    }

                    AnalyticsTracker.getInstance()?.sendEvent("Document_issue_10.32.0", "trackIssuesInShoppingListItems#cat_fixed")
                    AnalyticsTracker.getInstance()?.sendEvent("Document_issue_10.32.0", "trackIssuesInShoppingListItems#cat", item.dsShoppingListItemCategory.toString())
                }

                // A non-GENERAL id that is not the short hash of the category name gets the same
                // rewrite to GENERAL, followed by the same un-cross step.
                if(item.dsShoppingListItemCategory.id != "GENERAL" && UtilHash.toShortId(item.dsShoppingListItemCategory.name) != item.dsShoppingListItemCategory.id){
                    val shoppingListItemDocumentId = CouchbaseManager.getInstance(context).couchHelper.createShoppingListItemDocumentId(dsOverviewShoppingList.id, item.id, documentChannel, "shoppingListItem")!!

                    ctrShoppingListItem.updateItem(
                        dsCategory = DsCategory(
                            "GENERAL",
                            String.getString(),
                            "category",
                            documentChannel
                        ),
                        hasPicture = item.hasPicture,
                        isDeal = item.isDeal,
                        isImportant = item.isImportant,
                        note = item.note!!,
                        priceInHundredths = item.priceInHundredths,
                        qtyInThousandths = item.qtyInThousandths,
                        dsUnit = DsUnit(
                            item.dsShoppingListItemUnit.id,
                            item.dsShoppingListItemUnit.name,
                            String.getString(),
                            String.getString(),
                            0
                        ),
                        originalShoppingListItem = DsCopyOfShoppingListItem(item),
                        shopId = dsOverviewShoppingList.dsOverviewShoppingListShop.id,
                        documentName = shoppingListItemDocumentId
                    )

                    if(item.isCrossedOff == 1) {
                        item.isCrossedOff = 0
                        ctrShoppingListItem.updateShoppingListItemState(item)
                    }

                    AnalyticsTracker.getInstance()?.sendEvent("Document_issue_10.32.0", "trackIssuesInShoppingListItems#cat_fixed")
                    AnalyticsTracker.getInstance()?.sendEvent("Document_issue_10.32.0", "trackIssuesInShoppingListItems#cat", item.dsShoppingListItemCategory.toString())
                }

                // Unit mismatches in either direction are only reported; no shopping-list item is
                // changed for its unit.
                if(item.dsShoppingListItemUnit.name.isEmpty() && item.dsShoppingListItemUnit.id != "GENERAL"){
                    AnalyticsTracker.getInstance()?.sendEvent("Document_issue_10.32.0", "trackIssuesInShoppingListItems#unit", item.dsShoppingListItemUnit.toString())
                }

                if(item.dsShoppingListItemUnit.name.isNotEmpty() && item.dsShoppingListItemUnit.id == "GENERAL"){
                    AnalyticsTracker.getInstance()?.sendEvent("Document_issue_10.32.0", "trackIssuesInShoppingListItems#unit", item.dsShoppingListItemUnit.toString())
                }

            }catch(e: Exception){
                FirebaseCrashlytics.getInstance().recordException(e)
                e.printStackTrace()
            }
        }

    }



    /**
     * Fix issues in unit documents.
     */
    private fun fixUnitsOf(dsUnits: List<DsUnit>, documentChannel: String, context: Context){
        val ctrUnit = UnitController(documentChannel, context)

        ctrUnit.initialize()

        // The default unit name comes from resources and is compared against each unit's name.
        val defaultString = context.getString(R.string.default_name_unit)

        for(unit in dsUnits){
            try{
                // Both mismatch directions are reported only; this method never changes a unit
                // document.
                if(unit.name == defaultString && unit.id != "GENERAL"){
                    AnalyticsTracker.getInstance()?.sendEvent("Document_issue_10.32.0", "trackIssuesInUnits", unit.toString())
                }
                if(unit.name != defaultString && unit.id == "GENERAL"){
                    AnalyticsTracker.getInstance()?.sendEvent("Document_issue_10.32.0", "trackIssuesInUnits", unit.toString())
                }
            }catch(e: Exception){
                FirebaseCrashlytics.getInstance().recordException(e)
                e.printStackTrace()
            }
        }

    }



    /**
     * For each group, creates the GENERAL unit, category or shop only when checkDocumentExists
     * returns EXISTS_NOT for "<channel>::<type>::GENERAL"; any other return value leaves that
     * document alone. Exceptions from this group loop reach the caller. With sync enabled, it then
     * pulls the user's profile from the server if there is none locally.
     */
    fun ensureDefaultDocuments(context: Context) {
        val groups = GroupRepository(context).getAllGroups()
        val checker = CouchbaseDocuments()

        for (group in groups) {
            if (checker.checkDocumentExists(
                    "${group.channels}::unit::GENERAL",
                    context,
                ) == EnumReturnValue.EXISTS_NOT
            ) {
                // The controller is initialized before createGeneralUnit; the category and shop
                // controllers below are reset before their create calls in the same way.
                UnitController(group.channels, context).also {
                    it.initialize()
                    it.createGeneralUnit()
                }
            }

            if (checker.checkDocumentExists(
                    "${group.channels}::category::GENERAL",
                    context,
                ) == EnumReturnValue.EXISTS_NOT
            ) {
                CategoryController(group.channels, context).also {
                    it.reset()
                    it.createGeneralCategory()
                }
            }

            if (checker.checkDocumentExists(
                    "${group.channels}::shop::GENERAL",
                    context,
                ) == EnumReturnValue.EXISTS_NOT
            ) {
                ShopController(group.channels, context).also {
                    it.resetShops()
                    it.createGeneralShop()
                }
            }
        }

        if(AppSettings.getInstance(context).isUsingSync) {
            try {
                val user = CouchbaseProfiles(context).also { it.init() }

                // A null profile for the current user name means no local profile document exists.
                val hasDocument = user.getProfile(SingletonApp.getInstance().userName) != null

                if (!hasDocument && AppSettings.getInstance(context).isUsingSync) {
                    AnalyticsTracker.getInstance()?.sendEvent("document-fix", "userProfile", SingletonApp.getInstance().userName + "::userProfile")
                    // Sets up a one-shot pull replication limited to the single
                    // "<user>::userProfile" document id, authenticated with the stored session id.
                    // A null session id throws at !! and is caught below.
                    val url = URI(ServerUrl.databaseUrl)
                    val target = URLEndpoint(url)
                    val config = ReplicatorConfiguration(target).also {
                        it.setAuthenticator(SessionAuthenticator(AppSettings.getInstance(context).sessionId!!))
                        it.setType(ReplicatorType.PULL)
                        it.setContinuous(false)
                    }
                    val collectionConfig = CollectionConfiguration().also {
                        it.setDocumentIDs(listOf("${SingletonApp.getInstance().userName}::userProfile"))
                    }
                    config.addCollection(
                        CouchbaseManager.getInstance(context).database.defaultCollection,
                        collectionConfig
                    )

                    val replicator = Replicator(config)
                    // The argument true resets the replicator checkpoint, so the pull checks the
                    // document from the beginning. The method returns without waiting for
                    // replication to finish.
                    replicator.start(true)
                }
            }catch(e: Exception){
                FirebaseCrashlytics.getInstance().recordException(e)
                e.printStackTrace()
            }
        }
    }



    /**
     * With sync enabled, loads the user's own group document "<user>::group::<user>", takes the
     * content of its first attachment, and saves it again as a jpeg blob named hashUserId(user) +
     * "::small".
     */
    fun fixGroupAttachment(activity: Activity){
        try{
            if(AppSettings.getInstance(activity).isUsingSync) {
                val userName = SingletonApp.getInstance().userName
                val documentId = "$userName::group::$userName"
                val localDocument = CouchbaseManager.getInstance(activity).couchHelper.getDocument(documentId, activity)

                if (localDocument != null) {
                    val list = CouchbaseManager.getInstance(activity).couchHelper.getAttachments(localDocument)

                    // Continues only when the list has a non-null first entry. A null blob or null
                    // content then skips the save.
                    if(list.isNotEmpty() && list[0] != null) {
                        FirebaseCrashlytics.getInstance().log("fixLocalGroupAttachment = " + localDocument.id + "  rev = " + localDocument.revisionID)

                        val blob = list[0]!!.second
                        blob?.content?.let {
                            val doc = localDocument.toMutable()
                            // The document must contain _attachments; otherwise getDictionary
                            // returns null, !! throws, and the catch below handles it.
                            val dictionary = doc.getDictionary("_attachments")!!
                            val attachments = dictionary.toMutable()
                            val attachmentName = UtilHash.hashUserId(userName) + "::small"

                            // An existing entry with the target name is removed from the copied
                            // dictionary. The trimmed dictionary replaces _attachments, and the
                            // blob is set as a property of its own before the document is saved to
                            // the default collection.
                            if (dictionary.getBlob(attachmentName) != null) {
                                attachments.remove(attachmentName)
                            }
                            doc.setDictionary("_attachments", attachments)
                            doc.setBlob(attachmentName, Blob("image/jpeg", it))

                            CouchbaseManager.getInstance(activity).database.defaultCollection.save(doc)

                            AnalyticsTracker.getInstance()?.sendEvent("document-fix", "localGroupAttachment", documentId)
                        }
                    }
                }
            }
        }catch(e: Exception){
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }
    }



    /**
     * Barcode documents are linked to items. If an item has a barcode, but that barcode document does not exist,
     * then create the missing document and send an event to analytics.
     */
    fun fixMissingBarcodeDocuments(activity: Activity){

        // For each group, compares every barcode listed on an item with the ids of existing
        // barcode documents.
        val repository = GroupRepository(activity).also {
            it.init()
        }

        val groups = repository.getAllGroups()

        for(group in groups){

            // Fetch all items with their barcodes.
            val ctrItem = ItemControllerFactory.createController(EnumItemType.ITEM, group.id, activity)
            ctrItem.initializeLists()

            // Fetch all barcode documents for selected group.
            val listItems = ctrItem.getListRows()
            val manager = BarcodeManager(group.id, activity).also {
                it.initialize()
            }
            // A mutable copy, so that created ids are added to it and a barcode listed on two
            // items produces only one document.
            val listBarcodeManager = manager.getBarcodeIds().toMutableList()

            for (barcodeManager in listItems){
                for(barcode in barcodeManager.barcodes){
                    val isBarcodeMissing = listBarcodeManager.contains(barcode).not()
                    if (isBarcodeMissing){
                        // The item is looked up by name. When no item matches, that barcode is
                        // skipped and no document is created.
                        val item = ctrItem.findItemByName(barcodeManager.name) ?: continue
                        manager.addBarcode(barcode, item)
                        listBarcodeManager.add(barcode)
                        AnalyticsTracker.getInstance()?.sendEvent("DatasetFixer", "Created missing barcode document")
                    }
                }
            }

        }


    }



    /**
     * Checks if shop.categories.size == noCategories.
     */
    fun fixShopCategories(activity: Activity) {
        // A single try covers all groups, so one exception, for example a null category name at
        // !!, stops the remaining groups and shops.
        try {
            val groupRepository = GroupRepository(activity).also {
                it.init()
            }
            val groups = groupRepository.getAllGroups()

            for (group in groups) {
                val documentChannel = group.channels

                val ctrCategory = CategoryController(documentChannel, activity).also {
                    it.reset()
                }
                val categories = ctrCategory.fetchCategories(EnumCategoryReceiverChoice.ALL)

                // The number of categories in the group is the size each shop's category list is
                // compared against.
                val noCategories = categories.size

                val ctrShop = ShopController(documentChannel, activity).also {
                    it.resetShops()
                }
                val shops = ctrShop.loadShops(EnumShopReceiverChoice.ALL)


                for (shop in shops) {

                    // A shop with fewer entries gets each missing category appended, matched by
                    // id. For example, with 5 categories and 3 listed, the 2 absent ones are
                    // added. A shop with more entries is only reported. Equal counts are left
                    // unchanged even if the ids differ.
                    if (shop.categories.size < noCategories) {
                        AnalyticsTracker.getInstance()?.sendEvent("Document_issue_10.32.0", "fixShopCategories1", documentChannel)

                        for (category in categories) {
                            var doesExist = false

                            for (listedCategory in shop.categories) {
                                if (category.id == listedCategory.id) {
                                    doesExist = true
                                    break
                                }
                            }

                            if (!doesExist) {
                                // GENERAL is added with an empty name; any other category is added
                                // with its own id and name.
                                val newCategory = if(category.id == "GENERAL"){
                                    DsShopCategory(
                                        "GENERAL",
                                        String.getString()
                                    )
                                }else {
                                    DsShopCategory(category.id!!, category.name!!)
                                }
                                shop.categories.add(newCategory)
                            }
                        }

                        // toSet drops entries that are equal under DsShopCategory's equality
                        // before the list is written back.
                        val list = shop.categories.toSet().toMutableList()

                        ctrShop.updateShopCategories(shop.id, list)

                    } else if(shop.categories.size > noCategories){
                        AnalyticsTracker.getInstance()?.sendEvent("Document_issue_10.32.0", "fixShopCategories1 - shop.categories.size > noCategories", documentChannel)
                    }
                }
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }

    }



    /**
     * Resets the name of the "GENERAL" shop category when it is not empty.
     */
    fun fixGeneralCategoryNames(activity: Activity) {
        // For each shop, blanks the name of any GENERAL entry and writes the shop's whole list
        // back. The write and the event happen once for each matching entry.
        try {
            val groupRepository = GroupRepository(activity).also {
                it.init()
            }
            val groups = groupRepository.getAllGroups()

            for (group in groups) {
                val documentChannel = group.channels

                val ctrShop = ShopController(documentChannel, activity).also {
                    it.resetShops()
                }
                val shops = ctrShop.loadShops(EnumShopReceiverChoice.ALL)

                for (shop in shops) {
                    for (category in shop.categories) {
                        if (category.id == "GENERAL" && category.name.isNotEmpty()) {
                            // Changes the entry in place, so the list written in the next line
                            // already holds the empty name.
                            category.name = String.getString()
                            ctrShop.updateShopCategories(shop.id, shop.categories)
                            AnalyticsTracker.getInstance()?.sendEvent("Document_issue_10.32.0", "fixShopCategories2", documentChannel)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }
    }



    /**
     * With sync enabled and no local "<user>::userProfile" document, starts the asynchronous
     * sign-in chain whose SignInCallback saves a new profile. documentId appears only in the
     * analytics event.
     */
    fun fixUserProfile(context: Context, documentId: String?){
        if(AppSettings.getInstance(context).isUsingSync) {
            val userName = SingletonApp.getInstance().userName
            val userProfileDocument = CouchbaseManager.getInstance(context).couchHelper.getDocument(
                "$userName::userProfile", context,
            )

            if (userProfileDocument == null) {
                AnalyticsTracker.getInstance()?.sendEvent("document-fix","user profile is null in UtilDatasetFixer - fixed", documentId.toString())
                signInWithStoredCredentials(context, SignInCallback(context))
            }
        }
    }



    fun startFixes(context: Context){
        // Returns as soon as the thread has started; the repairs run on that thread.
        DatasetFixerThread(context).start()
    }



    /**
     * Reports documents whose id does not contain "::".
     */
    fun reportOldDocuments(context: Context?){

        // context must be non-null; !! throws here, outside the try.
        if(AppSettings.getInstance(context!!).isUsingSync) {

            try {
                val idList = mutableListOf<String?>()

                // Selects only document ids from the default collection. The result column of
                // Meta.id is read back under the key "id".
                val selectResult = QueryBuilder.select(SelectResult.expression(Meta.id))
                    .from(DataSource.collection(CouchbaseManager.getInstance(context).database.defaultCollection))

                // use closes the result set once the ids are copied, so the report loop runs
                // without an open result set.
                selectResult.execute().use { resultSet ->
                    for (result in resultSet) {
                        val allDocIds = result.getString("id")
                        idList.add(allDocIds)
                    }
                }

                for (documentId in idList) {
                    // Every id without "::" is sent as an event. A null id throws at !! and is not
                    // caught by the CouchbaseLiteException handler.
                    if (!documentId!!.contains("::")) {
                        AnalyticsTracker.getInstance()?.sendEvent("document-fix", "oldDoc", documentId)
                    }
                }
            } catch (e: CouchbaseLiteException) {
                // Only CouchbaseLiteException is handled here; other exceptions reach the caller.
                FirebaseCrashlytics.getInstance().recordException(e)
                e.printStackTrace()
            }
        }
    }


}
