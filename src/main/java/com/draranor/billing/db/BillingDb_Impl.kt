/*
 * Concrete Room database behind BillingDb. It declares no migrations and no auto-migration specs,
 * tracks changes on product_table and purchase_table, and hands connection setup to
 * BillingOpenDelegate. The single StoreDao is built lazily on first request and reused after that.
 */
package com.draranor.billing.db

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import app.billing2.BillingOpenDelegate
import app.billing2.StoreDao
import app.billing2.RoomStoreDao
import kotlin.reflect.KClass

@Suppress("ktlint:standard:filename")
public class BillingDb_Impl : BillingDb() {
  /**
   * Built on the first billingDao call; the same RoomStoreDao is returned after that.
   */
  private val lazyBillingDao: Lazy<StoreDao> = lazy { RoomStoreDao(this@BillingDb_Impl) }

  override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>,
      AutoMigrationSpec>): MutableList<Migration> {
    val migrations: MutableList<Migration> = mutableListOf()
    return migrations
  }

  override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    // Observers can be notified only for these two tables; no shadow tables or view tables are
    // mapped.
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "product_table", "purchase_table")
  }

  override fun createOpenDelegate(): RoomOpenDelegate {
    return BillingOpenDelegate(this)
  }

  override fun getRequiredAutoMigrationSpecClasses(): MutableSet<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecs: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecs
  }

  override fun getRequiredTypeConverterClasses(): MutableMap<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    // StoreDao is registered with an empty list, so Room sees it as needing no type converters.
    _typeConvertersMap.put(StoreDao::class, emptyList())
    return _typeConvertersMap
  }

  override fun clearAllTables() {
    // Empties both tables; the false argument tells Room that no foreign keys need deferring
    // during the clear.
    super.performClear(false, "product_table", "purchase_table")
  }

  /** The open delegate sets up change tracking on each opened connection through this. */
  fun initInvalidationTracker(connection: SQLiteConnection) {
    internalInitInvalidationTracker(connection)
  }

  public override fun billingDao(): StoreDao = lazyBillingDao.value
}
