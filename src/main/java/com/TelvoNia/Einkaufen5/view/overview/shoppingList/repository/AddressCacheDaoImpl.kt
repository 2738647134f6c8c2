/*
 * Stores and looks up address rows in the address_cache table of a Room database on behalf of
 * LocationCacheDao callers. Writes go through one insert adapter, built once in init, which binds
 * all twenty-one columns in a fixed order. The two lookups prepare a SELECT, bind their arguments,
 * resolve column indices by name and map at most one row back into an AddressCacheEntity. Every
 * method runs its SQL inside performSuspending on the shared RoomDatabase: lookups run read-only,
 * and insert and deleteExpired run as write transactions. Expiry depends on a caller-supplied
 * nowMs. Lookups keep rows with expiresAtMs >= nowMs and deleteExpired removes rows with
 * expiresAtMs < nowMs, so for one nowMs a row is either returnable or deletable, never both.
 */
package com.TelvoNia.Einkaufen5.view.overview.shoppingList.repository

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass

/**
 * Implements LocationCacheDao over a RoomDatabase that the caller passes in. Instances hold no
 * cached query results; every call goes back to the table.
 */
public class AddressCacheDaoImpl(
    __db: RoomDatabase,
) : LocationCacheDao {
    /**
     * The database whose connections every method borrows through performSuspending. It is
     * assigned once in init and never replaced.
     */
    private val __db: RoomDatabase

    /**
     * Built once in init and reused for every insert call, so the column list and the bind order
     * are defined in one place for all writes.
     */
    private val __insertAdapterOfAddressCacheEntity: EntityInsertAdapter<AddressCacheEntity>

    init {
        this.__db = __db
        this.__insertAdapterOfAddressCacheEntity = object : EntityInsertAdapter<AddressCacheEntity>() {
            // INSERT OR REPLACE means that a new row colliding with an existing row on a primary
            // key or unique constraint replaces that row instead of failing. The twenty-one
            // placeholders match the column list one to one, and bind must fill them in this exact
            // column order.
            protected override fun createQuery(): String = "INSERT OR REPLACE INTO `address_cache` (`lat3dp`,`lon3dp`,`addressLine0`,`countryCode`,`countryName`,`adminArea`,`subAdminArea`,`locality`,`subLocality`,`thoroughfare`,`subThoroughfare`,`premises`,`postalCode`,`featureName`,`latitude`,`longitude`,`localeTag`,`timestampMs`,`expiresAtMs`,`locationStrategy`,`lookupSource`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

            // Placeholder indices are 1-based and follow the column order in createQuery. Nullable
            // properties are bound as NULL when absent. The non-null ones (lat3dp, lon3dp,
            // localeTag, timestampMs, expiresAtMs and locationStrategy) are bound directly.
            protected override fun bind(statement: SQLiteStatement, entity: AddressCacheEntity) {
                // The Int keys are widened to Long because SQLite integer binding takes a Long.
                // Every Int fits, so the value is stored exactly and comes back unchanged through
                // toInt in the lookups.
                statement.bindLong(1, entity.lat3dp.toLong())
                statement.bindLong(2, entity.lon3dp.toLong())
                // The property is read once into a local, so the null check and the bind see the
                // same value.
                val _tmpAddressLine0: String? = entity.addressLine0
                if (_tmpAddressLine0 == null) {
                    statement.bindNull(3)
                } else {
                    statement.bindText(3, _tmpAddressLine0)
                }
                val _tmpCountryCode: String? = entity.countryCode
                if (_tmpCountryCode == null) {
                    statement.bindNull(4)
                } else {
                    statement.bindText(4, _tmpCountryCode)
                }
                val _tmpCountryName: String? = entity.countryName
                if (_tmpCountryName == null) {
                    statement.bindNull(5)
                } else {
                    statement.bindText(5, _tmpCountryName)
                }
                val _tmpAdminArea: String? = entity.adminArea
                if (_tmpAdminArea == null) {
                    statement.bindNull(6)
                } else {
                    statement.bindText(6, _tmpAdminArea)
                }
                val _tmpSubAdminArea: String? = entity.subAdminArea
                if (_tmpSubAdminArea == null) {
                    statement.bindNull(7)
                } else {
                    statement.bindText(7, _tmpSubAdminArea)
                }
                val _tmpLocality: String? = entity.locality
                if (_tmpLocality == null) {
                    statement.bindNull(8)
                } else {
                    statement.bindText(8, _tmpLocality)
                }
                val _tmpSubLocality: String? = entity.subLocality
                if (_tmpSubLocality == null) {
                    statement.bindNull(9)
                } else {
                    statement.bindText(9, _tmpSubLocality)
                }
                val _tmpThoroughfare: String? = entity.thoroughfare
                if (_tmpThoroughfare == null) {
                    statement.bindNull(10)
                } else {
                    statement.bindText(10, _tmpThoroughfare)
                }
                val _tmpSubThoroughfare: String? = entity.subThoroughfare
                if (_tmpSubThoroughfare == null) {
                    statement.bindNull(11)
                } else {
                    statement.bindText(11, _tmpSubThoroughfare)
                }
                val _tmpPremises: String? = entity.premises
                if (_tmpPremises == null) {
                    statement.bindNull(12)
                } else {
                    statement.bindText(12, _tmpPremises)
                }
                val _tmpPostalCode: String? = entity.postalCode
                if (_tmpPostalCode == null) {
                    statement.bindNull(13)
                } else {
                    statement.bindText(13, _tmpPostalCode)
                }
                val _tmpFeatureName: String? = entity.featureName
                if (_tmpFeatureName == null) {
                    statement.bindNull(14)
                } else {
                    statement.bindText(14, _tmpFeatureName)
                }
                // Latitude and longitude are optional Doubles. A missing value is stored as NULL
                // rather than 0.0, so the lookups can tell "unknown" apart from a real zero
                // coordinate.
                val _tmpLatitude: Double? = entity.latitude
                if (_tmpLatitude == null) {
                    statement.bindNull(15)
                } else {
                    statement.bindDouble(15, _tmpLatitude)
                }
                val _tmpLongitude: Double? = entity.longitude
                if (_tmpLongitude == null) {
                    statement.bindNull(16)
                } else {
                    statement.bindDouble(16, _tmpLongitude)
                }
                // localeTag is a non-null String and is bound with no null branch. The lookups
                // read it back the same way, as non-null text.
                statement.bindText(17, entity.localeTag)
                // Both times are bound as raw Long milliseconds. The lookups and deleteExpired
                // compare expiresAtMs numerically against nowMs, so it must use the same clock and
                // unit as the nowMs callers pass.
                statement.bindLong(18, entity.timestampMs)
                statement.bindLong(19, entity.expiresAtMs)
                // locationStrategy is non-null, like localeTag. It is bound as text at placeholder
                // 20, matching its place in the column list.
                statement.bindText(20, entity.locationStrategy)
                // lookupSource is the last column and is nullable. It must stay at placeholder 21,
                // because createQuery lists it last.
                val _tmpLookupSource: String? = entity.lookupSource
                if (_tmpLookupSource == null) {
                    statement.bindNull(21)
                } else {
                    statement.bindText(21, _tmpLookupSource)
                }
            }
        }
    }

    /**
     * Runs as a write inside a transaction. The adapter prepares the createQuery statement, fills
     * it through bind for this entity and executes it once. A colliding row is overwritten, as
     * described for createQuery.
     */
    public override suspend fun insert(entity: AddressCacheEntity): Unit = performSuspending(__db, false, true) { _connection ->
        __insertAdapterOfAddressCacheEntity.insert(_connection, entity)
    }

    /**
     * Matches both keys exactly, with no tolerance range. Only an unexpired row counts. For
     * example, with nowMs = 1000, a row whose expiresAtMs is 1000 is returned, but one at 999 is
     * not. The result is null when nothing matches or when every match has expired.
     */
    public override suspend fun findByCoordinates(
        lat3dp: Int,
        lon3dp: Int,
        nowMs: Long,
    ): AddressCacheEntity? {
        // LIMIT 1 caps the result at one row. With no ORDER BY, if several rows share the same
        // keys, which one comes back is not fixed by this query.
        val _sql: String = "SELECT * FROM address_cache WHERE lat3dp = ? AND lon3dp = ? AND expiresAtMs >= ? LIMIT 1"
        // Runs read-only and outside a transaction. The lambda's value becomes the return value of
        // the method.
        return performSuspending(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            // The try/finally closes the statement even when binding, column lookup or row mapping
            // throws.
            try {
                // Argument indices are 1-based and follow the order of the ? marks in _sql:
                // lat3dp, then lon3dp, then nowMs.
                var _argIndex: Int = 1
                _stmt.bindLong(_argIndex, lat3dp.toLong())
                _argIndex = 2
                _stmt.bindLong(_argIndex, lon3dp.toLong())
                _argIndex = 3
                _stmt.bindLong(_argIndex, nowMs)
                // Each column index is looked up by name in the SELECT * result, before stepping.
                // If a name is missing from the table, getColumnIndexOrThrow throws, so renaming a
                // column requires updating these strings.
                val _columnIndexOfLat3dp: Int = getColumnIndexOrThrow(_stmt, "lat3dp")
                val _columnIndexOfLon3dp: Int = getColumnIndexOrThrow(_stmt, "lon3dp")
                val _columnIndexOfAddressLine0: Int = getColumnIndexOrThrow(_stmt, "addressLine0")
                val _columnIndexOfCountryCode: Int = getColumnIndexOrThrow(_stmt, "countryCode")
                val _columnIndexOfCountryName: Int = getColumnIndexOrThrow(_stmt, "countryName")
                val _columnIndexOfAdminArea: Int = getColumnIndexOrThrow(_stmt, "adminArea")
                val _columnIndexOfSubAdminArea: Int = getColumnIndexOrThrow(_stmt, "subAdminArea")
                val _columnIndexOfLocality: Int = getColumnIndexOrThrow(_stmt, "locality")
                val _columnIndexOfSubLocality: Int = getColumnIndexOrThrow(_stmt, "subLocality")
                val _columnIndexOfThoroughfare: Int = getColumnIndexOrThrow(_stmt, "thoroughfare")
                val _columnIndexOfSubThoroughfare: Int = getColumnIndexOrThrow(_stmt, "subThoroughfare")
                val _columnIndexOfPremises: Int = getColumnIndexOrThrow(_stmt, "premises")
                val _columnIndexOfPostalCode: Int = getColumnIndexOrThrow(_stmt, "postalCode")
                val _columnIndexOfFeatureName: Int = getColumnIndexOrThrow(_stmt, "featureName")
                val _columnIndexOfLatitude: Int = getColumnIndexOrThrow(_stmt, "latitude")
                val _columnIndexOfLongitude: Int = getColumnIndexOrThrow(_stmt, "longitude")
                val _columnIndexOfLocaleTag: Int = getColumnIndexOrThrow(_stmt, "localeTag")
                val _columnIndexOfTimestampMs: Int = getColumnIndexOrThrow(_stmt, "timestampMs")
                val _columnIndexOfExpiresAtMs: Int = getColumnIndexOrThrow(_stmt, "expiresAtMs")
                val _columnIndexOfLocationStrategy: Int = getColumnIndexOrThrow(_stmt, "locationStrategy")
                val _columnIndexOfLookupSource: Int = getColumnIndexOrThrow(_stmt, "lookupSource")
                // The result is assigned exactly once, in one of the two branches below.
                val _result: AddressCacheEntity?
                if (_stmt.step()) {
                    // step() is called once. It returns true when a row is available, and only
                    // that first row is mapped.
                    val _tmpLat3dp: Int
                    // toInt keeps just the low 32 bits of the stored Long. Values written by
                    // insert came from an Int, so they round-trip exactly.
                    _tmpLat3dp = _stmt.getLong(_columnIndexOfLat3dp).toInt()
                    val _tmpLon3dp: Int
                    _tmpLon3dp = _stmt.getLong(_columnIndexOfLon3dp).toInt()
                    // Each nullable column is checked with isNull first, so a SQL NULL becomes a
                    // Kotlin null and is never read with getText.
                    val _tmpAddressLine0: String?
                    if (_stmt.isNull(_columnIndexOfAddressLine0)) {
                        _tmpAddressLine0 = null
                    } else {
                        _tmpAddressLine0 = _stmt.getText(_columnIndexOfAddressLine0)
                    }
                    val _tmpCountryCode: String?
                    if (_stmt.isNull(_columnIndexOfCountryCode)) {
                        _tmpCountryCode = null
                    } else {
                        _tmpCountryCode = _stmt.getText(_columnIndexOfCountryCode)
                    }
                    val _tmpCountryName: String?
                    if (_stmt.isNull(_columnIndexOfCountryName)) {
                        _tmpCountryName = null
                    } else {
                        _tmpCountryName = _stmt.getText(_columnIndexOfCountryName)
                    }
                    val _tmpAdminArea: String?
                    if (_stmt.isNull(_columnIndexOfAdminArea)) {
                        _tmpAdminArea = null
                    } else {
                        _tmpAdminArea = _stmt.getText(_columnIndexOfAdminArea)
                    }
                    val _tmpSubAdminArea: String?
                    if (_stmt.isNull(_columnIndexOfSubAdminArea)) {
                        _tmpSubAdminArea = null
                    } else {
                        _tmpSubAdminArea = _stmt.getText(_columnIndexOfSubAdminArea)
                    }
                    val _tmpLocality: String?
                    if (_stmt.isNull(_columnIndexOfLocality)) {
                        _tmpLocality = null
                    } else {
                        _tmpLocality = _stmt.getText(_columnIndexOfLocality)
                    }
                    val _tmpSubLocality: String?
                    if (_stmt.isNull(_columnIndexOfSubLocality)) {
                        _tmpSubLocality = null
                    } else {
                        _tmpSubLocality = _stmt.getText(_columnIndexOfSubLocality)
                    }
                    val _tmpThoroughfare: String?
                    if (_stmt.isNull(_columnIndexOfThoroughfare)) {
                        _tmpThoroughfare = null
                    } else {
                        _tmpThoroughfare = _stmt.getText(_columnIndexOfThoroughfare)
                    }
                    val _tmpSubThoroughfare: String?
                    if (_stmt.isNull(_columnIndexOfSubThoroughfare)) {
                        _tmpSubThoroughfare = null
                    } else {
                        _tmpSubThoroughfare = _stmt.getText(_columnIndexOfSubThoroughfare)
                    }
                    val _tmpPremises: String?
                    if (_stmt.isNull(_columnIndexOfPremises)) {
                        _tmpPremises = null
                    } else {
                        _tmpPremises = _stmt.getText(_columnIndexOfPremises)
                    }
                    val _tmpPostalCode: String?
                    if (_stmt.isNull(_columnIndexOfPostalCode)) {
                        _tmpPostalCode = null
                    } else {
                        _tmpPostalCode = _stmt.getText(_columnIndexOfPostalCode)
                    }
                    val _tmpFeatureName: String?
                    if (_stmt.isNull(_columnIndexOfFeatureName)) {
                        _tmpFeatureName = null
                    } else {
                        _tmpFeatureName = _stmt.getText(_columnIndexOfFeatureName)
                    }
                    // The coordinates use getDouble only when the column is not NULL. This mirrors
                    // the bindNull and bindDouble branches in bind.
                    val _tmpLatitude: Double?
                    if (_stmt.isNull(_columnIndexOfLatitude)) {
                        _tmpLatitude = null
                    } else {
                        _tmpLatitude = _stmt.getDouble(_columnIndexOfLatitude)
                    }
                    val _tmpLongitude: Double?
                    if (_stmt.isNull(_columnIndexOfLongitude)) {
                        _tmpLongitude = null
                    } else {
                        _tmpLongitude = _stmt.getDouble(_columnIndexOfLongitude)
                    }
                    // The non-null columns are read with no isNull check, because insert never
                    // stores NULL in them.
                    val _tmpLocaleTag: String
                    _tmpLocaleTag = _stmt.getText(_columnIndexOfLocaleTag)
                    val _tmpTimestampMs: Long
                    _tmpTimestampMs = _stmt.getLong(_columnIndexOfTimestampMs)
                    val _tmpExpiresAtMs: Long
                    _tmpExpiresAtMs = _stmt.getLong(_columnIndexOfExpiresAtMs)
                    val _tmpLocationStrategy: String
                    _tmpLocationStrategy = _stmt.getText(_columnIndexOfLocationStrategy)
                    val _tmpLookupSource: String?
                    if (_stmt.isNull(_columnIndexOfLookupSource)) {
                        _tmpLookupSource = null
                    } else {
                        _tmpLookupSource = _stmt.getText(_columnIndexOfLookupSource)
                    }
                    // The arguments are passed by position. Their order must match the constructor
                    // of AddressCacheEntity, and that ordering must be kept in step with the bind
                    // indices and the column lookups above.
                    _result = AddressCacheEntity(_tmpLat3dp, _tmpLon3dp, _tmpAddressLine0, _tmpCountryCode, _tmpCountryName,
                        _tmpAdminArea, _tmpSubAdminArea, _tmpLocality, _tmpSubLocality, _tmpThoroughfare, _tmpSubThoroughfare,
                        _tmpPremises, _tmpPostalCode, _tmpFeatureName, _tmpLatitude, _tmpLongitude, _tmpLocaleTag, _tmpTimestampMs,
                        _tmpExpiresAtMs, _tmpLocationStrategy, _tmpLookupSource)
                } else {
                    // No row matched, so the lookup reports a cache miss as null.
                    _result = null
                }
                // The last expression of try is the value of the lambda. The finally block still
                // runs after it is computed.
                _result
            } finally {
                // Closing the statement releases it back to SQLite once the row has been copied
                // into the entity.
                _stmt.close()
            }
        }
    }

    /**
     * Returns the unexpired row with the largest timestampMs, whatever its coordinates. For
     * example, take rows A (timestampMs 500, expiresAtMs 2000) and B (timestampMs 900, expiresAtMs
     * 1500). With nowMs = 1000 it returns B; with nowMs = 1600 only A qualifies, so it returns A.
     * The result is null when every row has expired.
     */
    public override suspend fun findLatest(nowMs: Long): AddressCacheEntity? {
        // Expired rows are filtered out before ordering. If two rows share the top timestampMs,
        // the query does not fix which one is returned.
        val _sql: String = "SELECT * FROM address_cache WHERE expiresAtMs >= ? ORDER BY timestampMs DESC LIMIT 1"
        // Read-only and outside a transaction, like findByCoordinates.
        return performSuspending(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                // nowMs is the only argument, bound to the single ? in _sql.
                _stmt.bindLong(_argIndex, nowMs)
                // The column resolution and row mapping below repeat findByCoordinates field for
                // field. A change to the entity's columns has to be made in both places and in
                // bind.
                val _columnIndexOfLat3dp: Int = getColumnIndexOrThrow(_stmt, "lat3dp")
                val _columnIndexOfLon3dp: Int = getColumnIndexOrThrow(_stmt, "lon3dp")
                val _columnIndexOfAddressLine0: Int = getColumnIndexOrThrow(_stmt, "addressLine0")
                val _columnIndexOfCountryCode: Int = getColumnIndexOrThrow(_stmt, "countryCode")
                val _columnIndexOfCountryName: Int = getColumnIndexOrThrow(_stmt, "countryName")
                val _columnIndexOfAdminArea: Int = getColumnIndexOrThrow(_stmt, "adminArea")
                val _columnIndexOfSubAdminArea: Int = getColumnIndexOrThrow(_stmt, "subAdminArea")
                val _columnIndexOfLocality: Int = getColumnIndexOrThrow(_stmt, "locality")
                val _columnIndexOfSubLocality: Int = getColumnIndexOrThrow(_stmt, "subLocality")
                val _columnIndexOfThoroughfare: Int = getColumnIndexOrThrow(_stmt, "thoroughfare")
                val _columnIndexOfSubThoroughfare: Int = getColumnIndexOrThrow(_stmt, "subThoroughfare")
                val _columnIndexOfPremises: Int = getColumnIndexOrThrow(_stmt, "premises")
                val _columnIndexOfPostalCode: Int = getColumnIndexOrThrow(_stmt, "postalCode")
                val _columnIndexOfFeatureName: Int = getColumnIndexOrThrow(_stmt, "featureName")
                val _columnIndexOfLatitude: Int = getColumnIndexOrThrow(_stmt, "latitude")
                val _columnIndexOfLongitude: Int = getColumnIndexOrThrow(_stmt, "longitude")
                val _columnIndexOfLocaleTag: Int = getColumnIndexOrThrow(_stmt, "localeTag")
                val _columnIndexOfTimestampMs: Int = getColumnIndexOrThrow(_stmt, "timestampMs")
                val _columnIndexOfExpiresAtMs: Int = getColumnIndexOrThrow(_stmt, "expiresAtMs")
                val _columnIndexOfLocationStrategy: Int = getColumnIndexOrThrow(_stmt, "locationStrategy")
                val _columnIndexOfLookupSource: Int = getColumnIndexOrThrow(_stmt, "lookupSource")
                // This lookup follows the same single-assignment pattern as findByCoordinates.
                val _result: AddressCacheEntity?
                if (_stmt.step()) {
                    val _tmpLat3dp: Int
                    _tmpLat3dp = _stmt.getLong(_columnIndexOfLat3dp).toInt()
                    val _tmpLon3dp: Int
                    _tmpLon3dp = _stmt.getLong(_columnIndexOfLon3dp).toInt()
                    val _tmpAddressLine0: String?
                    if (_stmt.isNull(_columnIndexOfAddressLine0)) {
                        _tmpAddressLine0 = null
                    } else {
                        _tmpAddressLine0 = _stmt.getText(_columnIndexOfAddressLine0)
                    }
                    val _tmpCountryCode: String?
                    if (_stmt.isNull(_columnIndexOfCountryCode)) {
                        _tmpCountryCode = null
                    } else {
                        _tmpCountryCode = _stmt.getText(_columnIndexOfCountryCode)
                    }
                    val _tmpCountryName: String?
                    if (_stmt.isNull(_columnIndexOfCountryName)) {
                        _tmpCountryName = null
                    } else {
                        _tmpCountryName = _stmt.getText(_columnIndexOfCountryName)
                    }
                    val _tmpAdminArea: String?
                    if (_stmt.isNull(_columnIndexOfAdminArea)) {
                        _tmpAdminArea = null
                    } else {
                        _tmpAdminArea = _stmt.getText(_columnIndexOfAdminArea)
                    }
                    val _tmpSubAdminArea: String?
                    if (_stmt.isNull(_columnIndexOfSubAdminArea)) {
                        _tmpSubAdminArea = null
                    } else {
                        _tmpSubAdminArea = _stmt.getText(_columnIndexOfSubAdminArea)
                    }
                    val _tmpLocality: String?
                    if (_stmt.isNull(_columnIndexOfLocality)) {
                        _tmpLocality = null
                    } else {
                        _tmpLocality = _stmt.getText(_columnIndexOfLocality)
                    }
                    val _tmpSubLocality: String?
                    if (_stmt.isNull(_columnIndexOfSubLocality)) {
                        _tmpSubLocality = null
                    } else {
                        _tmpSubLocality = _stmt.getText(_columnIndexOfSubLocality)
                    }
                    val _tmpThoroughfare: String?
                    if (_stmt.isNull(_columnIndexOfThoroughfare)) {
                        _tmpThoroughfare = null
                    } else {
                        _tmpThoroughfare = _stmt.getText(_columnIndexOfThoroughfare)
                    }
                    val _tmpSubThoroughfare: String?
                    if (_stmt.isNull(_columnIndexOfSubThoroughfare)) {
                        _tmpSubThoroughfare = null
                    } else {
                        _tmpSubThoroughfare = _stmt.getText(_columnIndexOfSubThoroughfare)
                    }
                    val _tmpPremises: String?
                    if (_stmt.isNull(_columnIndexOfPremises)) {
                        _tmpPremises = null
                    } else {
                        _tmpPremises = _stmt.getText(_columnIndexOfPremises)
                    }
                    val _tmpPostalCode: String?
                    if (_stmt.isNull(_columnIndexOfPostalCode)) {
                        _tmpPostalCode = null
                    } else {
                        _tmpPostalCode = _stmt.getText(_columnIndexOfPostalCode)
                    }
                    val _tmpFeatureName: String?
                    if (_stmt.isNull(_columnIndexOfFeatureName)) {
                        _tmpFeatureName = null
                    } else {
                        _tmpFeatureName = _stmt.getText(_columnIndexOfFeatureName)
                    }
                    val _tmpLatitude: Double?
                    if (_stmt.isNull(_columnIndexOfLatitude)) {
                        _tmpLatitude = null
                    } else {
                        _tmpLatitude = _stmt.getDouble(_columnIndexOfLatitude)
                    }
                    val _tmpLongitude: Double?
                    if (_stmt.isNull(_columnIndexOfLongitude)) {
                        _tmpLongitude = null
                    } else {
                        _tmpLongitude = _stmt.getDouble(_columnIndexOfLongitude)
                    }
                    val _tmpLocaleTag: String
                    _tmpLocaleTag = _stmt.getText(_columnIndexOfLocaleTag)
                    val _tmpTimestampMs: Long
                    _tmpTimestampMs = _stmt.getLong(_columnIndexOfTimestampMs)
                    val _tmpExpiresAtMs: Long
                    _tmpExpiresAtMs = _stmt.getLong(_columnIndexOfExpiresAtMs)
                    val _tmpLocationStrategy: String
                    _tmpLocationStrategy = _stmt.getText(_columnIndexOfLocationStrategy)
                    val _tmpLookupSource: String?
                    if (_stmt.isNull(_columnIndexOfLookupSource)) {
                        _tmpLookupSource = null
                    } else {
                        _tmpLookupSource = _stmt.getText(_columnIndexOfLookupSource)
                    }
                    // The argument order is the same as in findByCoordinates and must follow the
                    // constructor of AddressCacheEntity.
                    _result = AddressCacheEntity(_tmpLat3dp, _tmpLon3dp, _tmpAddressLine0, _tmpCountryCode, _tmpCountryName,
                        _tmpAdminArea, _tmpSubAdminArea, _tmpLocality, _tmpSubLocality, _tmpThoroughfare, _tmpSubThoroughfare,
                        _tmpPremises, _tmpPostalCode, _tmpFeatureName, _tmpLatitude, _tmpLongitude, _tmpLocaleTag, _tmpTimestampMs,
                        _tmpExpiresAtMs, _tmpLocationStrategy, _tmpLookupSource)
                } else {
                    // Nothing unexpired remains, so there is no latest address and the method
                    // returns null.
                    _result = null
                }
                // The mapped entity, or null, becomes the value of performSuspending.
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Removes every row whose expiresAtMs is strictly below nowMs. For example, with nowMs = 1000,
     * a row expiring at 999 is deleted and one expiring at 1000 is kept, which is the same
     * boundary the lookups use. It runs as a write transaction, and an empty table or no expired
     * rows just deletes nothing.
     */
    public override suspend fun deleteExpired(nowMs: Long): Unit {
        val _sql: String = "DELETE FROM address_cache WHERE expiresAtMs < ?"
        return performSuspending(__db, false, true) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                // The single argument fills the only ? in the DELETE.
                var _argIndex: Int = 1
                _stmt.bindLong(_argIndex, nowMs)
                // A single step runs the DELETE. It produces no result rows, and its Boolean
                // return value is not used.
                _stmt.step()
            } finally {
                // The statement is closed even when the delete throws.
                _stmt.close()
            }
        }
    }

    /**
     * This companion object only reports which type converters the DAO needs.
     */
    public companion object {
        /**
         * The list is empty because every column maps to Int, Long, Double or String, which the
         * statement binds and reads directly with no conversion.
         */
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
