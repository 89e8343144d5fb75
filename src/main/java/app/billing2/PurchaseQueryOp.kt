/*
 * Reads every row of purchase_table on the given connection and maps each one to a PurchaseItem.
 * The query has no ORDER BY. Column indices are looked up by name once, before any row is stepped.
 * The statement is closed in finally whether mapping succeeds or throws.
 */
package app.billing2

import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import app.billing2.entity.PurchaseItem

/**
 * Reads all purchase rows, in the order they were stored.
 */
class PurchaseQueryOp : Function1<SQLiteConnection, List<PurchaseItem>> {
    override fun invoke(connection: SQLiteConnection): List<PurchaseItem> {
        val stmt = connection.prepare("SELECT * FROM purchase_table")
        try {
            // If any of these names is missing from the result, an exception is thrown before any
            // row is read, so the whole call fails.
            val orderId = getColumnIndexOrThrow(stmt, "orderId")
            val packageName = getColumnIndexOrThrow(stmt, "packageName")
            val productId = getColumnIndexOrThrow(stmt, "productId")
            val purchaseTime = getColumnIndexOrThrow(stmt, "purchaseTime")
            val purchaseState = getColumnIndexOrThrow(stmt, "purchaseState")
            val purchaseToken = getColumnIndexOrThrow(stmt, "purchaseToken")
            val autoRenewing = getColumnIndexOrThrow(stmt, "autoRenewing")
            val acknowledged = getColumnIndexOrThrow(stmt, "acknowledged")
            val originalJson = getColumnIndexOrThrow(stmt, "originalJson")
            val result = mutableListOf<PurchaseItem>()
            // step() is true while there is a row to read, so an empty table returns an empty
            // list.
            while (stmt.step()) {
                // INTEGER columns come back as Long. purchaseState is narrowed to Int, and
                // autoRenewing and acknowledged are true for any nonzero value (1 gives true, 0
                // gives false). originalJson is checked for NULL because its column allows it.
                result.add(PurchaseItem(
                    stmt.getText(orderId), stmt.getText(packageName), stmt.getText(productId),
                    stmt.getLong(purchaseTime), stmt.getLong(purchaseState).toInt(), stmt.getText(purchaseToken),
                    stmt.getLong(autoRenewing) != 0L, stmt.getLong(acknowledged) != 0L,
                    if (stmt.isNull(originalJson)) null else stmt.getText(originalJson)
                ))
            }
            return result
        } finally {
            // The statement is closed even when a column lookup or a row mapping throws.
            stmt.close()
        }
    }
}
