package app.billing2


/**
 * caseId 0 clears product_table on the given connection. Other values are not used.
 */
class ProductTableOp(val caseId: Int) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        return when (caseId) {
            0 ->  {
                val connection = p1 as androidx.sqlite.SQLiteConnection
                // "WHERE 1" matches every row.
                val _sql = "DELETE FROM product_table WHERE 1"
                val _stmt = connection.prepare(_sql)
                try {
                    _stmt.step()
                } finally {
                    _stmt.close()
                }
                Unit
            }
            // The other case was a copy of a library semantics lambda, which callers take from the library.
            else ->  throw IllegalArgumentException("caseId $caseId")
        }
    }
}
