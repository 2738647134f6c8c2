package app.couchbase.shoppinglist

import android.content.Context
import com.TelvoNia.Einkaufen5.model.datastructures.DsRecipe
import com.TelvoNia.Einkaufen5.model.datastructures.EnumReturnValue
import com.TelvoNia.Einkaufen5.util.AlarmTimeCalculator
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseManager
import com.couchbase.lite.Blob
import com.couchbase.lite.CouchbaseLiteException
import com.couchbase.lite.Dictionary
import com.couchbase.lite.Document
import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * Handles Couchbase-Lite write operations for [DsRecipe].
 */
internal object RecipeStore {

    /**
     * Updates sortOrders of all given [recipes] within ONE transaction.
     *
     * @param documents List of [Document]s.
     * @param recipes List of [DsRecipe] in the same order as [documents].
     * @param context Application context.
     */
    fun updateSortOrdersInTransaction(
        documents: List<Document>,
        recipes: List<DsRecipe>,
        context: Context
    ) {
        // Failures are logged to Crashlytics and printed but not rethrown, so the caller cannot
        // tell that the update failed.
        try {
            CouchbaseManager.getInstance(context).database.inBatch {
                updateSortOrders(documents = documents, recipes = recipes, context = context)
            }
        } catch (e: CouchbaseLiteException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }
    }

    private fun updateSortOrders(
        documents: List<Document>,
        recipes: List<DsRecipe>,
        context: Context
    ) {
        // recipes must hold at least as many entries as documents; extra recipes are ignored. Only
        // sortOrder is written.
        for (i in documents.indices) {
            // Errors are caught per document, so a failure on one still lets the remaining
            // documents be saved.
            try {
                // Edits go to a mutable copy; the Document passed in stays as it was.
                val docToBeUpdated = documents[i].toMutable()
                docToBeUpdated.setInt(
                    /* key = */
                    "sortOrder",
                    /* value = */
                    recipes[i].sortOrder
                )

                CouchbaseManager.getInstance(context).database.defaultCollection
                    .save(/* document = */ docToBeUpdated)
            } catch (e: CouchbaseLiteException) {
                FirebaseCrashlytics.getInstance().recordException(e)
                e.printStackTrace()
            }
        }
    }

    /**
     * Saves the given [dsRecipe] fields to the given [document].
     *
     * @param dsRecipe [DsRecipe] to serialize.
     * @param document [Document] to be updated with the data of the object.
     * @param context Application context.
     *
     * @return [EnumReturnValue.SUCCESS] or [EnumReturnValue.ERROR].
     */
    fun saveRecipe(
        dsRecipe: DsRecipe,
        document: Document,
        context: Context
    ): EnumReturnValue {
        // Every listed key is overwritten. Keys not listed keep their stored values.
        try {
            val mutableDoc = document.toMutable()

            mutableDoc.setString(/* key = */ "cookTime", /* value = */ dsRecipe.cookTime)
            mutableDoc.setString(/* key = */ "id", /* value = */ dsRecipe.id)
            mutableDoc.setString(/* key = */ "name", /* value = */ dsRecipe.name)
            mutableDoc.setInt(/* key = */ "noOfServings", /* value = */ dsRecipe.noOfServings)
            mutableDoc.setString(/* key = */ "preparationTime", /* value = */dsRecipe.preparationTime)
            mutableDoc.setInt(/* key = */ "sortOrder", /* value = */ dsRecipe.sortOrder)
            // type is always "recipe", whatever dsRecipe holds.
            mutableDoc.setString(/* key = */ "type", /* value = */ "recipe")
            mutableDoc.setString(/* key = */ "channels", /* value = */ dsRecipe.channels)

            CouchbaseManager.getInstance(context).database.defaultCollection
                .save(/* document = */ mutableDoc)
        } catch (e: CouchbaseLiteException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
            return EnumReturnValue.ERROR
        }

        return EnumReturnValue.SUCCESS
    }

    /**
     * Updates only the editable fields (name, preparationTime, cookTime, noOfServings).
     * All other fields of the document are left unchanged.
     *
     * @param dsRecipe [DsRecipe] containing the new field values.
     * @param document [Document] to be updated.
     * @param context Application context.
     *
     * @return [EnumReturnValue.SUCCESS] or [EnumReturnValue.ERROR].
     */
    fun updateRecipeFields(
        dsRecipe: DsRecipe,
        document: Document,
        context: Context
    ): EnumReturnValue {
        // id, sortOrder, type and channels are not written, so they keep their stored values.
        try {
            val mutableDoc = document.toMutable()

            mutableDoc.setString(/* key = */ "cookTime", /* value = */ dsRecipe.cookTime)
            mutableDoc.setString(/* key = */ "name", /* value = */ dsRecipe.name)
            mutableDoc.setInt(/* key = */ "noOfServings", /* value = */ dsRecipe.noOfServings)
            mutableDoc.setString(/* key = */ "preparationTime", /* value = */ dsRecipe.preparationTime)

            CouchbaseManager.getInstance(context).database.defaultCollection
                .save(/* document = */ mutableDoc)
        } catch (e: CouchbaseLiteException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
            return EnumReturnValue.ERROR
        }

        return EnumReturnValue.SUCCESS
    }

    /**
     * Creates a new attachment with the given [imageFileInByteArray].
     *
     * @param imageFileInByteArray Byte array.
     * @param document [Document] to be updated with the data of the object.
     * @param context Application context.
     *
     * @return [EnumReturnValue.SUCCESS] or [EnumReturnValue.ERROR].
     */
    fun saveRecipeImage(
        imageFileInByteArray: ByteArray,
        document: Document,
        context: Context
    ): EnumReturnValue {
        try {
            val mutableDoc = document.toMutable()

            // The current time is used as the attachment key.
            val uniqueAttachment = Blob("image/jpeg", imageFileInByteArray)
            // Two images saved within the same millisecond on one document get the same key, and
            // the second replaces the first.
            mutableDoc.setBlob(
                /* key = */ System.currentTimeMillis().toString(),
                /* blob = */ uniqueAttachment
            )
            CouchbaseManager.getInstance(context).database.defaultCollection
                .save(/* document = */ mutableDoc)
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
            return EnumReturnValue.ERROR
        }

        return EnumReturnValue.SUCCESS
    }

    /**
     * Deletes the given attachment from the given [document].
     *
     * @param attachmentName Name of the attachment to be deleted.
     * @param document [Document] with the attachment.
     * @param context Application context.
     *
     * @return [EnumReturnValue.SUCCESS] or [EnumReturnValue.ERROR].
     */
    fun deleteAttachment(
        attachmentName: String?,
        document: Document?,
        context: Context
    ): EnumReturnValue {
        try {
            // A null document returns ERROR without touching the database.
            if (document == null) return EnumReturnValue.ERROR
            // If no blob exists under attachmentName in "_attachments", the name is removed as a
            // top-level key instead. attachmentName must not be null, because the
            // NullPointerException from !! is not caught here.
            val mutableDoc = document.toMutable() ?: return EnumReturnValue.ERROR

            // Get all attachments.
            val attachments: Dictionary? = mutableDoc.getDictionary("_attachments")

            // Attempt to retrieve the specific attachment.
            val blob = attachments?.getBlob(/* key = */ attachmentName!!)
            // Delete the attachment.
            if (blob != null) {
                // Get the map from the '_attachments'-dict.
                val mapWithAttachments = attachments.toMutable()

                // Remove 'attachmentName' from key '_attachments'.
                mapWithAttachments.remove(attachmentName)

                // Save the entire map again in the document with
                // 'attachmentName' removed from the key '_attachments'.
                mutableDoc.setDictionary(/* key = */ "_attachments", /* value = */ mapWithAttachments)
            } else {
                // Remove other data.
                mutableDoc.remove(attachmentName!!)
            }

            CouchbaseManager.getInstance(context).database.defaultCollection
                .save(/* document = */ mutableDoc)
        } catch (e: CouchbaseLiteException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
            return EnumReturnValue.ERROR
        }

        return EnumReturnValue.SUCCESS
    }

    /**
     * Updates the 'timestampPictureUpdate' field of the given [document].
     *
     * @param document [Document] to be updated with the data of the object.
     * @param context Application context.
     */
    fun updatePictureTimestamp(document: Document?, context: Context) {
        try {
            // A null document writes nothing and reports nothing.
            if (document == null) return
            val mutableDoc = document.toMutable() ?: return
            mutableDoc.setLong(
                /* key = */ "timestampPictureUpdate",
                /* value = */ AlarmTimeCalculator.getInstance().currentTimeSeconds()
            )
            CouchbaseManager.getInstance(context).database.defaultCollection
                .save(/* document = */ mutableDoc)
        } catch (e: CouchbaseLiteException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }
    }
}
