package app.ui.master

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * The full-width box that an intermediate feature panel (TextStickerIntermediateView) wraps its body
 * in. Written from its callers: the index is the panel's slot, drawn the same for every slot.
 */
class Container {
    @Composable
    fun Content(index: Int, content: @Composable () -> Unit) {
        Box(modifier = Modifier.fillMaxWidth()) { content() }
    }
}
