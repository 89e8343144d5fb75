/*
 * A Room open delegate for version 1 of the billing database, with identity hash "billing_db_v1".
 * It creates product_table and purchase_table, and drops both when the database is rebuilt
 * destructively. It starts invalidation tracking on every open and accepts the existing schema
 * without comparing it.
 */
package app.billing2

import androidx.room.RoomOpenDelegate
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import com.draranor.billing.db.BillingDb_Impl

/**
 * Creates and checks the two billing tables, with the columns the DAO binds and reads.
 */
class BillingOpenDelegate(val db: BillingDb_Impl) : RoomOpenDelegate(1, "billing_db_v1", "billing_db_v1") {
    override fun createAllTables(connection: SQLiteConnection) {
        // Every column is NOT NULL except offerToken. id is an auto-increment primary key, so rows
        // inserted without an id get a new one. Because of IF NOT EXISTS, a table that already
        // exists is left unchanged. Queries must use the column names exactly as written here,
        // `originalPRice` included.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `product_table` (`title` TEXT NOT NULL, `type` TEXT NOT NULL, `sku` TEXT NOT NULL, `freeTrialPeriod` TEXT NOT NULL, `subscriptionPeriod` TEXT NOT NULL, `price` TEXT NOT NULL, `originalPRice` TEXT NOT NULL, `priceCurrencyCode` TEXT NOT NULL, `introductoryPrice` TEXT NOT NULL, `introductoryPricePeriod` TEXT NOT NULL, `introductoryPriceCycle` INTEGER NOT NULL, `originalPriceAmountMicros` INTEGER NOT NULL, `introductoryPriceAmountMicros` INTEGER NOT NULL, `originalJson` TEXT NOT NULL, `iconUrl` TEXT NOT NULL, `description` TEXT NOT NULL, `selected` INTEGER NOT NULL, `payLoad` TEXT NOT NULL, `offerToken` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT)")
        // purchaseToken is the primary key, so each token has at most one row. autoRenewing and
        // acknowledged are stored as INTEGER 0 or 1. originalJson may be NULL, which
        // PurchaseQueryOp checks for.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `purchase_table` (`orderId` TEXT NOT NULL, `packageName` TEXT NOT NULL, `productId` TEXT NOT NULL, `purchaseTime` INTEGER NOT NULL, `purchaseState` INTEGER NOT NULL, `purchaseToken` TEXT NOT NULL, `autoRenewing` INTEGER NOT NULL, `acknowledged` INTEGER NOT NULL, `originalJson` TEXT, PRIMARY KEY(`purchaseToken`))")
    }

    override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `product_table`")
        connection.execSQL("DROP TABLE IF EXISTS `purchase_table`")
    }

    override fun onCreate(connection: SQLiteConnection) {}

    override fun onOpen(connection: SQLiteConnection) {
        // The invalidation tracker is set up on each open with the same connection.
        db.initInvalidationTracker(connection)
    }

    override fun onPreMigrate(connection: SQLiteConnection) {}

    override fun onPostMigrate(connection: SQLiteConnection) {}

    /**
     * This always reports a valid schema with no message. A table with other columns is therefore
     * not caught here, only when a read looks up a column by name.
     */
    override fun onValidateSchema(connection: SQLiteConnection): ValidationResult = ValidationResult(true, null)
}
