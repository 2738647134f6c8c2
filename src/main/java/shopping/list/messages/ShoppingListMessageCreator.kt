package shopping.list.messages

import android.content.Context
import com.TelvoNia.Einkaufen5.model.datastructures.DsOverviewShoppingListMessage
import com.TelvoNia.Einkaufen5.model.datastructures.EnumReturnValue
import com.TelvoNia.Einkaufen5.util.UtilHash
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseDocuments
import com.couchbase.lite.Document

/**
 * Responsible for creating a shopping list message.
 *
 * @param couchHelper For handle manipulation on couchbase documents.
 * @param context Used to access couchbase database.
 *
 */
class ShoppingListMessageCreator(
    private val couchHelper: CouchbaseDocuments,
    private val context: Context
) {
    /*
     * Returns the document for a new message. Throws an exception whose message is the name of the
     * [EnumReturnValue] to return when no document id could be built or the document already exists.
     */
    @Throws(Exception::class)
    private fun getMessageDocument(messageId: String): Document {
        // Create document id.
        val documentName = findDocumentName(messageId) ?: throw Exception("ERROR")

        // Validate doc does not yet exist.
        val result = validateDocument(documentName)
        // ERROR and EXISTS_ALREADY are passed to the caller as the exception message, and create
        // turns that name back into the enum with valueOf. Any other result means the document can
        // be made.
        if (result == EnumReturnValue.ERROR) {
            throw Exception(result.name)
        }

        if (result == EnumReturnValue.EXISTS_ALREADY) {
            throw Exception(result.name)
        }

        // Only reached when the check did not report ERROR or EXISTS_ALREADY.
        return getDocument(documentName)
    }

    private fun getDocument(documentName: String): Document {
        return couchHelper.createDocumentObject(documentName)
    }


    private fun findDocumentName(messageId: String): String? {
        // The id comes from the short id of the trimmed type. The deleter builds its id the same
        // way, so create and delete must stay in step for a message to be found again.
        return couchHelper.createLocalOnlyDocumentId(messageId, "overviewShoppingListMessage")
    }

    /**
     * Maps the entered message type into the id of its message document.
     */
    private fun mapMessageType(messageType: String): String? {
        return UtilHash.toShortId(messageType)
    }

    private fun validateDocument(docName: String): EnumReturnValue {
        return couchHelper.checkDocumentExists(docName, context)
    }

    private fun isBlank(s: String): Boolean {
        return s.isBlank()
    }

    /**
     * Create the shopping list message.
     *
     * @param d Which should get create.
     *
     * @return [EnumReturnValue.EXISTS_ALREADY], [EnumReturnValue.EMPTY_INPUT], [EnumReturnValue.ERROR], otherwise the result of saving the message.
     */
    fun create(d: DsOverviewShoppingListMessage): EnumReturnValue {
        // A blank type returns EMPTY_INPUT before anything else runs, so a whitespace-only type is
        // never hashed or stored.
        if (isBlank(d.messageType)) {
            return EnumReturnValue.EMPTY_INPUT
        }

        // Remove white spaces
        d.messageType = d.messageType.trim()

        val messageId = mapMessageType(d.messageType) ?: return EnumReturnValue.ERROR
        val doc: Document
        try {
            doc = getMessageDocument(messageId)
        } catch (e: Exception) {
            // Only works for exceptions thrown here with an enum name as their message. Any other
            // exception from couchHelper with a null or non-enum message would throw again from
            // this line.
            return EnumReturnValue.valueOf(e.message!!)
        }


        // Document does not exist. Can safely persist
        return couchHelper.saveOverviewShoppingListMessage(d, doc, context)
    }
}
