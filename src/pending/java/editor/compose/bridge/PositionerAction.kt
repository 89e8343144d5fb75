/*
 * Computes a d_2 by building S.f_2 from imagePositioner and editorState1. It passes that, wrapped
 * with a result holder, to handler.e.d under the key positioner with cache handler.g, then reads
 * the holder. If nothing was written, it throws UninitializedPropertyAccessException.
 */
package editor.compose.bridge

import kotlin.jvm.internal.Ref
import x0.d_2

class PositionerAction(
    @JvmField val imagePositioner: S.i_2,
    @JvmField val editorState1: U.l_2,
) : () -> d_2 {
    override fun invoke(): d_2 {
        val handler = imagePositioner
        val positionerCache = handler.g
        val positionCalculator = S.f_2(handler, editorState1)
        val resultRef = Ref.ObjectRef<Any?>()
        handler.e.d("positioner", positionerCache, S.g_2(resultRef, positionCalculator))
        val result = resultRef.element
            ?: throw UninitializedPropertyAccessException("lateinit property result has not been initialized")
        return result as d_2
    }
}
