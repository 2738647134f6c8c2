package com.TelvoNia.Einkaufen5.util

import android.content.Context
import app.category.CategoryController
import com.TelvoNia.Einkaufen5.model.datastructures.DsGroup
import com.TelvoNia.Einkaufen5.model.datastructures.EnumReturnValue
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseDocuments
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseManager
import com.TelvoNia.Einkaufen5.util.singletons.SingletonApp
import extensions.EMPTY
import group.GroupRepository
import java.util.HashSet
import shop.ShopController
import app.unit.UnitController

/**
 * Creates the default group, the unread group message document and the
 * GENERAL unit/category/shop entries of every group when they don't exist yet.
 * Every step checks for an existing document first, so it can run repeatedly.
 */
object DefaultDataSeeder {
    /**
     * The user name is read once when the object is first used; a later change of user is not
     * picked up here.
     */
    private val channelId = SingletonApp.getInstance().userName

    /**
     * The document id is built from the group id and channels, so every run finds the same
     * document and the group is saved at most once.
     */
    private fun ensureDefaultGroup(couchHelper: CouchbaseDocuments, context: Context) {
        var group = DsGroup(HashSet(), channelId, String.EMPTY, "group", channelId)

        val docId = couchHelper.createHashDocumentId(
            group.id,
            group.channels,
            "group"
        )!!
        if (couchHelper.checkDocumentExists(docId, context) == EnumReturnValue.EXISTS_NOT) {
            val newGroup = couchHelper.createDocumentObject(docId)
            couchHelper.upsertGroupDocument(group, newGroup, null, context)
        }
    }

    private fun ensureUnreadFlag(couchHelper: CouchbaseDocuments, context: Context) {
        //If the document doesnt exist create it.
        val unreadDocId = "lcluser::unreadGroupMessage"
        if (couchHelper.checkDocumentExists(unreadDocId, context) == EnumReturnValue.EXISTS_NOT) {
            val newDoc = couchHelper.createDocumentObject(unreadDocId)
            // The new unread-message document is handed to removeUserDocument for user lcluser,
            // and only when no such document exists yet.
            couchHelper.removeUserDocument("lcluser", newDoc, context)
        }
    }

    /**
     * Ensures the per-group GENERAL unit/category/shop sub-entries exist for
     * every group, creating them only when absent. Idempotent.
     */
    private fun ensureGroupSubEntries(context: Context) {
        val groups = GroupRepository(context).getAllGroups()

        val couchHelper = CouchbaseDocuments()

        for (group in groups) {
            // Check if GENERAL unit already exists before attempting to create it
            val unitDocId = "${group.channels}::unit::GENERAL"
            // Each GENERAL entry is checked on its own, so if a run stops halfway, the next run
            // creates only what is still missing.
            if (couchHelper.checkDocumentExists(unitDocId, context) == EnumReturnValue.EXISTS_NOT) {
                val unitController = UnitController(group.channels, context)
                unitController.initialize()
                unitController.createGeneralUnit()
            }

            // Check if GENERAL category already exists before attempting to create it.
            val categoryDocId = "${group.channels}::category::GENERAL"
            if (couchHelper.checkDocumentExists(
                    categoryDocId,
                    context
                ) == EnumReturnValue.EXISTS_NOT
            ) {
                val categories = CategoryController(group.channels, context)
                // reset runs only when the GENERAL category is absent, before it is created again.
                categories.reset()
                categories.createGeneralCategory()
            }

            // Check if GENERAL shop already exists before attempting to create it.
            val shopDocId = "${group.channels}::shop::GENERAL"
            if (couchHelper.checkDocumentExists(shopDocId, context) == EnumReturnValue.EXISTS_NOT) {
                val shopController = ShopController(group.channels, context)
                shopController.resetShops()
                shopController.createGeneralShop()
            }
        }
    }

    /**
     * Seeds idempotent local-only defaults: the default group, the unread-message
     * flag, and per-group GENERAL sub-entries.
     */
    fun seedDefaults(context: Context) {
        // Order matters: the default group is saved before getAllGroups runs, so it also gets its
        // GENERAL entries in the same run.
        val couchHelper = CouchbaseManager.getInstance(context).couchHelper

        ensureDefaultGroup(couchHelper, context)
        ensureUnreadFlag(couchHelper, context)
        ensureGroupSubEntries(context)
    }
}
