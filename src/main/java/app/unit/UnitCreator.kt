package app.unit

import android.content.Context
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.model.datastructures.DsBackupUnit
import com.TelvoNia.Einkaufen5.model.datastructures.DsUnit
import com.TelvoNia.Einkaufen5.model.datastructures.EnumReturnValue
import com.TelvoNia.Einkaufen5.util.UtilHash
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseDocuments
import com.TelvoNia.Einkaufen5.util.couchbase.QueryCache
import com.couchbase.lite.Document
import extensions.getGeneralUnitName

class UnitCreator {
    private var context: Context
    private var documentChannel: String

    private var couchHelper: CouchbaseDocuments

    /**
     * Constructor.
     * @param couchHelper CouchbaseDocument instance. Communicates with db.
     * @param documentChannel Lists document channel.
     * @param context Context.
     */
    constructor (
        couchHelper: CouchbaseDocuments, documentChannel: String,
        context: Context
    ) {
        this.couchHelper = couchHelper
        this.documentChannel = documentChannel
        this.context = context
    }

    /**
     * Prepares a document.
     * @param unitId Id for the document.
     * @return Found document.
     * @throws Exception With [EnumReturnValue] as text.
     */
    @Throws(Exception::class)
    private fun prepareDocument(unitId: String): Document {
        // Find document name
        val docName = findDocumentName(unitId)
        // A null name means the hashed id could not be built; the text "ERROR" must match an
        // EnumReturnValue name, because callers turn it back with valueOf.
        if (docName == null) {
            throw Exception("ERROR")
        }

        // check if document exists
        val exists: EnumReturnValue = checkDocument(docName)
        // Only NEW moves on; ERROR and EXISTS_ALREADY are thrown with their enum name as the
        // message.
        if (exists == EnumReturnValue.ERROR || exists == EnumReturnValue.EXISTS_ALREADY) {
            throw Exception(exists.name)
        }

        // Build document object
        val document: Document = getDocument(docName)
        return document
    }

    /**
     * Creates a document instance.
     * @param documentName Document name to search for.
     * @return Document instance.
     */
    private fun getDocument(documentName: String): Document {
        return couchHelper.createDocumentObject(documentName)
    }

    /**
     * Hashes document name from unit id.
     * @param unitId Unit id.
     * @return Hashed document name. Or null,
     * if some db error occurred.
     */
    private fun findDocumentName(unitId: String): String? {
        val id: String? = couchHelper.createHashDocumentId(
            unitId, documentChannel, "unit"
        )
        return id
    }

    /**
     * Creates a new [DsUnit] instance.
     * @param unitId Unit id to use.
     * @param unitName Units name to use.
     * @return [DsUnit] instance.
     */
    private fun createDsUnit(unitId: String, unitName: String): DsUnit {
        return DsUnit(
            unitId, unitName, "unit",
            documentChannel
        )
    }

    /**
     * Checks document existence in db.
     * @param documentName Document name to test for.
     * @return [EnumReturnValue] value. NEW, if document does not exist.
     * EXISTS_ALREADY, if document exists already.
     * ERROR, if any db error happened.
     */
    private fun checkDocument(documentName: String): EnumReturnValue {
        val result: EnumReturnValue = couchHelper.checkDocumentExists(
            documentName, context
        )
        return result
    }

    /**
     * Checks if [unitName] and the default units name match.
     * @param unitName String to test for.
     * @return Returns true if [unitName] and the default units name match.
     * Returns false if they dont match.
     */
    private fun isDefaultName(unitName: String): Boolean {
        // The match ignores case, so any spelling of the default name in upper or lower case
        // counts as the default name.
        val result: Int = unitName.compareTo(
            context.getString(R.string.default_name_unit),
            ignoreCase = true
        )
        if (result == 0) {
            return true
        }
        return false
    }

    /**
     * Checks if [unitName] contains only spaces, or is empty.
     * Returns true if it is.
     * @param unitName String to test for.
     * @return Returns true if [unitName] contains only spaces, or is empty.
     * Returns false if its not.
     */
    private fun isBlankName(unitName: String): Boolean {
        if (unitName.isBlank()) {
            return true
        }
        return false
    }

    /**
     * Creates the general unit.
     */
    fun createGeneralUnit() {
        // The general unit has the fixed id "GENERAL" and is saved under a document name built
        // from the channel, not hashed like other units, so every call writes the same document.
        val document: Document = getDocument(documentChannel + "::unit::GENERAL")
        val dsUnit: DsUnit = createDsUnit(
            "GENERAL", String.getGeneralUnitName()
        )
        couchHelper.saveUnit(dsUnit, document, context)
    }

    /**
     * Creates a unit into db.
     *
     * Note: Trims given unit, before performing any further calculations for the document name.
     *
     * Returns EXISTS_ALREADY if [paramUnitName] and the default units name match.
     * @param paramUnitName Name for the new unit.
     * @return EnumReturnValue.
     * EMPTY_INPUT if [paramUnitName] contains whitespace only,
     * EXISTS_ALREADY if a unit with [paramUnitName] exists already,
     * SUCCESS if no other units name is [paramUnitName]
     * ERROR if any db error occurred.
     */
    fun createUnit(paramUnitName: String): EnumReturnValue {
        // Empty input check
        if (isBlankName(paramUnitName)) {
            return EnumReturnValue.EMPTY_INPUT
        }

        // trim the name before generating an id
        val unitName: String = paramUnitName.trim()

        // Check if the default name was given. If it is, return
        if (isDefaultName(unitName)) {
            return EnumReturnValue.EXISTS_ALREADY
        }

        // check if a unit with this name already exists
        val item: DsUnit? =
            QueryCache.getInstance().getUnit(unitName, documentChannel, context)
        if (item != null) {
            return EnumReturnValue.EXISTS_ALREADY
        }

        // A null random id gives ERROR before any document is made.
        val unitId: String = UtilHash.generateRandomId() ?: return EnumReturnValue.ERROR

        // Build document object
        var document: Document
        try {
            document = prepareDocument(unitId)
        } catch (e: Exception) {
            // The message is always an enum name thrown by prepareDocument; valueOf turns it back
            // into the matching return value.
            return EnumReturnValue.valueOf(e.message!!)
        }
        val dsUnit: DsUnit = createDsUnit(unitId, unitName)
        val returnValue: EnumReturnValue =
            couchHelper.saveUnit(dsUnit, document, context)
        return returnValue
    }

    /**
     * Recreates a unit to db.
     *
     * This method is for [UnitController.renameUnit] only!
     *
     * Returns EXISTS_ALREADY if [paramUnitName] and the default units name match.
     * @param paramUnitName String unit name.
     * @return EnumReturnValue.
     * EXISTS_ALREADY if a unit with [paramUnitName] exists already.
     * EMPTY_INPUT if [paramUnitName] contains whitespace only.
     * SUCCESS if no other units name is [paramUnitName].
     * ERROR if any db error occurred.
     */
    fun createNewUnit(paramUnitName: String): EnumReturnValue {
// Empty input check
        if (isBlankName(paramUnitName)) {
            return EnumReturnValue.EMPTY_INPUT
        }

        // trim the name before generating an id
        val unitName: String = paramUnitName.trim()

        // Check if the default name was given. If it is, return
        if (isDefaultName(unitName)) {
            return EnumReturnValue.EXISTS_ALREADY
        }

        // check if a unit with this name already exists
        val item: DsUnit? =
            QueryCache.getInstance().getUnit(unitName, documentChannel, context)
        if (item != null) {
            return EnumReturnValue.EXISTS_ALREADY
        }

        val unitId: String = UtilHash.generateRandomId() ?: return EnumReturnValue.ERROR

        // Build document object
        var document: Document
        try {
            document = prepareDocument(unitId)
        } catch (e: Exception) {
            return EnumReturnValue.valueOf(e.message!!)
        }
        val dsUnit: DsUnit = createDsUnit(unitId, unitName)
        val returnValue: EnumReturnValue =
            this.couchHelper.saveUnit(dsUnit, document, context)
        return returnValue
    }

    /**
     * Restores a unit from a backup to db.
     * @param dsBackupUnit [DsBackupUnit] instance of unit to restore.
     */
    fun restoreUnit(dsBackupUnit: DsBackupUnit) {
        var document: Document
        try {
            // If the document exists already or its name cannot be built, the restore is skipped
            // without any result.
            document = prepareDocument(dsBackupUnit.id)
        } catch (e: Exception) {
            return
        }
        val dsUnit: DsUnit = createDsUnit(
            dsBackupUnit.id, dsBackupUnit.name
        )
        this.couchHelper.saveUnit(dsUnit, document, context)
    }
}
