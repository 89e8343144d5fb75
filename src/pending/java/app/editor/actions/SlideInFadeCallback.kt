/*
 * Three-argument composable content that ignores its first and third arguments and renders the
 * owner's container with flags 0.
 */
package app.editor.actions

import androidx.compose.runtime.Composer

class SlideInFadeCallback(private val owner: TextEditorView) :
    Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        p1 as x.y_2
        val composer = p2 as Composer
        p3 as Int

        owner.renderContainer(composer, 0)
        return Unit
    }
}
