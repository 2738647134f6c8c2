package shopping.list.messages

import android.content.Context
import com.TelvoNia.Einkaufen5.model.datastructures.DsOverviewShoppingListMessage
import com.TelvoNia.Einkaufen5.model.datastructures.EnumReturnValue
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseDocuments
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseManager

/**
 * Controller for shopping list messages. And calls the delete or create class, without start the necessary classes.
 * Should be called first and then only used for CRUD operations.
 *
 * @param context Used to access couchbase database.
 *
 */
class ShoppingListMessageController(private val context: Context) {
    /**
     * Set only by initCouchHelper; reading it before that call throws
     * UninitializedPropertyAccessException, so create and delete fail until it has run.
     */
    private lateinit var couchHelper: CouchbaseDocuments

    // Using lazy initializing for CRUD classes for cases when they are needed only.
    private lateinit var ctrOverviewShoppingListMessageCreater: ShoppingListMessageCreator
    private lateinit var ctrOverviewShoppingListMessageDeleter: ShoppingListMessageDeleter

    /**
     * Used for creating a new shopping list message.
     *
     * @param d Which should get create.
     *
     * @return [EnumReturnValue.EXISTS_ALREADY],
     * [EnumReturnValue.EMPTY_INPUT],
     * [EnumReturnValue.ERROR],
     * otherwise the result of saving the message.
     *
     */
    fun create(d: DsOverviewShoppingListMessage): EnumReturnValue {
        // The creator is built on first use and then reused. It captures the couchHelper current
        // at that moment, so calling initCouchHelper again later does not reach an existing
        // creator.
        if (!::ctrOverviewShoppingListMessageCreater.isInitialized) {
            ctrOverviewShoppingListMessageCreater = ShoppingListMessageCreator(couchHelper, context)
        }
        return ctrOverviewShoppingListMessageCreater.create(d)
    }


    /**
     * Delete a shopping list message.
     *
     * @param messageType Of the message you want to delete.
     *
     * @return [EnumReturnValue.ERROR],
     * otherwise the result of deleting the message.
     *
     */
    fun delete(messageType:String):EnumReturnValue{
        if (!::ctrOverviewShoppingListMessageDeleter.isInitialized) {
            // Same as for the creator: built once on first delete, keeping the couchHelper it was
            // given then.
            ctrOverviewShoppingListMessageDeleter = ShoppingListMessageDeleter(couchHelper, context)
        }
        return ctrOverviewShoppingListMessageDeleter.delete(messageType)
    }


    /**
     * Will populate the couch helper, for manipulation by helpers.
     *
     * This must be called before [create] or [delete].
     */
    fun initCouchHelper() {
        // Calling this again replaces the helper only for creator or deleter objects not yet
        // built.
        couchHelper = CouchbaseManager.getInstance(context).couchHelper
    }
}
