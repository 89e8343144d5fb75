package app.billing2

import Z0.A_2
import Z0.I_2

/**
 * caseId 0 clears product_table on the given connection. Other values call b(A_2.l_3, true) on an
 * I_2.
 */
class ProductTableOp(val caseId: Int) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        return when (caseId) {
            0 ->  {
                val connection = p1 as O2.b_2
                // "WHERE 1" matches every row.
                val _sql = "DELETE FROM product_table WHERE 1"
                val _stmt = connection.m1(_sql)
                try {
                    _stmt.i1()
                } finally {
                    _stmt.close()
                }
                Unit
            }
            else ->  {
                // Marks the receiver's property as set
                val propertyReceiver  = p1 as I_2
                propertyReceiver.b(A_2.l_3, true)
                Unit
            }
        }
    }
}
