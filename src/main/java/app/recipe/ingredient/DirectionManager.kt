package app.recipe.ingredient

import android.content.Context

import callbacks.DirectionListCallback

import com.TelvoNia.Einkaufen5.model.datastructures.DsBackupDirection
import com.TelvoNia.Einkaufen5.model.datastructures.DsDirection
import com.TelvoNia.Einkaufen5.model.datastructures.EnumReturnValue
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseDocuments
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseManager

/**
 * Handles the directions of a recipe: creation, deletion and live updates from the local DB.
 */
class DirectionManager(
    private val documentChannel: String,
    private val context: Context
) {
    // List containing all directions.
    lateinit var directions: MutableList<DsDirection>

    // Indicates if a direction is entered.
    var isEntered = false

    // Id of the entered direction.
    lateinit var directionIdWasEnteredString: String

    /**
     * couchHelper is only set by initialize(), so every add, restore and delete call fails until
     * initialize() has run.
     */
    private lateinit var couchHelper: CouchbaseDocuments
    private lateinit var ctrDirectionReceiver: DirectionReceiver
    private lateinit var ctrDirectionDeleter: DirectionDeleter
    private lateinit var ctrDirectionRecreater: DirectionDeleteCoordinator
    private lateinit var lstnCtrDirection: DirectionListCallback

    /**
     * Only this constructor sets the listener; observeRecipeDirections() needs it, so a manager
     * built with the two-argument constructor cannot observe.
     */
    constructor(
        documentChannel: String,
        context: Context,
        lstnCtrDirection: DirectionListCallback
    ) : this(documentChannel, context) {
        this.lstnCtrDirection = lstnCtrDirection
    }

    /**
     * Inserts a direction created by the user into the local DB.
     */
    fun addDirection(direction: String, recipeId: String, sortOrder: Int): EnumReturnValue {
        // A new creator is built per call, so nothing from one insert carries into the next.
        val cIng = DirectionCreator(couchHelper, documentChannel, context)
        return cIng.insertDirection(direction, recipeId, sortOrder)
    }

    fun restoreDirection(dsBackupDirection: DsBackupDirection) {
        val cIng = DirectionCreator(couchHelper, documentChannel, context)
        cIng.restoreBackup(dsBackupDirection)
    }

    /**
     * Deletes a single direction by id, whatever its selection state; returns ERROR if the
     * document id cannot be built or the document is missing.
     */
    fun deleteDirection(recipeId: String, directionId: String): EnumReturnValue {
        val cRec = DirectionDeleter(couchHelper, documentChannel, context)
        return cRec.deleteDirection(recipeId, directionId)
    }

    /**
     * Deletes every selected direction.
     */
    fun deleteSelectedDirections() {
        // The deleter is built once and reused so recreateDirections() can later read the copies
        // it kept of the last deleted batch.
        if (!::ctrDirectionDeleter.isInitialized) {
            ctrDirectionDeleter = DirectionDeleter(couchHelper, documentChannel, context)
        }
        ctrDirectionDeleter.deleteDirections(directions)
    }

    /**
     * Returns how many directions are marked as selected.
     */
    fun countSelectedDirections(): Int {
        // Selection is stored as an Int; only the value 1 counts as selected.
        var n = 0

        for (i in directions.indices) {
            if (directions[i].isSelected == 1) {
                n++
            }
        }
        return n
    }

    /**
     * Returns -1 when no direction has the id.
     */
    fun indexOfDirection(ingredientId: String): Int {
        for (i in directions.indices) {
            if (directions[i].id == ingredientId) {
                return i
            }
        }
        // -1 signals "not found"; callers must check before indexing.
        return -1
    }

    /**
     * Returns all selected directions.
     */
    fun getSelectedDirections(): List<DsDirection> {
        val list: MutableList<DsDirection> = ArrayList()
        for (i in directions.indices) {
            if (directions[i].isSelected == 1) {
                list.add(directions[i])
            }
        }
        return list
    }

    fun stopListening() {
        ctrDirectionReceiver.cancelAllListeners()
    }

    fun startListening() {
        ctrDirectionReceiver.startListening()
    }

    /**
     * Sets up the live query for the DB, so that the UI gets updated
     * every time the DB content changes.
     *
     * Use for first initialization of the live query.
     */
    fun observeRecipeDirections(recipeId: String?) {
        // The receiver is built once; later calls only rebuild its live query for the new recipe
        // id.
        if (!::ctrDirectionReceiver.isInitialized) {
            ctrDirectionReceiver = DirectionReceiver(documentChannel, context, lstnCtrDirection)
        }

        // prepareLiveQuery() must run before registerListener(), since it creates the token list
        // and the query the listener is added to.
        ctrDirectionReceiver.prepareLiveQuery(recipeId)
        ctrDirectionReceiver.registerListener()
    }

    /**
     * Returns all directions as list
     *
     * @return list of directions
     */
    fun fetchDirections(): List<DsDirection> {
        // Uses a throwaway receiver without a listener, so this is a one-off read with no live
        // updates.
        return DirectionReceiver(documentChannel, context).queryAllDirections()
    }

    fun fetchDirectionsForRecipe(recipeId: String?): List<DsDirection> {
        return DirectionReceiver(documentChannel, context).queryDirectionsForRecipe(recipeId)
    }

    /**
     * Hands the direction deleter to the recreater.
     */
    fun recreateDirections() {
        // ctrDirectionDeleter is passed on unchecked, so deleteSelectedDirections() must have run
        // first or this throws on the uninitialized property.
        if (!::ctrDirectionRecreater.isInitialized) {
            ctrDirectionRecreater = DirectionDeleteCoordinator(couchHelper, documentChannel, context)
        }
        ctrDirectionRecreater.deleteDirections(ctrDirectionDeleter)
    }

    /**
     * Marks the clicked direction as entered and saves its id.
     */
    fun enterDirection(entered: Boolean, directionId: String) {
        // entered also allows clearing the entered state; the id is stored either way.
        isEntered = entered
        directionIdWasEnteredString = directionId
    }

    /**
     * Passes the given directions to the deletion process.
     */
    fun saveDirections(directions: List<DsDirection>) {
        // The list goes to DirectionDeleter2, which saves the directions (with their new order).
        DirectionDeleter2(couchHelper, documentChannel, context).deleteDirections(directions)
    }

    /**
     * Starts with an empty list so the counting and lookup methods work before any data arrives.
     */
    fun initialize() {
        couchHelper = CouchbaseManager.getInstance(context).couchHelper
        directions = ArrayList<DsDirection>()
    }
}
