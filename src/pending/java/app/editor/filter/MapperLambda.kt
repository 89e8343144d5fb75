/*
 * Kind 0 turns a FilterItem into its filterModel.id, which serves as the row key. Other kinds read
 * the S_2 config from a builder, build a token from its three fields with U_2.b, and store that
 * token under Vb.i_2.a.
 */
package app.editor.filter

import Ub.S_2
import Ub.U_2
import model.FilterItem

class MapperLambda(
    private val kind: Int,
) : (Any?) -> Any {
    override operator fun invoke(value: Any?): Any = when (kind) {
        0 -> (value as FilterItem).filterModel.id
        else -> {
            val builder = value as Vb.c_2
            val config = builder.b as S_2
            val token = U_2.b(config.a, config.b, config.c, null)
            builder.a(Vb.i_2.a, token)
            Unit
        }
    }
}
