/*
 * Reads every row of product_table, in ascending id order, on a SQLite connection and turns each
 * row into a ProductItem. The result is a list. RoomStoreDao.observeProducts uses case 0 as the
 * query that LiveData re-runs. Each column is found by name once, before the row loop, and the
 * loop then reads every row by those indexes. The statement is closed in every case. Any other
 * caseId casts the argument to a String and wraps it in a VerbatimTtsAnnotation.
 */
package app.billing2

import androidx.room.util.getColumnIndexOrThrow
import app.billing2.entity.ProductItem
import androidx.compose.ui.text.VerbatimTtsAnnotation

/**
 * caseId is fixed at construction and picks the branch on each call. invoke takes an untyped
 * argument, so the caller must pass the type that the branch casts to; a wrong type throws
 * ClassCastException.
 */
class ProductQueryOp(val caseId: Int) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        return when (caseId) {
            0 ->  {
                val connection = p1 as androidx.sqlite.SQLiteConnection
                // Ordering by id keeps the list order stable between re-runs. Without it,
                // observers could see rows reorder.
                val _sql = "SELECT * FROM product_table ORDER BY id ASC"
                // The statement is prepared outside the try block, but once it is prepared the
                // finally block closes it even if a column lookup or a read throws.
                val _stmt = connection.prepare(_sql)
                try {
                    // Columns are looked up by name, so the column order of SELECT * does not
                    // matter. A column missing from the table throws here, before any row is read.
                    val _columnIndexOfTitle = getColumnIndexOrThrow(_stmt, "title")
                    val _columnIndexOfType = getColumnIndexOrThrow(_stmt, "type")
                    val _columnIndexOfSku = getColumnIndexOrThrow(_stmt, "sku")
                    val _columnIndexOfFreeTrialPeriod = getColumnIndexOrThrow(_stmt, "freeTrialPeriod")
                    val _columnIndexOfSubscriptionPeriod = getColumnIndexOrThrow(_stmt, "subscriptionPeriod")
                    val _columnIndexOfPrice = getColumnIndexOrThrow(_stmt, "price")
                    val _columnIndexOfOriginalPRice = getColumnIndexOrThrow(_stmt, "originalPRice")
                    val _columnIndexOfPriceCurrencyCode = getColumnIndexOrThrow(_stmt, "priceCurrencyCode")
                    val _columnIndexOfIntroductoryPrice = getColumnIndexOrThrow(_stmt, "introductoryPrice")
                    val _columnIndexOfIntroductoryPricePeriod = getColumnIndexOrThrow(_stmt, "introductoryPricePeriod")
                    val _columnIndexOfIntroductoryPriceCycle = getColumnIndexOrThrow(_stmt, "introductoryPriceCycle")
                    val _columnIndexOfOriginalPriceAmountMicros = getColumnIndexOrThrow(_stmt, "originalPriceAmountMicros")
                    val _columnIndexOfIntroductoryPriceAmountMicros = getColumnIndexOrThrow(_stmt, "introductoryPriceAmountMicros")
                    val _columnIndexOfOriginalJson = getColumnIndexOrThrow(_stmt, "originalJson")
                    val _columnIndexOfIconUrl = getColumnIndexOrThrow(_stmt, "iconUrl")
                    val _columnIndexOfDescription = getColumnIndexOrThrow(_stmt, "description")
                    val _columnIndexOfSelected = getColumnIndexOrThrow(_stmt, "selected")
                    val _columnIndexOfPayLoad = getColumnIndexOrThrow(_stmt, "payLoad")
                    val _columnIndexOfOfferToken = getColumnIndexOrThrow(_stmt, "offerToken")
                    val _columnIndexOfId = getColumnIndexOrThrow(_stmt, "id")
                    val _result = mutableListOf<ProductItem>()
                    // Each step() advances one row and returns false after the last one. An empty
                    // table skips the loop and returns an empty list.
                    while (_stmt.step()) {
                        val _item: ProductItem
                        val _tmpTitle: String
                        _tmpTitle = _stmt.getText(_columnIndexOfTitle)
                        val _tmpType: String
                        _tmpType = _stmt.getText(_columnIndexOfType)
                        val _tmpSku: String
                        _tmpSku = _stmt.getText(_columnIndexOfSku)
                        val _tmpFreeTrialPeriod: String
                        _tmpFreeTrialPeriod = _stmt.getText(_columnIndexOfFreeTrialPeriod)
                        val _tmpSubscriptionPeriod: String
                        _tmpSubscriptionPeriod = _stmt.getText(_columnIndexOfSubscriptionPeriod)
                        val _tmpPrice: String
                        _tmpPrice = _stmt.getText(_columnIndexOfPrice)
                        val _tmpOriginalPRice: String
                        _tmpOriginalPRice = _stmt.getText(_columnIndexOfOriginalPRice)
                        val _tmpPriceCurrencyCode: String
                        _tmpPriceCurrencyCode = _stmt.getText(_columnIndexOfPriceCurrencyCode)
                        val _tmpIntroductoryPrice: String
                        _tmpIntroductoryPrice = _stmt.getText(_columnIndexOfIntroductoryPrice)
                        val _tmpIntroductoryPricePeriod: String
                        _tmpIntroductoryPricePeriod = _stmt.getText(_columnIndexOfIntroductoryPricePeriod)
                        val _tmpIntroductoryPriceCycle: Int
                        // The stored integer is read as a Long and narrowed with toInt, so a value
                        // outside the Int range would wrap. ProductInsertAdapter writes it by
                        // widening an Int.
                        _tmpIntroductoryPriceCycle = _stmt.getLong(_columnIndexOfIntroductoryPriceCycle).toInt()
                        val _tmpOriginalPriceAmountMicros: Long
                        _tmpOriginalPriceAmountMicros = _stmt.getLong(_columnIndexOfOriginalPriceAmountMicros)
                        val _tmpIntroductoryPriceAmountMicros: Long
                        _tmpIntroductoryPriceAmountMicros = _stmt.getLong(_columnIndexOfIntroductoryPriceAmountMicros)
                        val _tmpOriginalJson: String
                        _tmpOriginalJson = _stmt.getText(_columnIndexOfOriginalJson)
                        val _tmpIconUrl: String
                        _tmpIconUrl = _stmt.getText(_columnIndexOfIconUrl)
                        val _tmpDescription: String
                        _tmpDescription = _stmt.getText(_columnIndexOfDescription)
                        val _tmpSelected: Boolean
                        // The flag is stored as 1 or 0. Any nonzero value reads as true, so 1
                        // gives true and 0 gives false.
                        _tmpSelected = _stmt.getLong(_columnIndexOfSelected).toInt() != 0
                        val _tmpPayLoad: String
                        _tmpPayLoad = _stmt.getText(_columnIndexOfPayLoad)
                        val _tmpOfferToken: String?
                        if (_stmt.isNull(_columnIndexOfOfferToken)) {
                            _tmpOfferToken = null
                        } else {
                            _tmpOfferToken = _stmt.getText(_columnIndexOfOfferToken)
                        }
                        // The arguments are positional and must follow the ProductItem constructor
                        // order.
                        _item = ProductItem(_tmpTitle,_tmpType,_tmpSku,_tmpFreeTrialPeriod,_tmpSubscriptionPeriod,_tmpPrice,_tmpOriginalPRice,_tmpPriceCurrencyCode,_tmpIntroductoryPrice,_tmpIntroductoryPricePeriod,_tmpIntroductoryPriceCycle,_tmpOriginalPriceAmountMicros,_tmpIntroductoryPriceAmountMicros,_tmpOriginalJson,_tmpIconUrl,_tmpDescription,_tmpSelected,_tmpPayLoad,_tmpOfferToken)
                        // id is not a constructor argument, so it is set after construction. A
                        // NULL id stays null, and a stored value is narrowed to Int.
                        if (_stmt.isNull(_columnIndexOfId)) {
                            _item.id = null
                        } else {
                            val _tmpId: Int
                            _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
                            _item.id = _tmpId
                        }
                        _result.add(_item)
                    }
                    // The list is the value of the try expression. It is returned after finally
                    // has closed the statement.
                    _result
                } finally {
                    _stmt.close()
                }
            }
            else ->  {
                // The !! throws NullPointerException when the argument is null.
                val typeText  = p1 as String?
                VerbatimTtsAnnotation (typeText!!)
            }
        }
    }
}
