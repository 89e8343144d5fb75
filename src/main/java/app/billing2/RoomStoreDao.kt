/*
 * Implements StoreDao on a Room database. Deletes and inserts hand a task to performBlocking,
 * which runs it against a connection. Observing methods register a query with the
 * InvalidationTracker, which re-runs it when its table changes. The two nested insert adapters
 * each pair an INSERT OR REPLACE statement with a bind method, which fills the statement's
 * placeholders from one entity.
 */
package app.billing2

import androidx.lifecycle.LiveData
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import app.billing2.entity.ProductItem
import app.billing2.entity.PurchaseItem

/**
 * Every write runs through performBlocking with the database and a task that receives a connection.
 */
class RoomStoreDao(val db: RoomDatabase) : StoreDao {
    /**
     * Both adapters are built once in init and shared by every insert. PurchaseInsertTask reaches
     * productInsertAdapter through this store.
     */
    val productInsertAdapter: ProductInsertAdapter
    val purchaseInsertAdapter: PurchaseInsertAdapter

    init {
        this.productInsertAdapter = ProductInsertAdapter()
        this.purchaseInsertAdapter = PurchaseInsertAdapter()
        ProtoMarshaller()
    }

    override fun deleteAllProducts() {
        val task = ProductTableOp(0)
        // The flags passed to performBlocking mean not read-only and run in a transaction. The
        // call blocks the calling thread until the delete finishes.
        performBlocking(this.db, false, true, task)
    }

    override fun deleteAllPurchases() {
        val _runTempVar = PurchaseTableOp(0)
        performBlocking(this.db, false, true, _runTempVar)
    }

    override fun observePurchases(): LiveData<List<PurchaseItem>> {
        // createLiveData re-runs the query each time purchase_table is invalidated while the
        // LiveData is observed. The false flag runs the query outside a transaction.
        val tracker = this.db.invalidationTracker
        val _tables = arrayOf<String>("purchase_table")
        val _runTempVar = PurchaseQueryOp()
        return tracker.createLiveData(_tables, false, _runTempVar)
    }

    override fun observeProducts(): LiveData<List<ProductItem>> {
        val tracker = this.db.invalidationTracker
        val _tables = arrayOf<String>("product_table")
        val _runTempVar = ProductQueryOp(0)
        // The lambda casts the untyped result of ProductQueryOp(0) to List<ProductItem>. That
        // holds because case 0 builds a mutable list of ProductItem.
        return tracker.createLiveData(_tables, false) { _runTempVar(it) as List<ProductItem> }
    }

    override fun insertPurchases(purchaseItems: List<PurchaseItem>) {
        // The list is bound through purchaseInsertAdapter and runs through performBlocking like
        // the other writes.
        val _runTempVar = { connection: SQLiteConnection -> purchaseInsertAdapter.insert(connection, purchaseItems) }
        performBlocking(this.db, false, true, _runTempVar)
    }

    override fun insertProducts(productItems: ArrayList<ProductItem>) {
        // Products are inserted through PurchaseInsertTask, which calls productInsertAdapter,
        // inside one write transaction.
        val _runTempVar = PurchaseInsertTask(this, productItems)
        performBlocking(this.db, false, true, _runTempVar)
    }

    class ProtoMarshaller

    class ProductInsertAdapter : EntityInsertAdapter<ProductItem>() {
        /**
         * The column list and the placeholder count must stay equal to the indexes that bind
         * fills.
         */
        override fun createQuery(): String {
            // With INSERT OR REPLACE, a row that clashes on a unique key, such as the same id,
            // replaces the stored row instead of failing. The twenty placeholders match indexes
            // 1–20 in bind.
            return "INSERT OR REPLACE INTO `product_table` (`title`,`type`,`sku`,`freeTrialPeriod`,`subscriptionPeriod`,`price`,`originalPRice`,`priceCurrencyCode`,`introductoryPrice`,`introductoryPricePeriod`,`introductoryPriceCycle`,`originalPriceAmountMicros`,`introductoryPriceAmountMicros`,`originalJson`,`iconUrl`,`description`,`selected`,`payLoad`,`offerToken`,`id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
        }

        /**
         * Indexes are 1-based and follow the column order in createQuery(), so reordering one requires
         * reordering the other.
         */
        override fun bind(statement: SQLiteStatement, entity: ProductItem) {
            statement.bindText(1, entity.title)
            statement.bindText(2, entity.type)
            statement.bindText(3, entity.sku)
            statement.bindText(4, entity.freeTrialPeriod)
            statement.bindText(5, entity.subscriptionPeriod)
            statement.bindText(6, entity.price)
            statement.bindText(7, entity.originalPRice)
            statement.bindText(8, entity.priceCurrencyCode)
            statement.bindText(9, entity.introductoryPrice)
            statement.bindText(10, entity.introductoryPricePeriod)
            // The Int is widened to Long for binding. ProductQueryOp narrows it back with toInt.
            statement.bindLong(11, entity.introductoryPriceCycle.toLong())
            statement.bindLong(12, entity.originalPriceAmountMicros)
            statement.bindLong(13, entity.introductoryPriceAmountMicros)
            statement.bindText(14, entity.originalJson)
            statement.bindText(15, entity.iconUrl)
            statement.bindText(16, entity.description)
            // The Boolean is stored as 1 or 0. The reader treats any nonzero value as true.
            val _tmp = (if (entity.selected) 1 else 0).toLong()
            statement.bindLong(17, _tmp)
            statement.bindText(18, entity.payLoad)
            val _tmpOfferToken = entity.offerToken
            // offerToken and id are the only nullable fields. Each binds NULL explicitly instead
            // of a value.
            if (_tmpOfferToken == null) {
                statement.bindNull(19)
            } else {
                statement.bindText(19, _tmpOfferToken)
            }
            val _tmpId = entity.id
            if (_tmpId == null) {
                statement.bindNull(20)
            } else {
                // A set id is widened to Long. When id is null, index 20 holds NULL.
                val _tmp_1 = _tmpId.toLong()
                statement.bindLong(20, _tmp_1)
            }
        }
    }


    class PurchaseInsertAdapter : EntityInsertAdapter<PurchaseItem>() {
        override fun createQuery(): String {
            // Nine columns are bound in order by bind. A clashing row is replaced.
            return "INSERT OR REPLACE INTO `purchase_table` (`orderId`,`packageName`,`productId`,`purchaseTime`,`purchaseState`,`purchaseToken`,`autoRenewing`,`acknowledged`,`originalJson`) VALUES (?,?,?,?,?,?,?,?,?)"
        }

        /**
         * Fills the nine placeholders in createQuery's column order, starting at index 1.
         */
        override fun bind(statement: SQLiteStatement, entity: PurchaseItem) {
            statement.bindText(1, entity.orderId)
            statement.bindText(2, entity.packageName)
            statement.bindText(3, entity.productId)
            statement.bindLong(4, entity.purchaseTime)
            // purchaseState is an Int, widened to Long for binding.
            statement.bindLong(5, entity.purchaseState.toLong())
            statement.bindText(6, entity.purchaseToken)
            // autoRenewing and acknowledged are each stored as 1 for true and 0 for false.
            val _tmp = (if (entity.autoRenewing) 1 else 0).toLong()
            statement.bindLong(7, _tmp)
            val _tmp_1 = (if (entity.acknowledged) 1 else 0).toLong()
            statement.bindLong(8, _tmp_1)
            // originalJson is the only nullable purchase field, so it alone can bind NULL.
            val _tmpOriginalJson = entity.originalJson
            if (_tmpOriginalJson == null) {
                statement.bindNull(9)
            } else {
                statement.bindText(9, _tmpOriginalJson)
            }
        }
    }
}
