/*
 * Implements LocationCacheDatabase for Room. It creates and drops the address_cache table, checks
 * the on-disk schema against the expected one whenever the database opens, registers the table for
 * change tracking and hands out the DAO. Room calls createOpenDelegate while opening the
 * connection. createAllTables runs on a new file, and onValidateSchema compares the real table
 * with the column list built there. The version 1 and the identity hash passed to the delegate
 * must agree with what room_master_table holds, or Room treats the stored schema as a different
 * one.
 */
package com.TelvoNia.Einkaufen5.view.overview.shoppingList.repository

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.execSQL
import androidx.sqlite.SQLiteConnection
import kotlin.reflect.KClass

internal class LocationCacheDatabase_Impl : LocationCacheDatabase() {
  /**
   * The DAO is created on first use and reused afterwards. Kotlin's default lazy is synchronized,
   * so concurrent first callers share one instance.
   */
  private val daoLazy: Lazy<LocationCacheDao> = lazy {
    AddressCacheDaoImpl(this)
  }

  protected override fun createOpenDelegate(): RoomOpenDelegate {
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(1,
        "198adf49feadcdc7cc9d02b1cf83421d", "e249ed9875bd4a191cb16ff029962dd7") {
      public override fun createAllTables(connection: SQLiteConnection) {
        // The primary key is the pair lat3dp, lon3dp, so there is at most one row per rounded
        // coordinate cell. Combined with the DAO's REPLACE insert, a new entry for the same pair
        // overwrites the old row. The NOT NULL columns are the two keys, localeTag, timestampMs,
        // expiresAtMs and locationStrategy, while every address part and latitude and longitude
        // may be null.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `address_cache` (`lat3dp` INTEGER NOT NULL, `lon3dp` INTEGER NOT NULL, `addressLine0` TEXT, `countryCode` TEXT, `countryName` TEXT, `adminArea` TEXT, `subAdminArea` TEXT, `locality` TEXT, `subLocality` TEXT, `thoroughfare` TEXT, `subThoroughfare` TEXT, `premises` TEXT, `postalCode` TEXT, `featureName` TEXT, `latitude` REAL, `longitude` REAL, `localeTag` TEXT NOT NULL, `timestampMs` INTEGER NOT NULL, `expiresAtMs` INTEGER NOT NULL, `locationStrategy` TEXT NOT NULL, `lookupSource` TEXT, PRIMARY KEY(`lat3dp`, `lon3dp`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // Stores the same identity hash given to the delegate under the fixed id 42. Room reads
        // this row on later opens to decide whether the file's schema matches this code.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '198adf49feadcdc7cc9d02b1cf83421d')")
      }

      public override fun dropAllTables(connection: SQLiteConnection) {
        // Only the app table is dropped, and room_master_table is kept.
        connection.execSQL("DROP TABLE IF EXISTS `address_cache`")
      }

      public override fun onCreate(connection: SQLiteConnection) {
      }

      public override fun onOpen(connection: SQLiteConnection) {
        // Starts change tracking on every open, so that observers of address_cache learn about
        // writes.
        internalInitInvalidationTracker(connection)
      }

      public override fun onPreMigrate(connection: SQLiteConnection) {
        // Removes full-text-search sync triggers before migrating. This schema declares no FTS
        // table.
        dropFtsSyncTriggers(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      public override fun onValidateSchema(connection: SQLiteConnection):
          RoomOpenDelegate.ValidationResult {
        val _columnsAddressCache: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // Each Column lists the name, SQL type, not-null flag and position in the primary key (1
        // for lat3dp, 2 for lon3dp, 0 for non-key columns), with no default value. This must
        // mirror the CREATE TABLE statement above column for column.
        _columnsAddressCache.put("lat3dp", TableInfo.Column("lat3dp", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAddressCache.put("lon3dp", TableInfo.Column("lon3dp", "INTEGER", true, 2, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAddressCache.put("addressLine0", TableInfo.Column("addressLine0", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAddressCache.put("countryCode", TableInfo.Column("countryCode", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAddressCache.put("countryName", TableInfo.Column("countryName", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAddressCache.put("adminArea", TableInfo.Column("adminArea", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAddressCache.put("subAdminArea", TableInfo.Column("subAdminArea", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAddressCache.put("locality", TableInfo.Column("locality", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAddressCache.put("subLocality", TableInfo.Column("subLocality", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAddressCache.put("thoroughfare", TableInfo.Column("thoroughfare", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAddressCache.put("subThoroughfare", TableInfo.Column("subThoroughfare", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAddressCache.put("premises", TableInfo.Column("premises", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAddressCache.put("postalCode", TableInfo.Column("postalCode", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAddressCache.put("featureName", TableInfo.Column("featureName", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAddressCache.put("latitude", TableInfo.Column("latitude", "REAL", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAddressCache.put("longitude", TableInfo.Column("longitude", "REAL", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAddressCache.put("localeTag", TableInfo.Column("localeTag", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAddressCache.put("timestampMs", TableInfo.Column("timestampMs", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAddressCache.put("expiresAtMs", TableInfo.Column("expiresAtMs", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAddressCache.put("locationStrategy", TableInfo.Column("locationStrategy", "TEXT",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAddressCache.put("lookupSource", TableInfo.Column("lookupSource", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysAddressCache: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesAddressCache: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoAddressCache: TableInfo = TableInfo("address_cache", _columnsAddressCache,
            _foreignKeysAddressCache, _indicesAddressCache)
        // Reads the real table's columns, foreign keys and indices from the open connection. The
        // expected table declares no foreign keys or indices, so both of those sets are empty.
        val _existingAddressCache: TableInfo = read(connection, "address_cache")
        // Any difference fails validation and Room refuses to open the database, for example a
        // changed type, nullability or key position, or an extra column. The message puts the
        // expected description before the found one.
        if (!_infoAddressCache.equals(_existingAddressCache)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |address_cache(com.TelvoNia.Einkaufen5.view.overview.shoppingList.repository.AddressCacheEntity).
              | Expected:
              |""".trimMargin() + _infoAddressCache + """
              |
              | Found:
              |""".trimMargin() + _existingAddressCache)
        }
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    // Only address_cache is tracked, and there are no views or FTS shadow tables to map.
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "address_cache")
  }

  public override fun clearAllTables() {
    // Empties address_cache, the only app table. The false argument tells Room there are no
    // foreign keys to account for while clearing.
    super.performClear(false, "address_cache")
  }

  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    // Maps the DAO interface to whatever converter classes its implementation reports as required.
    _typeConvertersMap.put(LocationCacheDao::class, AddressCacheDaoImpl.getRequiredConverters())
    return _typeConvertersMap
  }

  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    // This is empty because schema version 1 has no auto-migrations, so no specs are needed.
    return _autoMigrationSpecsSet
  }

  public override
      fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>):
      List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  /**
   * Every call returns the same lazily built AddressCacheDaoImpl.
   */
  public override fun addressCacheDao(): LocationCacheDao = daoLazy.value
}
