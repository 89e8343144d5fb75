/*
 * Fills a lazy list with one composable item per entry in the owner toolbar's features, read each
 * time this block runs. Items get no key, so their position identifies them, and
 * ListItemClickHandler fills the contentType argument.
 */
package app.editor.actions

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.internal.composableLambdaInstance
import f0.z1_2

class LazyRowContent(private val owner: TextEditorView, private val scrollState: z1_2) : Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any? {
        val scope = p1 as LazyListScope
        val owner = owner
        val features = owner.toolbar.features
        val itemCount = features.size
        val contentType = TextEditorView.ListItemClickHandler(features)
        val itemContent = TextEditorView.FeatureItemContent(features, owner, scrollState)
        scope.items(itemCount, null, contentType, composableLambdaInstance(802480018, true, itemContent))
        return Unit
    }
}
