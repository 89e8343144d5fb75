package app.billing2

import b1.H0_2
import b1.I0_2
import b1.b_2
import b1.f_2
import b1.h0_2
import b1.j_2
import b1.q0_2
import b1.t0_2
import b1.u_2

/**
 * caseId 0 deletes every purchase row on the given connection. Any other value builds a b_2.c_2
 * from a five-element list.
 */
class PurchaseTableOp(val caseId: Int) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        return when (caseId) {
            0 ->  {
                val connection = p1 as O2.b_2
                // "WHERE 1" matches every row, so the whole table is emptied.
                val _sql = "DELETE FROM purchase_table WHERE 1"
                val _stmt = connection.m1(_sql)
                // The statement is closed even if the step throws.
                try {
                    _stmt.i1()
                } finally {
                    _stmt.close()
                }
                Unit
            }
            else ->  {
                // Restores a saved range from [type, item, start, end, tag]
                val __argsArray = p1 as List<Any?>
                // Element 0 picks how element 1 is decoded. Elements 0 and 2–4 must not be null,
                // or !! throws NullPointerException.
                val  style = (__argsArray[0] as f_2?)!!
                val  bgColor = (__argsArray[2] as Int?)!!
                val  bgOpacity = (__argsArray[3] as Int?)!!
                val  text = (__argsArray[4] as String?)!!
                val  result = b_2.c_2(
                    when (style.ordinal) {
                        0 -> {
                            // If element 1 is false or null, !! throws instead of yielding null.
                            // The same holds for branches 1–5.
                            val saved = __argsArray[1]
                            (if (saved != false && saved != null) h0_2.g.b.invoke(saved) as u_2 else null)!!
                        }
                        1 -> {
                            val saved = __argsArray[1]
                            (if (saved != false && saved != null) h0_2.h.b.invoke(saved) as q0_2 else null)!!
                        }
                        2 -> {
                            val saved = __argsArray[1]
                            (if (saved != false && saved != null) h0_2.c.b.invoke(saved) as I0_2 else null)!!
                        }
                        3 -> {
                            val saved = __argsArray[1]
                            (if (saved != false && saved != null) h0_2.d.b.invoke(saved) as H0_2 else null)!!
                        }
                        4 -> {
                            val saved = __argsArray[1]
                            (if (saved != false && saved != null) h0_2.e.b.invoke(saved) as j_2.b_2 else null)!!
                        }
                        5 -> {
                            val saved = __argsArray[1]
                            (if (saved != false && saved != null) h0_2.f.b.invoke(saved) as j_2.a_2 else null)!!
                        }
                        // For ordinal 6, element 1 is used directly as a String.
                        6 -> t0_2 ((__argsArray[1] as String?)!!)
                        else ->  throw kotlin.NoWhenBranchMatchedException()
                    },  bgColor,  bgOpacity,  text
                );
                result
            }
        }
    }
}
