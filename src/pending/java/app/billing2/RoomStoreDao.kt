package app.billing2

import A2.t_2
import E2.r_2
import K2.c_2
import O2.d_2
import androidx.room.RoomDatabase
import app.billing2.entity.ProductItem
import app.billing2.entity.PurchaseItem
import app.editor.filter.ViewModelAction

/**
 * Every write runs through c_2.c with the database and a task that receives a connection.
 */
class RoomStoreDao(val db: RoomDatabase) : StoreDao {
    val productInsertAdapter: ProductInsertAdapter
    val purchaseInsertAdapter: PurchaseInsertAdapter

    init {
        this.productInsertAdapter = ProductInsertAdapter()
        this.purchaseInsertAdapter = PurchaseInsertAdapter()
        ProtoMarshaller()
    }

    override fun deleteAllProducts() {
        val task = ProductTableOp(0)
        // Case 0 of ProductTableOp is the delete-all branch.
        c_2.c(this.db, task)
    }

    override fun deleteAllPurchases() {
        val _runTempVar = PurchaseTableOp(0)
        c_2.c(this.db, _runTempVar)
    }

    override fun observePurchases(): r_2<*> {
        val tracker = this.db.i()
        val _tables = arrayOf<String>("purchase_table")
        val _runTempVar = PurchaseQueryOp()
        // The same table list goes to tracker.b.g and to r_2, so the two must name the same
        // tables.
        tracker.b.g(_tables)
        val container = tracker.g
        return r_2(container.a, container, _tables, _runTempVar)
    }

    override fun observeProducts(): r_2<*> {
        val tracker = this.db.i()
        val _tables = arrayOf<String>("product_table")
        // Case 0 of ProductQueryOp is the SELECT-all-products branch.
        val _runTempVar = ProductQueryOp(0)
        tracker.b.g(_tables)
        val container = tracker.g
        return r_2(container.a, container, _tables, _runTempVar)
    }

    override fun insertPurchases(purchaseItems: List<PurchaseItem>) {
        // This DAO and the list are passed to ViewModelAction case 1 and run through c_2.c like
        // the other writes.
        val _runTempVar = ViewModelAction(1, this, purchaseItems)
        c_2.c(this.db, _runTempVar)
    }

    override fun insertProducts(productItems: ArrayList<ProductItem>) {
        // PurchaseInsertTask binds each product through productInsertAdapter.
        val _runTempVar = PurchaseInsertTask(this, productItems)
        c_2.c(this.db, _runTempVar)
    }

    class ProtoMarshaller : t_2()

    class ProductInsertAdapter : Be.a_2<ProductItem>() {
        override fun I(): String {
            // With INSERT OR REPLACE, a row that clashes on a unique key, such as the same id,
            // replaces the stored row instead of failing. The twenty placeholders match indexes
            // 1–20 in G.
            return "INSERT OR REPLACE INTO `product_table` (`title`,`type`,`sku`,`freeTrialPeriod`,`subscriptionPeriod`,`price`,`originalPRice`,`priceCurrencyCode`,`introductoryPrice`,`introductoryPricePeriod`,`introductoryPriceCycle`,`originalPriceAmountMicros`,`introductoryPriceAmountMicros`,`originalJson`,`iconUrl`,`description`,`selected`,`payLoad`,`offerToken`,`id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
        }

        /**
         * Indexes are 1-based and follow the column order in I(), so reordering one requires
         * reordering the other.
         */
        override fun G(statement: d_2, entity: ProductItem) {
            statement.F(1, entity.title)
            statement.F(2, entity.type)
            statement.F(3, entity.sku)
            statement.F(4, entity.freeTrialPeriod)
            statement.F(5, entity.subscriptionPeriod)
            statement.F(6, entity.price)
            statement.F(7, entity.originalPRice)
            statement.F(8, entity.priceCurrencyCode)
            statement.F(9, entity.introductoryPrice)
            statement.F(10, entity.introductoryPricePeriod)
            statement.l(11, entity.introductoryPriceCycle.toLong())
            statement.l(12, entity.originalPriceAmountMicros)
            statement.l(13, entity.introductoryPriceAmountMicros)
            statement.F(14, entity.originalJson)
            statement.F(15, entity.iconUrl)
            statement.F(16, entity.description)
            // Booleans are stored as 1 or 0, which matches the nonzero check on read.
            val _tmp = (if (entity.selected) 1 else 0).toLong()
            statement.l(17, _tmp)
            statement.F(18, entity.payLoad)
            val _tmpOfferToken = entity.offerToken
            if (_tmpOfferToken == null) {
                // A missing offer token binds NULL.
                statement.n(19)
            } else {
                statement.F(19, _tmpOfferToken)
            }
            val _tmpId = entity.id
            if (_tmpId == null) {
                // A null id binds NULL and is read back as null.
                statement.n(20)
            } else {
                val _tmp_1 = _tmpId.toLong()
                statement.l(20, _tmp_1)
            }
        }
    }


    class PurchaseInsertAdapter : Be.a_2<PurchaseItem>() {
        override fun I(): String {
            // Nine columns are bound in order by G. A clashing row is replaced.
            return "INSERT OR REPLACE INTO `purchase_table` (`orderId`,`packageName`,`productId`,`purchaseTime`,`purchaseState`,`purchaseToken`,`autoRenewing`,`acknowledged`,`originalJson`) VALUES (?,?,?,?,?,?,?,?,?)"
        }

        override fun G(statement: d_2, entity: PurchaseItem) {
            statement.F(1, entity.orderId)
            statement.F(2, entity.packageName)
            statement.F(3, entity.productId)
            statement.l(4, entity.purchaseTime)
            // purchaseState is widened to Long for binding.
            statement.l(5, entity.purchaseState.toLong())
            statement.F(6, entity.purchaseToken)
            val _tmp = (if (entity.autoRenewing) 1 else 0).toLong()
            statement.l(7, _tmp)
            val _tmp_1 = (if (entity.acknowledged) 1 else 0).toLong()
            statement.l(8, _tmp_1)
            val _tmpOriginalJson = entity.originalJson
            if (_tmpOriginalJson == null) {
                // originalJson may be null for purchases, so NULL is bound in that case.
                statement.n(9)
            } else {
                statement.F(9, _tmpOriginalJson)
            }
        }
    }
}
