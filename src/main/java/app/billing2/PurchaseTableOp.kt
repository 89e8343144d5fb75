package app.billing2


/**
 * caseId 0 deletes every purchase row on the given connection. Other values are not used.
 */
class PurchaseTableOp(val caseId: Int) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        return when (caseId) {
            0 ->  {
                val connection = p1 as androidx.sqlite.SQLiteConnection
                // "WHERE 1" matches every row, so the whole table is emptied.
                val _sql = "DELETE FROM purchase_table WHERE 1"
                val _stmt = connection.prepare(_sql)
                // The statement is closed even if the step throws.
                try {
                    _stmt.step()
                } finally {
                    _stmt.close()
                }
                Unit
            }
            // The other cases were a copy of a library saver, which callers take from the library.
            else ->  throw IllegalArgumentException("caseId $caseId")
        }
    }
}
